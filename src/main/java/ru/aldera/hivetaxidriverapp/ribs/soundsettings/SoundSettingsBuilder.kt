/*
 * Creates the component from the context and the app preferences, shares it between the view and
 * the presenter, fills the view from its layout and wraps it in a router.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.content.Context
import android.view.LayoutInflater
import by.bertel.kareta.driver.R
import ru.aldera.hivetaxidriverapp.App

object SoundSettingsBuilder {

    fun build(context: Context): SoundSettingsRouter {
        val component = SoundSettingsComponent(context, App.component().preferences)
        val view = SoundSettingsView(component, SoundSettingsPresenter(component), context)
        LayoutInflater.from(context).inflate(R.layout.view_sound_settings, view, true)
        return SoundSettingsRouter(view)
    }
}
