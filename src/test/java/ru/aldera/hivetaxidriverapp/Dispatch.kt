package ru.aldera.hivetaxidriverapp

import android.os.Looper
import dispatch.DispatchServer
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** Starts the dispatch stand-in on the port that the app's settings name, and waits for the app's connection. */
fun startDispatch(): DispatchServer = DispatchServer(URI(App.component().config.serverUrl).port).apply {
    start()
    waitFor { App.component().dataManager().orders.findOrder(101) != null }
}

/** Runs the main looper until the condition holds, as the app's answers arrive on it. */
fun waitFor(condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
