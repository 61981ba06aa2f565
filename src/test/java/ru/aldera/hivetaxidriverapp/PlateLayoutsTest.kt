/*
 * Checks the plate keyboard data: the layouts listed for a country code and label, and the key
 * sets of the keyboard XML files. It also checks two path-building helpers and a toast shown
 * without a context.
 */
package ru.aldera.hivetaxidriverapp

import android.inputmethodservice.Keyboard
import android.widget.Toast
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import by.bertel.kareta.driver.R
import keyboard.KeyboardLayouts
import keyboard.KeyboardLayouts.layouts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import utils.ComposeUtils

@RunWith(RobolectricTestRunner::class)
class PlateLayoutsTest {

    @Test
    fun layoutsOfACountryCode() {
        val russian = layouts(643, "RU")
        assertEquals(listOf("U ### UU ##", "U ### UU ###", "##-## UUU", "U #### UU"), russian.map { it.mask })
        assertEquals(listOf(R.drawable.rus_0, R.drawable.rus_1, R.drawable.rus_2, R.drawable.rus_3), russian.map { it.flagRes })
        assertEquals(listOf(R.xml.rus_kbd, R.xml.rus_kbd, R.xml.rus_full_kbd, R.xml.rus_full_kbd), russian.map { it.xmlRes })
        // Every layout carries the code and label it was asked for, and one icon for the whole
        // country.
        assertTrue(russian.all { it.iconRes == R.drawable.ru && it.code == 643 && it.label == "RU" })
        assertEquals(6, layouts(417, "KG").size)
        assertEquals(listOf("UU-###-UU", "UUU-###"), layouts(268, "GE").map { it.mask })
        assertEquals(listOf("## U ####", "## U #####", "## UU ####", "## UUU ##", "## UUU ###"), layouts(792, "TR").map { it.mask })
        // A code with no layouts gives an empty list.
        assertTrue(layouts(1, "XX").isEmpty())
    }

    @Test
    fun keyboardsLoadWithDigitsAndTheirLetters() {
        val context = RuntimeEnvironment.getApplication()
        // Each map value is the number of keys after the first ten, and those ten must be 1 to 9
        // then 0.
        mapOf(R.xml.en_all to 26, R.xml.am_kbd to 38, R.xml.rus_kbd to 12, R.xml.rus_full_kbd to 33).forEach { (xml, letters) ->
            val keys = Keyboard(context, xml).keys.map { it.label.toString() }
            assertEquals((1..9).map { "$it" } + "0", keys.take(10))
            assertEquals(letters, keys.size - 10)
        }
    }

    @Test
    fun pathHelpersAddTheirNodes() {
        assertEquals(listOf(PathNode.LineTo(1f, 2f), PathNode.VerticalTo(3f), PathNode.Close), ComposeUtils.lineVerticalClose(PathBuilder(), 1f, 2f, 3f))
        val builder = PathBuilder()
        KeyboardLayouts.relativeStepsLineTo(builder, 1f, 2f, 3f, 4f)
        // relativeStepsLineTo adds a relative vertical step, then a relative horizontal one, then
        // an absolute line, taking its arguments in that order.
        assertEquals(listOf(PathNode.RelativeVerticalTo(1f), PathNode.RelativeHorizontalTo(2f), PathNode.LineTo(3f, 4f)), builder.nodes)
    }

    @Test
    fun toastFromTheAppsContext() {
        // With a null context the toast still appears, and its text comes from the app's
        // resources.
        KeyboardLayouts.toast(null, R.string.no_destination, Toast.LENGTH_SHORT)
        assertEquals("No destination", ShadowToast.getTextOfLatestToast())
    }
}
