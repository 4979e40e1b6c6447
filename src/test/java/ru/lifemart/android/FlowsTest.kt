/*
 * Robolectric tests of navigation: the start into the login flow, where each login flow leads
 * after sign-in or skip, the analytics line a sign-in leaves, and the order flow. Screens open
 * through the activity's router, and each step idles the main looper so pending transactions have
 * run before the checks.
 */
package ru.lifemart.android

import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.lifemart.android.feature.launch.LaunchFragment
import ui.login.LoginFlowFragment
import ui.login.SmsFragment
import ui.order.OrderFragment
import user.LoginType

@RunWith(RobolectricTestRunner::class)
class FlowsTest {

    /**
     * Built and resumed; the login flow is already on screen, as the first test checks.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun <T : Fragment> open(fragment: T): T {
        // navigateTo pushes onto the activity's stack; the lambda hands back this same instance so
        // the test can inspect it.
        activity.router.navigateTo(FragmentScreen { fragment })
        idle()
        return fragment
    }

    private fun Fragment.inContainer(): Fragment? = childFragmentManager.findFragmentById(R.id.flow_container)

    private fun screenText() =
        (activity.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView() as TextView).text.toString()

    /**
     * Opens a login flow bound for screen and clicks the inner button with that text; each child
     * must be a Button, and no match throws.
     */
    private fun signIn(screen: String, button: String) {
        val flow = open(LoginFlowFragment.newInstance(screen, true, true, LaunchFragment::class.java.canonicalName!!))
        (flow.inContainer()!!.requireView() as ViewGroup).children.first { (it as Button).text == button }.performClick()
        idle()
    }

    /**
     * ShadowLog keeps each android.util.Log call, so this lists AnalyticsUtility's lines in order.
     */
    private fun logins() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    @Test
    fun appStartsIntoSignInInsideLoginFlow() {
        val flow = activity.supportFragmentManager.findFragmentById(android.R.id.content)
        assertTrue(flow is LoginFlowFragment && flow.inContainer() is SmsFragment)
    }

    @Test
    fun logInOpensMainAndTracksTheLogin() {
        signIn("main", "Log in")
        assertEquals("main", screenText())
        // SMS sign-in, with the launch screen's class name as source.
        assertEquals(listOf("login channel=SMS source_screen=${LaunchFragment::class.java.canonicalName}"), logins())
    }

    @Test
    fun loginFlowRoutesByItsScreen() {
        signIn("banners", "Skip")
        assertEquals("banners", screenText())
        signIn("delivery", "Log in")
        assertEquals("delivery", screenText())
        // Neither flow left an entry on the activity's back stack.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        var posted: String? = null
        activity.supportFragmentManager.setFragmentResultListener(
            "com.yumasoft.ypos.alliopizza.customer.LoginFlowFragment.REQUEST_KEY", activity,
        ) { _, bundle -> posted = bundle.getString("com.yumasoft.ypos.alliopizza.customer.LoginFlowFragment.ARG_SCREEN") }
        signIn("profile", "Skip")
        // For profile the flow posts the screen as a result instead of navigating, so delivery
        // stays on screen.
        assertEquals("profile", posted)
        assertEquals("delivery", screenText())
        // Only the one Log in was tracked; skips log nothing.
        assertEquals(1, logins().size)
    }

    @Test
    fun loginTypesMapToContactChannels() {
        val flow = open(LoginFlowFragment.newInstance("main", true, true, "cart"))
        for (type in listOf(LoginType.WhatsApp, null)) {
            // Sends the SMS screen's result straight to the flow, bypassing its buttons; a null
            // login type is tracked as PHONE.
            flow.childFragmentManager.setFragmentResult(
                SmsFragment.REQUEST_KEY,
                bundleOf(SmsFragment.RESULT_IS_SKIPPED to false, SmsFragment.RESULT_LOGIN_TYPE to type),
            )
        }
        assertEquals(listOf("login channel=WHATSAPP source_screen=cart", "login channel=PHONE source_screen=cart"), logins())
    }

    @Test
    fun orderFlowShowsTheOrder() {
        val order = open(OrderFragment.newInstance("A-17"))
        assertEquals("order A-17", (order.inContainer()!!.requireView() as TextView).text.toString())
    }
}
