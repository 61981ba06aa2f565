/*
 * Follows one location provider at a time and publishes its fixes as a StateFlow. Assigning
 * provider stops the old updates, resets the start time and the last fix, then asks the new
 * provider for every fix, with no minimum time or distance, on the main looper. onLocationChanged
 * feeds fixes, location reads it back, and lastLatLng falls back to the device's last known fixes.
 */
package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The device's position from Android's LocationManager, through one provider at a time:
 * "gps" (the device's GPS) or "fused" (the Google API).
 */
@SuppressLint("MissingPermission")
class LocationProvider(context: Context, initialProvider: String) : LocationListener {

    /**
     * Throws at construction if the system returns no LocationManager.
     */
    private val manager = context.getSystemService(LocationManager::class.java)!!

    /** Each fix of the current provider, null until the first. */
    val fixes = MutableStateFlow<Location?>(null)

    /** When the current provider started. */
    var startTime = 0L
        private set

    var provider: String = initialProvider
        set(value) {
            startTime = System.currentTimeMillis()
            // Removing before requesting again keeps this listener on a single provider, even when
            // the same provider is set twice.
            manager.removeUpdates(this)
            field = value
            fixes.value = null
            manager.requestLocationUpdates(value, 0L, 0f, this, Looper.getMainLooper())
        }

    init {
        // The property initializer only stores the field without running the setter, so this call
        // is what starts the first updates.
        provider = initialProvider
    }

    /** The current provider's last fix. */
    val location: Location?
        get() = fixes.value

    /** The last position known to the device, from any provider. */
    val lastLatLng: Location?
        get() = location ?: manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.FUSED_PROVIDER)

    override fun onLocationChanged(location: Location) {
        fixes.value = location
    }
}
