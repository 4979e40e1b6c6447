/*
 * Plain-function form of common's viewBinding; the binding reruns on each read.
 */
package base

import android.view.View
import androidx.fragment.app.Fragment
import common.viewBinding

fun <T> viewBinding(fragment: Fragment, bind: (View) -> T) = fragment.viewBinding(bind)
