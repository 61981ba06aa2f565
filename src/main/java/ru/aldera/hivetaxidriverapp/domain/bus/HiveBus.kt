/*
 * Moves posts from any thread onto the main looper and lets a stray unregister pass silently.
 */
package ru.aldera.hivetaxidriverapp.domain.bus

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * The app's event bus; events are delivered on the main thread.
 */
class HiveBus : Bus(ThreadEnforcer.ANY) {

    private val main = Handler(Looper.getMainLooper())

    override fun post(event: Any) {
        // ThreadEnforcer.ANY turns off Otto's own thread check, so this override alone decides the
        // thread: on the main thread an event is delivered at once, otherwise it waits in the main
        // queue.
        if (Looper.myLooper() == Looper.getMainLooper()) super.post(event) else main.post { super.post(event) }
    }

    /** An object that never registered (or already left) is let go without an error. */
    override fun unregister(obj: Any) {
        try {
            super.unregister(obj)
        } catch (e: IllegalArgumentException) {
        }
    }
}
