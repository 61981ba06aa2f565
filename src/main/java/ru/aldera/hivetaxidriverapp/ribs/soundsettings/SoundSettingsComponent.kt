package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.content.Context
import android.content.SharedPreferences

/**
 * What the sound settings screen works with: the context that plays the sounds and the
 * preferences that keep the settings.
 */
class SoundSettingsComponent(val context: Context, val preferences: SharedPreferences)
