/*
 * A two-button confirmation dialog. Confirm posts true and cancel posts false under its request
 * key to the parent FragmentManager, and both then dismiss the dialog.
 */
package ui.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import common.BaseDialogFragment
import common.viewBinding
import databinding.DialogSelectAddressBinding
import ru.lifemart.android.R

class SelectAddressDialog : BaseDialogFragment() {

    companion object Factory {
        fun newInstance() = SelectAddressDialog()

        /**
         * A listener must register for this same string to receive the Boolean stored under
         * RESULT_KEY.
         */
        private const val REQUEST_KEY: String = "com.yumasoft.ypos.alliopizza.customer.SelectAddressDialog.request_key"
        private const val RESULT_KEY: String = "result_key"
    }

    private val binding: DialogSelectAddressBinding by viewBinding(DialogSelectAddressBinding::bind)

    override fun getLayoutResId(): Int? {
        return R.layout.dialog_select_address
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are bound in onViewCreated because the binding only exists once the view
        // has been created.
        binding.btnConfirm.setOnClickListener(::onConfirmClick)
        binding.btnCancel.setOnClickListener(::onCancelClick)
    }

    private fun onConfirmClick(view: View?) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to false))
        dismiss()
    }
}
