/*
 * Helpers that run the app against the local dispatch server. startDispatch opens the server on
 * the app's configured port and returns once the app holds its orders, and DispatchRule does this
 * around each test. simulate feeds a location fix, and waitFor drives the main looper until a
 * condition holds.
 */
package ru.aldera.hivetaxidriverapp

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import dispatch.DispatchServer
import java.net.URI
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the dispatch stand-in on the port that the app's settings name, and waits for the app's connection. */
fun startDispatch(): DispatchServer = DispatchServer(URI(App.component().config.serverUrl).port).apply {
    start()
    // Order 101 is in the orders list that the server sends when the app connects.
    waitFor { App.component().dataManager().orders.findOrder(101) != null }
}

/** The stand-in for one test, started once the test's app is up. */
class DispatchRule : ExternalResource() {
    lateinit var server: DispatchServer

    override fun before() {
        server = startDispatch()
    }

    override fun after() = server.stop(1000)
}

/** Gives the device this fix, as its location service would. */
fun simulate(location: Location) =
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(location)

/** Runs the main looper, a frame at a time, until the condition holds, as the app's answers arrive on it. */
fun waitFor(condition: () -> Boolean) {
    // The loop runs at most 400 rounds, which is 8 s of looper time and 10 s of real sleep, before
    // the test fails.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
