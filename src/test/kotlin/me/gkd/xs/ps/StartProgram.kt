package me.gkd.xs.ps

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.gkd.xs.ps.ui.activity.WelcomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.io.File
import java.time.Duration

/**
 * The program's start (README): the host's part only. Starts the backend stand-in, launches the manifest's
 * LAUNCHER activity, lets the main looper run, and on each screen it lands on prints the visible texts; a new
 * user's first screen asks for consent, which is given as a user would. The last screen is written to
 * target/start.png. Run with `mvn -B -q test -Dtest=StartProgram`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val server = StubServer.start(0)
        System.setProperty("xs.api.url", "http://127.0.0.1:${server.port()}")
        println("backend stand-in: http://127.0.0.1:${server.port()}")
        var activity: Activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var root: View = activity.window.decorView
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            root = dialog?.window?.decorView ?: activity.window.decorView
            println("== ${activity.javaClass.simpleName}${if (dialog != null) " (dialog)" else ""}")
            texts(root).forEach { println("  $it") }
            if (dialog != null) {
                texts(root, clickable = true).let { buttons -> findText(root, buttons.last())?.performClick() }
                continue
            }
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
        }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to target/start.png")
        server.stop()
    }

    private fun texts(view: View, clickable: Boolean = false): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && (!clickable || view.isClickable) })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), clickable) }
        else -> emptyList()
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
