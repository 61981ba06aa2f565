/*
 * Reads the app's settings from resources once, while the object is built. Each property keeps
 * that value afterwards, so a new instance is needed to see other resources, for example after a
 * configuration change.
 */
package config

import android.content.Context
import by.bertel.kareta.driver.R

/** The app's settings, kept in res/values/config.xml. */
class AppConfig(context: Context) {

    /**
     * Declared first because the property initializers below run in declaration order and all read
     * it.
     */
    private val resources = context.resources

    /** The dispatch server's WebSocket address. */
    val serverUrl: String = resources.getString(R.string.config_server_url)

    /** Whether the driver may edit an order's route. */
    val isEditable: Boolean = resources.getBoolean(R.bool.config_route_editable)

    /** The map SDK ("OSM" or "Yandex") and its key. */
    val mapType: String = resources.getString(R.string.config_map_type)
    val mapKey: String = resources.getString(R.string.config_map_key)

    /** The payment methods on offer, by PaymentMethod name, and the card top-up page. */
    val paymentMethods: List<String> = resources.getStringArray(R.array.config_payment_methods).toList()
    val visaPaymentUrl: String = resources.getString(R.string.config_visa_payment_url)

    /** The worst accuracy of a good fix, in metres. */
    val gpsAccuracyLimit: Int = resources.getInteger(R.integer.config_gps_accuracy_limit)

    /** How long the Google API provider may go without a fix before the device's GPS takes over. */
    val gpsFallbackSeconds: Int = resources.getInteger(R.integer.config_gps_fallback_seconds)
}
