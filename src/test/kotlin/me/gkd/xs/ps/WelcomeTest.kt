/*
 * Drives the welcome screen under Robolectric through both start paths. On a first run it must
 * show the privacy dialog, and it goes on to login only once the user agrees. On a later run it
 * shows no dialog and hands over to login after a delay.
 */
package me.gkd.xs.ps

import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.ui.activity.WelcomeActivity
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    @Test
    fun firstRunAsksConsentThenOpensLogin() {
        val welcome = launch(WelcomeActivity::class.java, consent = false)
        val dialog = shownDialog()
        assertNotNull("privacy dialog", dialog)
        // launch with consent = false leaves the agreed flag unset, so only the dialog's button
        // can set it.
        assertFalse(AppCache.isAgreed)
        click(dialog!!.window!!.decorView, welcome.getString(R.string.agree))
        assertTrue(AppCache.isAgreed)
        val login = follow(welcome, LoginActivity::class.java)
        assertNotNull(login.findViewById(R.id.ll_login_phone))
    }

    @Test
    fun laterRunWithoutLoginOpensLoginAfterOneSecond() {
        AppCache.setAgreed()
        val welcome = launch(WelcomeActivity::class.java, consent = false)
        assertEquals(null, shownDialog())
        // launch already idled 300 ms, so this brings the looper to about 1.5 s after start, past
        // the one-second hand-over.
        idle(1200)
        assertEquals(LoginActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }
}
