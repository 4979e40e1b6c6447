/*
 * Base for fragments that host a nested navigation flow: the view is a bare container, and while
 * the fragment is resumed the subclass's holder drives a navigator that puts screens into that
 * container through the child fragment manager. Router and holder must come from one Cicerone, as
 * FragmentModule provides them, or this navigator never gets the router's commands.
 */
package common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.AppNavigator
import components.ActivityComponent
import components.AppComponent
import ru.lifemart.android.App
import ru.lifemart.android.MainActivity
import ru.lifemart.android.R

/**
 * A flow: its own router and holder navigate the fragments in its flow_container.
 */
abstract class BaseFragment : Fragment() {

    abstract var router: Router

    abstract var holder: NavigatorHolder

    val appComponent: AppComponent
        get() = (requireActivity().application as App).component

    val activityComponent: ActivityComponent
        get() = (requireActivity() as MainActivity).component

    val flowFragmentManager
        get() = childFragmentManager

    /**
     * The router one level up: the parent flow's, else the activity's.
     */
    val parentRouter: Router
        get() = (parentFragment as? BaseFragment)?.router ?: (requireActivity() as MainActivity).router

    /**
     * Built on first resume, once an activity is attached.
     */
    private val navigator by lazy { AppNavigator(requireActivity(), R.id.flow_container, childFragmentManager) }

    /**
     * MainActivity calls this with each touch before normal dispatch; the default ignores it.
     */
    open fun onDispatchTouch(motionEvent: MotionEvent) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.flow_container }

    override fun onResume() {
        super.onResume()
        holder.setNavigator(navigator)
    }

    override fun onPause() {
        // Removed before super; Cicerone keeps commands sent while paused and applies them on the
        // next resume.
        holder.removeNavigator()
        super.onPause()
    }
}
