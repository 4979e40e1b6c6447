/*
 * Lets the user pick a gender with two buttons. Each click posts an Int code, 1 for male or 2 for
 * female, under the dialog's request key to the parent FragmentManager, then dismisses the dialog.
 */
package ui.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import common.BaseDialogFragment
import common.viewBinding
import databinding.DialogSelectGenderBinding
import ru.lifemart.android.R

class SelectGenderDialog : BaseDialogFragment() {

    companion object Factory {
        fun newInstance() = SelectGenderDialog()

        private const val REQUEST_KEY: String = "com.yumasoft.ypos.alliopizza.customer.SelectGenderDialog.request_key"
        /**
         * Receivers read the choice as an Int under this key. If the dialog closes without a
         * button tap, this code posts no result.
         */
        private const val RESULT_KEY: String = "com.yumasoft.ypos.alliopizza.customer.SelectGenderDialog.result_key"

        private const val GEN_MALE: Int = 1
        private const val GEN_FEMALE: Int = 2
    }

    private val binding: DialogSelectGenderBinding by viewBinding(DialogSelectGenderBinding::bind)

    override fun getLayoutResId(): Int? {
        return R.layout.dialog_select_gender
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // The listeners are attached after the view is created, when the binding can be read.
        with(binding) {
            btnMale.setOnClickListener(::onMaleClick)
            btnFemale.setOnClickListener(::onFemaleClick)
        }
    }

    private fun onMaleClick(view: View?) {
        setFragmentResult(
            requestKey = REQUEST_KEY,
            result = bundleOf(
                RESULT_KEY to GEN_MALE,
            ),
        )
        dismiss()
    }

    private fun onFemaleClick(view: View?) {
        setFragmentResult(
            requestKey = REQUEST_KEY,
            result = bundleOf(
                RESULT_KEY to GEN_FEMALE,
            ),
        )
        dismiss()
    }
}
