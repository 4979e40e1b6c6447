package common

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * Binds the fragment's current view on each read, so it is valid between onViewCreated and
 * onDestroyView.
 */
fun <T> Fragment.viewBinding(bind: (View) -> T) = ReadOnlyProperty<Fragment, T> { _, _ -> bind(requireView()) }
