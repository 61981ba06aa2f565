/*
 * A Router for a SoundSettingsView with no behaviour of its own.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import ru.aldera.hivetaxidriverapp.common.baserib.Router

class SoundSettingsRouter(view: SoundSettingsView) : Router<SoundSettingsView>(view)
