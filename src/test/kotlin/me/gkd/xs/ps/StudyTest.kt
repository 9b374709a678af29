package me.gkd.xs.ps

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import me.gkd.xs.ps.app.lunar.ClickGuard
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StudyTest {
    @Before
    fun clearClickGuard() {
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickGuard, -1L)
    }

    private fun tapTab(root: View, text: String) {
        val v = findText(root, text)
        assertNotNull("no \"$text\" among ${texts(root)}", v)
        (v!!.parent as View).performClick()
        idle(600)
    }

    @Test
    fun studyExplore() {
        val main = signIn()
        tapTab(main.window.decorView, main.getString(R.string.study_train))
        idle(1500)
        println("STUDY " + texts(main.window.decorView))
        tapTab(main.window.decorView, main.getString(R.string.examination))
        idle(1500)
        println("EXAM " + texts(main.window.decorView))
    }
}
