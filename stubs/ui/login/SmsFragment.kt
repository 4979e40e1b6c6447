// Stand-in for the SMS sign-in step and its sign-in service, which lie outside this slice:
// "Log in" signs in by SMS at once, "Skip" (when canSkip) skips.
package ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import user.LoginType

class SmsFragment : Fragment() {

    companion object {
        const val REQUEST_KEY = "com.yumasoft.ypos.alliopizza.customer.SmsFragment.REQUEST_KEY"
        const val RESULT_IS_SKIPPED = "com.yumasoft.ypos.alliopizza.customer.SmsFragment.RESULT_IS_SKIPPED"
        const val RESULT_LOGIN_TYPE = "com.yumasoft.ypos.alliopizza.customer.SmsFragment.RESULT_LOGIN_TYPE"
        private const val ARG_CAN_SKIP = "can_skip"

        fun newInstance(canSkip: Boolean) = SmsFragment().apply { arguments = bundleOf(ARG_CAN_SKIP to canSkip) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LinearLayout(requireContext()).apply {
            addView(button("Log in", bundleOf(RESULT_IS_SKIPPED to false, RESULT_LOGIN_TYPE to LoginType.SMS)))
            if (requireArguments().getBoolean(ARG_CAN_SKIP)) addView(button("Skip", bundleOf(RESULT_IS_SKIPPED to true)))
        }

    private fun button(label: String, result: Bundle) = Button(requireContext()).apply {
        text = label
        setOnClickListener { parentFragmentManager.setFragmentResult(REQUEST_KEY, result) }
    }
}
