package com.zalrobex.speedtest.start

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README, "Start"): `mvn -B test -Dtest=Start`. Robolectric has already done
 * what Android does when the process starts (the manifest's Application, its ContentProviders,
 * Application.onCreate); this launches the manifest's launcher activity, lets the main looper run
 * until the screen settles, prints the texts on screen and writes a PNG of the window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("Application: ${app.javaClass.name}")
        val activity = launch(app).get()
        println("Activity: ${activity.javaClass.name}")
        println("Texts on screen:")
        screenTexts(activity).forEach { println("  $it") }
        val png = File("target/start/screen.png").absoluteFile
        screenshot(activity, png)
        println("Screenshot: $png")
    }

    companion object {
        /**
         * Starts the launcher activity of the manifest as the launcher would, and lets it settle.
         */
        fun launch(app: Application): ActivityController<out Activity> {
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("the manifest declares no launcher activity")
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(activityClass, intent).setup()
            settle(controller.get())
            return controller
        }

        /**
         * Runs the main looper in steps of 100 ms of clock time until the texts on screen have
         * stayed the same for a second (or 30 s have passed).
         */
        fun settle(activity: Activity) {
            val looper = shadowOf(Looper.getMainLooper())
            var last: List<String>? = null
            var same = 0
            for (step in 0 until 300) {
                looper.idleFor(Duration.ofMillis(100))
                val now = screenTexts(activity)
                if (now == last) same++ else same = 0
                last = now
                if (same >= 10) return
            }
        }

        /**
         * The texts of the window, in drawing order: those of the Views (TextView) and of the
         * Compose semantics nodes (text, editable text, content description).
         */
        fun screenTexts(activity: Activity): List<String> {
            val out = mutableListOf<String>()
            collect(activity.window.decorView, out)
            return out
        }

        private fun collect(view: View, out: MutableList<String>) {
            if (view.visibility != View.VISIBLE) return
            if (view is ViewRootForTest) {
                collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
            } else if (view is TextView && !view.text.isNullOrEmpty()) {
                out += view.text.toString()
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
            }
        }

        private fun collect(node: SemanticsNode, out: MutableList<String>) {
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out += it }
            node.config.getOrNull(SemanticsProperties.Text)?.let { texts -> out += texts.map { it.text } }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach { collect(it, out) }
        }

        /**
         * Draws the window's decor view into a bitmap of its size and writes it as a PNG.
         */
        fun screenshot(activity: Activity, png: File) {
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            png.parentFile?.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
