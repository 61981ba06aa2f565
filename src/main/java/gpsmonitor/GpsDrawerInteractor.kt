/*
 * Formats the provider's fixes and the clock for the GPS drawer, rates each fix against the
 * configured accuracy limit, and switches between the two providers. A switch is stored, applied
 * to the provider and then published in a state flow. The monitor flow watches that state to fall
 * back to the device's GPS.
 */
package gpsmonitor

import android.content.SharedPreferences
import android.location.LocationManager
import config.AppConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull
import location.LocationProvider
import timeformat.TimeFormat
import java.util.Locale

/**
 * The GPS drawer's work on LocationProvider. The provider code is kept in the preferences:
 * 0 = the device's GPS, 1 = the Google API (Android's "fused" provider).
 */
class GpsDrawerInteractor(
    private val locationProvider: LocationProvider,
    private val preferences: SharedPreferences,
    private val config: AppConfig,
) {

    /**
     * Starts from the stored code, so a new monitor checks the Google API provider at once if it
     * was chosen before. StateFlow skips equal values, so choosing the current provider again does
     * not restart the wait.
     */
    private val providerCode = MutableStateFlow(getGpsProvider())

    fun getStartTime(): Long = locationProvider.startTime

    fun getGpsProvider(): Byte = preferences.getInt(PROVIDER, 0).toByte()

    fun useGoogleProvider() = use(1)

    fun useGpsProvider() = use(0)

    private fun use(code: Int) {
        preferences.edit().putInt(PROVIDER, code).apply()
        locationProvider.provider = providerName(code)
        // Set last, so a restarted monitor wait begins only after the provider itself has been
        // switched.
        providerCode.value = code.toByte()
    }

    /** Ticks the current time each second. */
    fun getCurrentTimeFlow(): Flow<String?> = flow {
        while (true) {
            emit(TimeFormat.formatTime(System.currentTimeMillis()))
            delay(1000)
        }
    }

    fun getLocationFlow(): Flow<GpsLocation> = locationProvider.fixes.filterNotNull().map {
        // The speed arrives in metres per second, so 10 m/s times 3.6 shows as "36 km/h".
        // Locale.US keeps the decimal point a dot whatever the device's language.
        GpsLocation(
            TimeFormat.formatTime(it.time),
            String.format(Locale.US, "%.6f", it.latitude),
            String.format(Locale.US, "%.6f", it.longitude),
            String.format(Locale.US, "%.0f", it.accuracy),
            String.format(Locale.US, "%.0f km/h", it.speed * 3.6),
        )
    }

    fun getGpsStateFlow(): Flow<GpsState> = locationProvider.fixes.map {
        when {
            it == null -> GpsState.ERROR
            it.isMock -> GpsState.FAKE_ERROR
            // Mock is tested before accuracy, so a mock fix is FAKE_ERROR even when it is
            // accurate. An accuracy equal to the limit still counts as OK.
            it.accuracy > config.gpsAccuracyLimit -> GpsState.ACCURACY_ERROR
            else -> GpsState.OK
        }
    }

    /**
     * While the Google API provider is in use and gives no fix within the configured time, falls
     * back to the device's GPS and emits.
     */
    fun getMonitorFlow(): Flow<Unit> = channelFlow {
        providerCode.collectLatest { code ->
            if (code == 1.toByte()) {
                // A new provider code cancels this wait through collectLatest. With
                // gpsFallbackSeconds set to 30, the wait is 30 000 ms, and only a wait that ends
                // with no non-null fix switches providers.
                val fix = withTimeoutOrNull(config.gpsFallbackSeconds * 1000L) {
                    locationProvider.fixes.filterNotNull().first()
                }
                if (fix == null) {
                    useGpsProvider()
                    send(Unit)
                }
            }
        }
    }

    companion object {
        const val PROVIDER = "gps_provider"

        fun providerName(code: Int): String = if (code == 1) LocationManager.FUSED_PROVIDER else LocationManager.GPS_PROVIDER
    }
}
