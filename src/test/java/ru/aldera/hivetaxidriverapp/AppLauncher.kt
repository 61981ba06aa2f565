package ru.aldera.hivetaxidriverapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app as the README says: plays the host's part only (the device's sounds), launches
 * MainActivity on the screen named by -Dscreen, runs -Dsteps ("click:id", "text:id=value",
 * "back", separated by ";") and prints what the screen shows after each step.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        ShadowMediaPlayer.setMediaInfoProvider { println("plays: " + it.javaClass.getDeclaredField("dataSource").apply { isAccessible = true }.get(it)); ShadowMediaPlayer.MediaInfo(300, 0) }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        System.getProperty("screen")?.let { intent.putExtra("screen", it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        show(activity, "start")
        System.getProperty("steps").orEmpty().split(";").filter { it.isNotBlank() }.forEach { step ->
            val (verb, arg) = (step.trim() + ":").split(":", limit = 2)
            val target = arg.removeSuffix(":").substringBefore("=")
            when (verb) {
                "click" -> view(activity, target).performClick()
                "text" -> (view(activity, target) as EditText).setText(arg.removeSuffix(":").substringAfter("="))
                "back" -> activity.onBackPressed()
            }
            show(activity, step)
        }
    }

    private fun view(activity: Activity, name: String): View = activity.requireViewById(
        activity.resources.getIdentifier(name, "id", activity.packageName)
    )

    private fun show(activity: Activity, step: String) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== $step" + if (activity.isFinishing) " (activity finished)" else "")
        print(activity.window.decorView, activity)
        ShadowToast.getLatestToast()?.let { println("toast: ${ShadowToast.getTextOfLatestToast()}") }
        shadowOf(activity).nextStartedActivity?.let { println("starts: $it") }
        val root = activity.window.decorView.rootView
        if (root.width > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun print(view: View, activity: Activity) {
        if (!view.isShown) return
        val name = if (view.id > 0) runCatching { activity.resources.getResourceEntryName(view.id) }.getOrNull() else null
        when {
            view is CompoundButton -> println("  [${if (view.isChecked) "x" else " "}] ${view.text} ${name.orEmpty()}")
            view is TextView && view.text.isNotEmpty() -> println("  ${view.text}" + (name?.let { "  ($it)" } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), activity)
    }
}
