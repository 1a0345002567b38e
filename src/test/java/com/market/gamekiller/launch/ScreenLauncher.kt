/*
 * Runs one activity outside a device and reports what it shows. main stores the command-line
 * arguments in the launch.args system property and runs this class through JUnit, because
 * Robolectric sets up its Android environment only inside its own test runner. That property is
 * the only state the two share, so launch needs main (or an equal property) to run first. launch
 * finds the activity, builds an Intent with typed extras, starts the activity and lets it run for
 * about three seconds. It then prints the visible texts of the window and of each showing dialog,
 * and saves a PNG of the window with the dialogs drawn over it.
 */
package com.market.gamekiller.launch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts one screen as the system would (the host's part, not a test):
 * `ScreenLauncher <Activity> [name[:int|long|double|boolean|string]=value ...]`.
 * Prints the texts on screen and saves target/screen-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenLauncher {
    @Test
    fun launch() {
        val args = System.getProperty("launch.args").split("\n")
        val app = RuntimeEnvironment.getApplication()
        // A name with a dot is used as the class name as it stands. Otherwise it is matched
        // against the simple names of the manifest's activities, so "MainActivity" takes the first
        // one ending in ".MainActivity", and first throws when none match.
        val name = args[0].takeIf { '.' in it } ?: app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
            .map { it.name }.first { it.substringAfterLast('.') == args[0] }
        val cls = Class.forName(name).asSubclass(Activity::class.java)
        val intent = Intent(app, cls)
        for (arg in args.drop(1)) {
            // The limit of 2 keeps any later '=' inside the value. An argument with no '=' gives a
            // one-element list, and the destructuring then throws.
            val (key, value) = arg.split("=", limit = 2)
            // Appending "string" makes the type optional: "id=5" splits to [id, string], and
            // "id:int=5" to [id, int, string], whose last element is ignored. Unknown types fall
            // through to the string case.
            val (k, type) = key.split(":") + "string"
            when (type) {
                "int" -> intent.putExtra(k, value.toInt())
                "long" -> intent.putExtra(k, value.toLong())
                "double" -> intent.putExtra(k, value.toDouble())
                "boolean" -> intent.putExtra(k, value.toBoolean())
                else -> intent.putExtra(k, value)
            }
        }
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        repeat(30) { // a few real seconds, so the server's answers arrive
            // Each round moves Robolectric's clock 100 ms and runs the main-looper tasks now due.
            // The real sleep lets background threads progress, so 30 rounds give about 3 s of both
            // kinds of time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        println("== ${cls.simpleName}${if (activity.isFinishing) " (finishing)" else ""}")
        val decor = activity.window.decorView
        printTexts(decor)
        // The qualifiers give 360 by 740 dp at xhdpi (2x), so the image is the decor view's
        // laid-out size, about 720 by 1480 pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // Dismissed dialogs stay in Robolectric's shown list, hence the isShowing filter.
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            val view = dialog.window!!.decorView
            println("-- dialog")
            printTexts(view)
            // The literal is a Long because it exceeds Int's range. It is black at alpha 0x99 (153
            // of 255), which dims everything drawn so far, including earlier dialogs.
            canvas.drawColor(0x99000000.toInt())
            val gravity = dialog.window!!.attributes.gravity and Gravity.VERTICAL_GRAVITY_MASK
            // Only vertical gravity is honoured, and each dialog is centred horizontally. For
            // example, a 600-pixel dialog on a 1480-pixel window is drawn at y = 440.
            val y = when (gravity) {
                Gravity.TOP -> 0
                Gravity.BOTTOM -> decor.height - view.height
                else -> (decor.height - view.height) / 2
            }
            // save and restore keep this translation from carrying over to the next dialog.
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, y.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        // Only the most recent toast is reported.
        ShadowToast.getTextOfLatestToast()?.let { println("-- toast: $it") }
        // The path is relative to the working directory, and outputStream throws if target does
        // not exist.
        val file = File("target/screen-${cls.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }

    /** Visible texts in order; an empty field shows its hint in brackets. */
    private fun printTexts(view: View) {
        // This note comes before the visibility check, so hidden or zero-sized WebViews are
        // reported too.
        if (view is WebView) println("[web page ${view.url}: Robolectric draws no web content]")
        // Returning here also skips every descendant, so the texts inside a hidden group are never
        // printed.
        if (view.visibility != View.VISIBLE || view.width == 0 || view.height == 0) return
        if (view is TextView) {
            val text = view.text?.toString()?.trim().orEmpty()
            if (text.isNotEmpty()) println(text) else view.hint?.let { println("[$it]") }
        }
        // Children are visited depth-first in index order, which is usually drawing order.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            require(args.isNotEmpty()) { "usage: ScreenLauncher <Activity> [name[:type]=value ...]" }
            // Newline is the separator, so an argument that contains a newline would be split in
            // two by launch.
            System.setProperty("launch.args", args.joinToString("\n"))
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(ScreenLauncher::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            // The exit code is 1 when the test failed, for example when the activity name did not
            // resolve or an argument was malformed.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
