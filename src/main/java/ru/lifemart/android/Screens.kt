/*
 * Factories for Cicerone screens; a FragmentScreen builds a new fragment each time a navigator
 * applies it. Login opens the SMS screen with canSkip; the others build a fragment from a label,
 * plus the order number for orders.
 */
package ru.lifemart.android

import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.lifemart.android.feature.StandInFragment
import ui.login.SmsFragment

object Screens {

    fun loginScreen(showNavBar: Boolean, canSkip: Boolean, isLaunch: Boolean) =
        FragmentScreen { SmsFragment.newInstance(canSkip) }

    fun mainScreen() = FragmentScreen { StandInFragment.newInstance("main") }

    fun bannersScreen() = FragmentScreen { StandInFragment.newInstance("banners") }

    fun deliveryScreen() = FragmentScreen { StandInFragment.newInstance("delivery") }

    fun orderScreen(flag: Boolean, orderNumber: String) = FragmentScreen { StandInFragment.newInstance("order", orderNumber) }
}
