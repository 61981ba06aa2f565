/*
 * Builds the shared services once, in field order: preferences, config, data store and bus, then
 * the location provider with the saved provider index, then the socket, which needs the server
 * URL, the store and the bus.
 */
package ru.aldera.hivetaxidriverapp

import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import config.AppConfig
import datastore.DataManager
import gpsmonitor.GpsDrawerInteractor
import location.LocationProvider
import ru.aldera.hivetaxidriverapp.data.network.socket.SocketClient
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus

/**
 * The app's single object graph, written by hand: every screen reaches the shared parts through it.
 */
class AppComponent(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    val config = AppConfig(context)
    private val dataManager = DataManager()
    private val hiveBus = HiveBus()
    /**
     * Building this starts location updates right away.
     */
    private val locationProvider = LocationProvider(
        context,
        GpsDrawerInteractor.providerName(preferences.getInt(GpsDrawerInteractor.PROVIDER, 0)),
    )
    /**
     * Needs config, dataManager and hiveBus, so it must stay below them.
     */
    val socket = SocketClient(config.serverUrl, dataManager, hiveBus)
    val geocoder = Geocoder(context)

    fun dataManager() = dataManager

    fun hiveBus() = hiveBus

    fun locationProvider() = locationProvider
}
