/*
 * Formats with a new SimpleDateFormat on each call and Locale.US digits; for example, 0 ms in a
 * UTC zone gives "00:00:00".
 */
package timeformat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormat {

    /** A moment in milliseconds as "HH:mm:ss" of the device's time zone. */
    fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(millis))
}
