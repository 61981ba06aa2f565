/*
 * Wires a GpsDrawerView to a new presenter and to an interactor fed by the app component's
 * location provider, preferences and config, then fills the view from its layout.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.content.Context
import android.view.LayoutInflater
import by.bertel.kareta.driver.R
import gpsmonitor.GpsDrawerInteractor
import presentation.GpsDrawerPresenter
import ru.aldera.hivetaxidriverapp.App

object GpsDrawerBuilder {

    fun build(context: Context): GpsDrawerRouter {
        val component = App.component()
        val interactor = GpsDrawerInteractor(component.locationProvider(), component.preferences, component.config)
        val view = GpsDrawerView(GpsDrawerPresenter(), interactor, context)
        // With attachToRoot true, the layout's children go inside the view itself.
        LayoutInflater.from(context).inflate(R.layout.view_gps_drawer, view, true)
        return GpsDrawerRouter(view)
    }
}
