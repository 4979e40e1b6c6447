/*
 * Hosts the login flow in its own child navigation stack. onCreate injects the LoginComponent,
 * sets the login screen as root on first creation and listens for the SMS step's result. When that
 * result arrives, ARG_SCREEN picks the parent router's next move: a known screen is opened;
 * otherwise the value is posted back under REQUEST_KEY and the flow exits. Unless the result marks
 * the login as skipped, the login is then tracked with its channel and source screen.
 */
package ui.login

import analytics.AnalyticsUtility
import analytics.ContactChannel
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import common.BaseFragment
import components.DaggerLoginComponent
import components.LoginComponent
import di.ComponentProvider
import modules.FragmentModule
import ru.lifemart.android.Screens
import ru.lifemart.android.feature.launch.LaunchFragment
import user.LoginType
import javax.inject.Inject

class LoginFlowFragment : BaseFragment(), ComponentProvider<LoginComponent> {

    companion object Factory {
        /**
         * All four values go into the arguments Bundle, so they survive recreation; onCreate and
         * the result listener read them back with requireArguments.
         */
        fun newInstance(screen: String, showNavBar: Boolean, canSkip: Boolean, sourceScreen: String) =
            LoginFlowFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SCREEN, screen)
                    putBoolean(ARG_SHOW_NAV_BAR, showNavBar)
                    putBoolean(ARG_CAN_SKIP, canSkip)
                    putString(ARG_SOURCE_SCREEN, sourceScreen)
                }
            }

        private const val ARG_SCREEN = "com.yumasoft.ypos.alliopizza.customer.LoginFlowFragment.ARG_SCREEN"
        private const val ARG_SHOW_NAV_BAR = "com.yumasoft.ypos.alliopizza.customer.extra.ARG_SHOW_NAV_BAR"
        private const val ARG_CAN_SKIP = "com.yumasoft.ypos.alliopizza.customer.extra.ARG_CAN_SKIP"
        private const val ARG_SOURCE_SCREEN = "com.yumasoft.ypos.alliopizza.customer.extra.ARG_SOURCE_SCREEN"

        private const val REQUEST_KEY = "com.yumasoft.ypos.alliopizza.customer.LoginFlowFragment.REQUEST_KEY"
        private const val SMS_REQUEST_KEY = "com.yumasoft.ypos.alliopizza.customer.SmsFragment.REQUEST_KEY"

        /**
         * These are the ARG_SCREEN values that map to a specific parent navigation. Any other
         * value, including a missing one read as "", is posted back to the caller.
         */
        private const val SCREEN_MAIN = "main"
        private const val SCREEN_BANNERS = "banners"
        private const val SCREEN_DELIVERY = "delivery"
        private const val RESULT_IS_SKIPPED = "com.yumasoft.ypos.alliopizza.customer.SmsFragment.RESULT_IS_SKIPPED"
        private const val RESULT_LOGIN_TYPE = "com.yumasoft.ypos.alliopizza.customer.SmsFragment.RESULT_LOGIN_TYPE"
    }

    override fun onDispatchTouch(motionEvent: MotionEvent) {}

    private var loginComponent: LoginComponent? = null

    /**
     * This is valid only after initComponent has run in onCreate; reading it earlier throws.
     */
    override val component: LoginComponent
        get() = loginComponent!!

    @Inject
    override lateinit var router: Router

    @Inject
    override lateinit var holder: NavigatorHolder

    private fun initComponent() {
        loginComponent = DaggerLoginComponent.builder()
            .appComponent(appComponent)
            .activityComponent(activityComponent)
            .fragmentModule(FragmentModule(this))
            .build()
        loginComponent!!.inject(this)
    }

    @Inject
    lateinit var analyticsUtility: AnalyticsUtility

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so router, holder and analyticsUtility are set before
        // super.onCreate and the steps below.
        initComponent()
        super.onCreate(savedInstanceState)
        // This runs only on first creation. After recreation, the restored child fragments keep
        // the existing stack.
        if (savedInstanceState == null) {
            val args = requireArguments()
            val launchScreenName = requireArguments().getString(ARG_SOURCE_SCREEN, "")
            // This is true only when the caller passed LaunchFragment's canonical name as the
            // source screen; a missing argument reads as "" and gives false.
            val isLaunch = launchScreenName == LaunchFragment::class.java.canonicalName
            val newRootScreen = Screens.loginScreen(
                args.getBoolean(ARG_SHOW_NAV_BAR, true),
                args.getBoolean(ARG_CAN_SKIP, false),
                isLaunch,
            )
            router.newRootScreen(newRootScreen)
        }
        // The listener is registered on every onCreate, including recreation, and is tied to this
        // fragment's lifecycle, so it is removed when the fragment is destroyed.
        flowFragmentManager.setFragmentResultListener(SMS_REQUEST_KEY, this) { _, bundle ->
            System.out.println("setFragmentResultListener SmsFragment")
            when (val screen = requireArguments().getString(ARG_SCREEN, "")) {
                SCREEN_MAIN -> {
                    parentRouter.navigateTo(Screens.mainScreen())
                }

                SCREEN_BANNERS -> {
                    parentRouter.navigateTo(Screens.bannersScreen())
                }

                SCREEN_DELIVERY -> {
                    // Delivery replaces the parent's whole stack instead of pushing onto it.
                    parentRouter.newRootScreen(Screens.deliveryScreen())
                }

                else -> {
                    setFragmentResult(
                        REQUEST_KEY,
                        bundleOf(
                            ARG_SCREEN to screen
                        )
                    )
                    parentRouter.exit()
                }
            }
            handleResult(bundle)
        }
    }

    private fun handleResult(smsFragmentResultBundle: Bundle) {
        // A missing flag defaults to true, so a bundle without it counts as skipped and nothing is
        // tracked.
        val isSkipped = smsFragmentResultBundle.getBoolean(RESULT_IS_SKIPPED, true)
        if (isSkipped) return

        val sourceScreen = requireArguments().getString(ARG_SOURCE_SCREEN, "")
        // Android 13 (TIRAMISU) and later use the typed getSerializable overload; older versions
        // use the deprecated untyped call with a cast.
        val loginType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            smsFragmentResultBundle.getSerializable(
                RESULT_LOGIN_TYPE,
                LoginType::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            smsFragmentResultBundle.getSerializable(RESULT_LOGIN_TYPE) as LoginType
        }
        analyticsUtility.trackLogin(
            mapLoginType(loginType),
            sourceScreen!!,
        )
    }

    /**
     * A null or unmatched login type falls back to PHONE.
     */
    private fun mapLoginType(loginType: LoginType?) = when (loginType) {
        LoginType.Call -> ContactChannel.PHONE
        LoginType.SMS -> ContactChannel.SMS
        LoginType.WhatsApp -> ContactChannel.WHATSAPP
        LoginType.WhatsAppSms -> ContactChannel.WHATSAPP_SMS
        LoginType.Telegram -> ContactChannel.TELEGRAM
        else -> ContactChannel.PHONE
    }
}
