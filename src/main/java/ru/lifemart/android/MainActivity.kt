/*
 * Single activity for top-level navigation: its own Cicerone routes screens into
 * android.R.id.content, starting at LaunchFragment, and flows reach it as parentRouter. It also
 * builds the activity component and passes each touch to the screen on top.
 */
package ru.lifemart.android

import android.os.Bundle
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import common.BaseFragment
import components.ActivityComponent
import components.DaggerActivityComponent
import di.ComponentProvider
import ru.lifemart.android.feature.launch.LaunchFragment

class MainActivity : FragmentActivity(), ComponentProvider<ActivityComponent> {

    override val component: ActivityComponent by lazy {
        DaggerActivityComponent.builder().appComponent((application as App).component).build()
    }

    private val cicerone = Cicerone.create()

    val router get() = cicerone.router

    private val navigator by lazy { AppNavigator(this, android.R.id.content) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the screens.
        if (savedInstanceState == null) router.newRootScreen(FragmentScreen { LaunchFragment() })
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Commands sent while no navigator is set are held by Cicerone until this call.
        cicerone.getNavigatorHolder().setNavigator(navigator)
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }

    /**
     * Only a BaseFragment at the top level is told, and it cannot consume the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        (supportFragmentManager.findFragmentById(android.R.id.content) as? BaseFragment)?.onDispatchTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
