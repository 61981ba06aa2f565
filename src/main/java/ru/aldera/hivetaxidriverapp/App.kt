/*
 * Builds the object graph when the process starts and starts the socket after it; component()
 * reaches that graph through the stored instance.
 */
package ru.aldera.hivetaxidriverapp

import android.app.Application

class App : Application() {

    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        // Set first; component() only works once the next line has run.
        instance = this
        component = AppComponent(this)
        component.socket.start()
    }

    override fun onTerminate() {
        component.socket.stop()
        super.onTerminate()
    }

    companion object {
        @JvmStatic
        lateinit var instance: App

        @JvmStatic
        fun component(): AppComponent = instance.component
    }
}
