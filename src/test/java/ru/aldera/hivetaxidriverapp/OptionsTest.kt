/*
 * Checks option toggles on the options screen. Each click flips an option on the server, which
 * broadcasts the option back. Once the socket is closed, a click only shows a toast.
 */
package ru.aldera.hivetaxidriverapp

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import by.bertel.kareta.driver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OptionsTest {

    @Test
    fun clicksSwitchOptionsOnTheServerAndNotWithoutIt() {
        // The server is started here, not by DispatchRule, since the test stops it partway
        // through.
        val server = startDispatch()
        val activity = startScreen("OptionsRouter")
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view_options)
        fun checked() = (0 until list.childCount).map { list.getChildAt(it).requireViewById<CheckBox>(R.id.option_check).isChecked }
        fun serverChecked() = (0 until 4).map { server.data.getJSONArray("options").getJSONObject(it).getBoolean("enabled") }
        waitFor { list.childCount == 4 }
        assertEquals(listOf(false, true, true, false), checked())

        list.getChildAt(0).performClick()
        list.getChildAt(2).performClick()
        // Rows 0 and 2 flip, so false, true, true, false becomes true, true, false, false.
        waitFor { checked() == listOf(true, true, false, false) }
        assertEquals(checked(), serverChecked())

        server.stop(1000)
        waitFor { !App.component().socket.isOpen }
        list.getChildAt(1).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "No connection to the dispatch server" }
        // The failed click leaves every box as it was.
        assertEquals(listOf(true, true, false, false), checked())

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
