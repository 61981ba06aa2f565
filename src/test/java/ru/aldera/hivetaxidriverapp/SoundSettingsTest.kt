/*
 * Checks the sound settings screen. A row plays its raw sound, and the volume slider updates its
 * label. The volume and the offer switch are kept for the next activity.
 */
package ru.aldera.hivetaxidriverapp

import android.net.Uri
import android.widget.SeekBar
import android.widget.TextView
import by.bertel.kareta.driver.R
import com.kyleduo.switchbutton.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SoundSettingsTest {

    @Test
    fun rowPlaysItsSoundAndSettingsAreKept() {
        val played = ArrayList<DataSource>()
        // Records each played DataSource and reports media that is 300 ms long with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(300, 0) }
        var activity = startScreen("SoundSettingsRouter")
        assertEquals("Default settings", activity.requireViewById<TextView>(R.id.tv_view_sound_settings_news_value).text.toString())
        activity.requireViewById<android.view.View>(R.id.ll_view_sound_settings_news).performClick()
        val newsSound = Uri.parse("android.resource://by.bertel.kareta.driver/raw/news_sound")
        assertEquals(DataSource.toDataSource(activity, newsSound), played.last())

        val slider = activity.requireViewById<SeekBar>(R.id.sb_view_sound_settings_volume)
        slider.progress = 40
        // The label follows the slider at once, so progress 40 shows 40%.
        assertEquals("40%", activity.requireViewById<TextView>(R.id.tv_view_sound_settings_volume_value).text.toString())
        // Setting progress in code does not call onStopTrackingTouch, so the test calls it as the
        // end of a drag would.
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        activity.requireViewById<SwitchButton>(R.id.sb_view_sound_settings_offer).isChecked = false

        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        activity = startScreen("SoundSettingsRouter")
        // A new activity reads back 40 and the switch turned off.
        assertEquals(40, activity.requireViewById<SeekBar>(R.id.sb_view_sound_settings_volume).progress)
        assertEquals("40%", activity.requireViewById<TextView>(R.id.tv_view_sound_settings_volume_value).text.toString())
        assertEquals(false, activity.requireViewById<SwitchButton>(R.id.sb_view_sound_settings_offer).isChecked)
    }
}
