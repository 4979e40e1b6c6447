// Stand-in for the app's screens outside this slice (main, banners, delivery, order): it shows the
// screen's name and its arguments.
package ru.lifemart.android.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class StandInFragment : Fragment() {

    companion object {
        private const val ARG_TEXT = "text"

        fun newInstance(vararg nameAndArguments: String) =
            StandInFragment().apply { arguments = bundleOf(ARG_TEXT to nameAndArguments.joinToString(" ")) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply { text = requireArguments().getString(ARG_TEXT) }
}
