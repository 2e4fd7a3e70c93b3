/*
 * Builds SplashActivity under Robolectric at 360×640 dp, mdpi, with native graphics, so real
 * pixels can be drawn. A single waitUntil loop does two jobs on each pass: it clicks the positive
 * button of any showing alert dialog, and it polls for the next activity the splash starts. Once
 * an intent appears, the loop ends. Afterwards the method prints the view model's init state, the
 * started class and every non-blank text in the window. Finally it renders the decor view into a
 * bitmap and writes it as a PNG.
 */
package com.weldaza.fma

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.feature.splash.SplashViewModel
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command: launches the app as its launcher would, against the stand-in server, follows the
 * splash to its routing decision, prints it with the splash's texts, and saves a screenshot. An example, not a test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartApp {
    @Test
    fun start() {
        // When no server is set, the let yields null, and string concatenation prints "null".
        println("Stand-in server: " + HostApplication.server?.let { "running" })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val viewModel = splash.getViewModel<SplashViewModel>()
        var started: android.content.Intent? = null
        // The dialog is answered inside the wait because the splash may not move on while it is
        // showing.
        waitUntil {
            // this device has no Play services: the member acknowledges the splash's notice, as on a phone
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { dialog ->
                println("Dialog: " + dialog.findViewById<TextView>(android.R.id.message)?.text)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            // The activity's queue is checked first, then the application's, since the intent may
            // be started from either context. Reading it removes it, so it is kept in started.
            started = shadowOf(splash).nextStartedActivity ?: shadowOf(splash.application).nextStartedActivity
            started != null
        }
        println("Init state: " + viewModel.getInitState().value)
        println("Starts: " + started?.component?.className)
        println("Splash texts: " + texts(splash.window.decorView))

        val root = splash.window.decorView
        // The bitmap takes the decor view's laid-out size, and at mdpi one dp is one pixel.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The screenshot.dir system property overrides the default target/screenshots directory.
        val file = File(System.getProperty("screenshot.dir") ?: "target/screenshots", "splash.png")
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect here.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    /**
     * Walks the view tree depth-first, in child order. A TextView, including buttons and edit
     * fields, gives its text unless blank. A ViewGroup gives its children's texts, and any other
     * view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
