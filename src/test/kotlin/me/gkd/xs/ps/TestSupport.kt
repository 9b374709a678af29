package me.gkd.xs.ps

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.App
import me.gkd.xs.ps.app.util.AppCache
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.Duration

/** The backend stand-in, started once per test JVM; the app is pointed at it before its first request. */
object Backend {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("xs.api.url", "http://127.0.0.1:${it.port()}") }
    }
}

/** Lets the main looper run while the app's requests go to the stand-in and come back. */
fun idle(millis: Long = 300) {
    repeat((millis / 50).toInt().coerceAtLeast(1)) {
        Thread.sleep(25)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** Opens a screen the way the program reaches it: past the consent that the start asks for. */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null, consent: Boolean = true): T {
    Backend.server
    // FileProvider keeps each authority's roots in a static cache, while every test gets new app folders.
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).clear()
    if (consent && !AppCache.isAgreed) {
        AppCache.setAgreed()
        App.instance().initDCSDKInitConfig()
    }
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

/** Starts the activity that [from] asked for, as the system would, and checks that it is of [type]. */
fun <T : Activity> follow(from: Activity, type: Class<T>): T {
    val next = shadowOf(from).nextStartedActivity
    assertNotNull("${from.javaClass.simpleName} started nothing", next)
    require(next.component!!.className == type.name) { "started ${next.component!!.className}" }
    return launch(type, next)
}

/** The click debounce keeps its last click time across tests, while each test's clock starts again. */
fun forgetLastClick() {
    ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickGuard, -1L)
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun screen(a: Activity) = texts(a.window.decorView)

/** Taps the view showing [text] the way a finger does: on its nearest clickable ancestor. */
fun tap(root: View, text: String, wait: Long = 1500) {
    var v: View? = findText(root, text)
    assertNotNull("no \"$text\" among ${texts(root)}", v)
    val list = v!!.parent as? AdapterView<*>
    if (list != null) list.performItemClick(v, list.getPositionForView(v), 0)
    else {
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }
    idle(wait)
}

fun tapId(activity: Activity, id: Int, wait: Long = 1500) {
    activity.findViewById<View>(id).performClick()
    idle(wait)
}

/** The list row (item view of a RecyclerView) that shows [text]. */
fun row(root: View, text: String): View {
    var v: View? = findText(root, text)
    assertNotNull("no \"$text\" among ${texts(root)}", v)
    while (v!!.parent !is RecyclerView) v = v.parent as View
    return v
}

/** Types [text] into the shown input popup and confirms it. */
fun answerInput(text: String) {
    val dialog = shownDialog()!!.window!!.decorView
    fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
    edit(dialog)!!.setText(text)
    tap(dialog, "确定")
}

fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun findText(view: View, text: String): View? = when {
    view is TextView && view.isShown && view.text?.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}

fun click(root: View, text: String) {
    val view = findText(root, text)
    assertNotNull("no \"$text\" among ${texts(root)}", view)
    val list = view!!.parent as? AdapterView<*>
    if (list != null) list.performItemClick(view, list.getPositionForView(view), 0) else view.performClick()
    idle()
}

/** Logs in through the login screen with a seeded phone account (password Abc12345) and opens the main screen. */
fun signIn(phone: String = "13800000001", roleName: String? = null): MainActivity {
    val login = launch(LoginActivity::class.java)
    login.findViewById<View>(R.id.ll_login_phone).performClick()
    login.loginDialog.findViewById<EditText>(R.id.et_input_account).setText(phone)
    login.loginDialog.findViewById<EditText>(R.id.et_input_pwd).setText("Abc12345")
    login.loginDialog.findViewById<View>(R.id.button_login).performClick()
    idle(1500)
    if (roleName != null) {
        click(shownDialog()!!.window!!.decorView, roleName)
        idle(1500)
    }
    return follow(login, MainActivity::class.java)
}
