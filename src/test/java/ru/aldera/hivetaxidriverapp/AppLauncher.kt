/*
 * Runs the app under Robolectric as a scripted session in which system properties set the screen,
 * intent extras, location fix, geocoder answer and a ";"-separated list of steps. After the launch
 * and after each step it runs the main looper, prints the top screen's texts and checkboxes, any
 * toast and started activity, and saves a screenshot. The server from startDispatch runs
 * throughout, and the stop and offer steps act on it.
 */
package ru.aldera.hivetaxidriverapp

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.inputmethodservice.Keyboard
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import java.io.File
import java.time.Duration
import java.util.Locale
import keyboard.KeyboardLayouts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The README's start command: plays the host's part only, then runs MainActivity and the steps on a phone-sized screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        // Prints each prepared media source, read from the DataSource's private dataSource field
        // by reflection, and reports every source as lasting 300 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { println("plays: " + it.javaClass.getDeclaredField("dataSource").apply { isAccessible = true }.get(it)); ShadowMediaPlayer.MediaInfo(300, 0) }
        // The GPS drawer's icon pulses until a good fix: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true)
        val server = startDispatch()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        System.getProperty("screen")?.let { intent.putExtra("screen", it) }
        System.getProperties().stringPropertyNames().filter { it.startsWith("extra.") }.forEach {
            val value = System.getProperty(it)
            val name = it.removePrefix("extra.")
            // A numeric value becomes a Long, only exactly "true" or "false" becomes a Boolean,
            // and anything else stays a String; for example, -Dextra.orderId=42 puts the long 42
            // under "orderId".
            value.toLongOrNull()?.let { v -> intent.putExtra(name, v) } ?: value.toBooleanStrictOrNull()?.let { v -> intent.putExtra(name, v) } ?: intent.putExtra(name, value)
        }
        // The fix and the geocoder answer are set before launch, so the first screen already has
        // them.
        System.getProperty("fix")?.let { fix(it) }
        System.getProperty("geocode")?.let {
            // Every reverse lookup then yields one address whose first line is the property's
            // text.
            shadowOf(App.component().geocoder).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, it) }))
        }
        var activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        show(activity, "start")
        // Example: steps "text:phone=123;click:ok" type 123 into the shown view with id phone,
        // then click the one with id ok.
        System.getProperty("steps").orEmpty().split(";").filter { it.isNotBlank() }.forEach { step ->
            val arg = step.substringAfter(":", "")
            val target = arg.substringBefore("=")
            // pick counts items from 1; any other step name does nothing, but the screen is still
            // printed.
            when (step.substringBefore(":").trim()) {
                "click" -> view(activity, target).performClick()
                "text" -> (view(activity, target) as EditText).setText(arg.substringAfter("="))
                "pick" -> (view(activity, target) as AdapterView<*>).setSelection(arg.substringAfter("=").toInt() - 1)
                "dialog" -> ShadowAlertDialog.getLatestAlertDialog().run {
                    (shadowOf(this).view as EditText).setText(arg)
                    // The dialog's view must be an EditText; it gets the whole arg before the
                    // positive button is pressed.
                    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                }
                "seek" -> (view(activity, target) as SeekBar).run {
                    progress = arg.substringAfter("=").toInt()
                    // The stop-tracking callback is fired by hand, as at the end of a drag.
                    shadowOf(this).onSeekBarChangeListener.onStopTrackingTouch(this)
                }
                "reopen" -> activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
                "back" -> activity.onBackPressed()
                "fix" -> fix(arg)
                "stop" -> server.stop(1000)
                "offer" -> server.pushOffer()
                // KeyboardLayouts' callers are not in this app: these two steps call it in the running app.
                "plates" -> KeyboardLayouts.layouts(target.toInt(), arg.substringAfter("=")).forEach {
                    // Each layout's key count comes from parsing its XML with the framework
                    // Keyboard class.
                    it.run { println("  $label $code $mask: ${Keyboard(activity, xmlRes).keys.size} keys") }
                }
                "toast" -> KeyboardLayouts.toast(null, activity.resources.getIdentifier(arg, "string", activity.packageName), Toast.LENGTH_SHORT)
            }
            show(activity, step)
        }
    }

    /** Gives the device a fix: "lat,lon[,accuracy[,provider[,mock]]]". */
    private fun fix(text: String) {
        // Example: "53.9,27.56,5" gives a GPS fix at that place with 5 m accuracy, not marked as
        // mock.
        val p = text.split(",")
        simulate(Location(p.getOrElse(3) { LocationManager.GPS_PROVIDER }).apply {
            latitude = p[0].toDouble()
            longitude = p[1].toDouble()
            p.getOrNull(2)?.let { accuracy = it.toFloat() }
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            isMock = p.getOrNull(4) == "mock"
        })
    }

    /** The view with this id name; "name#2" is the second of several. */
    private fun view(activity: Activity, name: String): View {
        val id = activity.resources.getIdentifier(name.substringBefore("#"), "id", activity.packageName)
        val found = ArrayList<View>()
        fun find(view: View) {
            // Only shown views count, in depth-first order, so "name#2" is the second shown match
            // in that order.
            if (view.id == id && view.isShown) found.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        find(activity.window.decorView)
        // Without "#" the first match is taken; a number past the matches throws
        // IndexOutOfBoundsException.
        return found[(name.substringAfter("#", "1").toInt()) - 1]
    }

    private fun show(activity: Activity, step: String) {
        // The 30 rounds advance the main looper by 20 ms each, 600 ms in all, and the real 10 ms
        // sleeps give background threads time to post to it; the paused Choreographer draws frames
        // only as this clock moves.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        println("== $step" + if (activity.isFinishing) " (activity finished)" else "")
        // The top screen of MainActivity's container
        val screens = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        screens.getChildAt(screens.childCount - 1)?.let { print(it, activity) }
        ShadowToast.getLatestToast()?.let { println("toast: ${ShadowToast.getTextOfLatestToast()}") }
        // Resetting makes each step report only its own toast.
        ShadowToast.reset()
        // nextStartedActivity removes the intent it returns, so each start is printed once.
        shadowOf(activity).nextStartedActivity?.let { println("starts: $it") }
        val root = activity.window.decorView.rootView
        // Before layout the root has zero width and no screenshot is written; each screenshot
        // overwrites the one before.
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
            // CompoundButton is tested first because it is also a TextView.
            view is CompoundButton -> println("  [${if (view.isChecked) "x" else " "}] ${view.text} ${name.orEmpty()}")
            view is TextView && view.text.isNotEmpty() -> println("  ${view.text}" + (name?.let { "  ($it)" } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), activity)
    }
}
