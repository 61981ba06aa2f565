/*
 * Holds each sound setting as a StateFlow seeded from the preferences. The setters write the
 * preference first and then publish the new value. playSound keeps at most one MediaPlayer alive,
 * and back releases it.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.media.MediaPlayer
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * The chosen sound of each row is kept in the preferences as "sound_<key>_uri" and
 * "sound_<key>_title"; none is chosen by default.
 */
class SoundSettingsPresenter(private val component: SoundSettingsComponent) {

    private val preferences = component.preferences
    /**
     * A percentage from 0 to 100, as written by setVolume; with nothing stored, volume is full.
     */
    private val volume = MutableStateFlow(preferences.getFloat(VOLUME, 100f))
    private val offerSound = MutableStateFlow(preferences.getBoolean(OFFER_SOUND, true))
    private var player: MediaPlayer? = null

    fun newOrderSound(): StateFlow<SoundChoice?> = chosen("got_new_order")

    fun setAutoSound(): StateFlow<SoundChoice?> = chosen("order_offer1")

    fun orderChangedSound(): StateFlow<SoundChoice?> = chosen("order_changed")

    fun preOrderSound(): StateFlow<SoundChoice?> = chosen("pre_order")

    fun newsSound(): StateFlow<SoundChoice?> = chosen("news_sound")

    fun pushSound(): StateFlow<SoundChoice?> = chosen("push_sound")

    fun closeTariffSound(): StateFlow<SoundChoice?> = chosen("close_tariff_sound")

    /**
     * Each call reads the preferences afresh into a new flow that nothing here updates, so a later
     * choice shows only on a later call.
     */
    private fun chosen(key: String): StateFlow<SoundChoice?> = MutableStateFlow(
        preferences.getString("sound_${key}_uri", null)?.let {
            SoundChoice(key, it, preferences.getString("sound_${key}_title", null))
        }
    )

    /** Plays the chosen uri, or the key's own sound in res/raw, at the kept volume. */
    fun playSound(choice: SoundChoice) {
        val context = component.context
        // Example: a null uri with key "pre_order" plays the raw resource named pre_order of this
        // package.
        val uri = choice.uri ?: "android.resource://${context.packageName}/raw/${choice.key}"
        // Releasing the previous player first keeps two sounds from overlapping.
        player?.release()
        // MediaPlayer.create returns null when the sound can't be prepared; player is then null
        // and nothing plays.
        player = MediaPlayer.create(context, Uri.parse(uri))?.apply {
            // Example: volume 40 gives 0.4 on both channels.
            val level = volume.value / 100f
            setVolume(level, level)
            start()
        }
    }

    fun volumeLevel(): StateFlow<Float> = volume

    fun setVolume(percent: Int) {
        preferences.edit().putFloat(VOLUME, percent.toFloat()).apply()
        volume.value = percent.toFloat()
    }

    fun offerSoundEnabled(): StateFlow<Boolean> = offerSound

    fun setOfferSound(enabled: Boolean) {
        preferences.edit().putBoolean(OFFER_SOUND, enabled).apply()
        offerSound.value = enabled
    }

    fun back() {
        player?.release()
        Navigation.navigateTo(SoundSettingsRouter::class.java.simpleName)
    }

    private companion object {
        const val VOLUME = "sound_volume"
        const val OFFER_SOUND = "offer_sound"
    }
}
