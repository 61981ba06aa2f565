package ru.aldera.hivetaxidriverapp.ribs.soundsettings

/**
 * A sound of one settings row: the row's name key, the chosen sound's uri (null for the key's
 * default sound) and the chosen sound's title.
 */
data class SoundChoice(val key: String, val uri: String?, val title: String? = null)
