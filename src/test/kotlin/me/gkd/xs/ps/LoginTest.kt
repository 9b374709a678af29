/*
 * Drives the login screen under Robolectric: a test opens it, picks a login type, fills the
 * dialog's account and password fields and taps login, then checks the latest toast, the next
 * started screen and the sign-in state held in AppCache.
 */
package me.gkd.xs.ps

import android.widget.EditText
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.login.ActivateInfoActivity
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * typeButton picks the login kind before loginDialog's fields are filled. The screen is
     * returned so a test can still read its toast or the activity it started once idle(1500) has
     * run.
     */
    private fun logIn(typeButton: Int, account: String, password: String): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.findViewById<android.view.View>(typeButton).performClick()
        val dialog = login.loginDialog
        dialog.findViewById<EditText>(R.id.et_input_account).setText(account)
        dialog.findViewById<EditText>(R.id.et_input_pwd).setText(password)
        dialog.findViewById<android.view.View>(R.id.button_login).performClick()
        idle(1500)
        return login
    }

    @Test
    fun phoneLoginReachesMainAndSavesUser() {
        signIn("13800000001")
        assertTrue(AppCache.isLoggedIn)
        assertEquals("张三", AppCache.user!!.realName)
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        val login = logIn(R.id.ll_login_phone, "13800000001", "wrong")
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        // A failed attempt must leave no started activity behind, so nextStartedActivity is null
        // here.
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(AppCache.isLoggedIn)
    }

    @Test
    fun emptyAccountIsRefusedBeforeAnyRequest() {
        val login = logIn(R.id.ll_login_id_card, "", "Abc12345")
        // The expected text is read from the screen's own resources, so the check holds in
        // whatever locale the test runs.
        assertEquals(login.getString(R.string.please_enter_the_correct_ID_number), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountWithTwoRolesPicksOneThenLogsIn() {
        signIn("13900000002", roleName = "咨询师")
        assertEquals(1059, AppCache.user!!.roleID)
    }

    @Test
    fun inactiveAccountGoesToActivation() {
        val login = logIn(R.id.ll_login_phone, "13800000002", "Abc12345")
        follow(login, ActivateInfoActivity::class.java)
        assertFalse(AppCache.isLoggedIn)
    }
}
