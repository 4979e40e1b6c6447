package common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Inflates getLayoutResId() as the dialog's view; null gives no view.
 */
abstract class BaseDialogFragment : DialogFragment() {

    open fun getLayoutResId(): Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        getLayoutResId()?.let { inflater.inflate(it, container, false) }
}
