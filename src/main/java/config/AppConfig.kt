package config

import android.content.Context
import by.bertel.kareta.driver.R

/**
 * The app's settings, kept in res/values/config.xml.
 */
class AppConfig(context: Context) {

    private val resources = context.resources

    /** The dispatch server's WebSocket address. */
    val serverUrl: String = resources.getString(R.string.config_server_url)

    /** Whether the driver may edit an order's route. */
    val isEditable: Boolean = resources.getBoolean(R.bool.config_route_editable)
}
