/*
 * Gives the options screen the stored options and their update flows, and turns a tap into an
 * option.toggle request that is sent only while the socket is open.
 */
package optionsrib

import android.content.Context
import android.widget.Toast
import by.bertel.kareta.driver.R
import datastore.DriverOption
import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsRouter

/**
 * The driver's options as the dispatch server keeps them; a click asks the server to switch one.
 */
class OptionsPresenter {

    private val dataManager = App.component().dataManager()
    private val socket = App.component().socket

    fun options(): List<DriverOption> = dataManager.options

    fun optionsUpdates(): Flow<Unit> = dataManager.optionsUpdates

    fun updatedOptionIds(): Flow<Long?> = dataManager.updatedOptionIds

    fun onOptionClick(optionId: Long, context: Context) {
        // With no connection, the tap only shows a toast, and nothing is queued for later.
        if (!socket.isOpen) {
            Toast.makeText(context, R.string.no_server_connection, Toast.LENGTH_LONG).show()
            return
        }
        // Sent without a reply handler, so nothing changes locally here; the list shown comes only
        // from the stored options.
        socket.send("option.toggle") { put("optionId", optionId) }
    }

    fun closeScreen() = Navigation.navigateTo(OptionsRouter::class.java.simpleName)
}
