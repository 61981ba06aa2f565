package ru.aldera.hivetaxidriverapp

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's single object graph, written by hand: every screen reaches the shared parts through it.
 */
class AppComponent(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
}
