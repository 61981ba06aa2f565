/*
 * Checks the GPS drawer of MainActivity: its title and readings for good, poor and mock fixes, and
 * switching to the fused provider. It also checks that this choice survives a new activity, and
 * that the drawer falls back to GPS when the fused provider gives no fix.
 */
package ru.aldera.hivetaxidriverapp

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.RadioGroup
import android.widget.TextView
import by.bertel.kareta.driver.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class GpsDrawerTest {

    @Before
    fun pauseFrames() {
        // The state icon pulses until a good fix; frames run only as the clock moves.
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Feeds a fix, then waits until the provider holds one with the same accuracy and mock flag,
     * so a repeat of the same position still counts as a new fix.
     */
    private fun fix(accuracy: Float, provider: String = LocationManager.GPS_PROVIDER, mock: Boolean = false) {
        simulate(Location(provider).apply {
            latitude = 53.9
            longitude = 27.55
            this.accuracy = accuracy
            speed = 10f
            isMock = mock
        })
        waitFor { App.component().locationProvider().location?.let { it.accuracy == accuracy && it.isMock == mock } == true }
    }

    @Test
    fun drawerShowsStatesAndKeepsTheProvider() {
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun text(id: Int) = activity.requireViewById<TextView>(id).text.toString()
        assertEquals("No GPS fix", text(R.id.fg_title))
        assertEquals("--", text(R.id.fg_lat))

        fix(5f)
        // A speed of 10 m/s shows as 36 km/h, and the coordinates show six decimals.
        assertEquals(listOf("GPS", "53.900000", "27.550000", "5 m", "36 km/h"),
            listOf(R.id.fg_title, R.id.fg_lat, R.id.fg_lon, R.id.fg_accur, R.id.fg_speed).map { text(it) })
        fix(120f)
        // An accuracy of 120 m turns the title to poor accuracy, where 5 m gave the provider's
        // name.
        assertEquals("Poor accuracy", text(R.id.fg_title))
        fix(5f, mock = true)
        assertEquals("FakeGPS", text(R.id.fg_title))

        activity.requireViewById<TextView>(R.id.fg_google).performClick()
        // The click switches the provider at once, before any fused fix arrives.
        assertEquals(LocationManager.FUSED_PROVIDER, App.component().locationProvider().provider)
        fix(5f, LocationManager.FUSED_PROVIDER)
        assertEquals("GoogleApi", text(R.id.fg_title))

        activity.finish()
        // A fresh activity shows the fused choice again, so the choice is kept beyond the
        // activity.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.fg_google, activity.requireViewById<RadioGroup>(R.id.fg_gps_radio_group).checkedRadioButtonId)
    }

    @Test
    fun googleProviderWithoutFixFallsBackToGps() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.requireViewById<TextView>(R.id.fg_google).performClick()
        // Without a fused fix, the provider holds for 29 s and is back on GPS by 31 s, and the
        // radio group follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(LocationManager.FUSED_PROVIDER, App.component().locationProvider().provider)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(LocationManager.GPS_PROVIDER, App.component().locationProvider().provider)
        assertEquals(R.id.fg_gps, activity.requireViewById<RadioGroup>(R.id.fg_gps_radio_group).checkedRadioButtonId)
    }
}
