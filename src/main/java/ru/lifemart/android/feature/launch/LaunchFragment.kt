package ru.lifemart.android.feature.launch

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.lifemart.android.MainActivity
import ui.login.LoginFlowFragment

/**
 * The launch screen: on its first resume it gives way to the login flow.
 */
class LaunchFragment : Fragment() {

    private var launched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launched = savedInstanceState != null
    }

    override fun onResume() {
        super.onResume()
        if (launched) return
        launched = true
        val router = (requireActivity() as MainActivity).router
        // Posted: the activity's fragment manager is still resuming this fragment.
        Handler(Looper.getMainLooper()).post {
            router.replaceScreen(FragmentScreen {
                LoginFlowFragment.newInstance("main", false, true, LaunchFragment::class.java.canonicalName!!)
            })
        }
    }
}
