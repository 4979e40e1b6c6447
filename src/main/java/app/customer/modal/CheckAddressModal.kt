/*
 * Shows a delivery address and asks the user to confirm it, then reports the answer to the caller
 * as a boolean fragment result under REQUEST_KEY and RESULT_KEY. newInstance puts street, build
 * number and the self-delivery flag into the arguments. onCreate copies them into fields, and
 * onViewCreated renders them and wires the two buttons. The confirmed flag is shared between the
 * confirm handler and onDismiss, so the value posted on dismissal reflects whether confirm was
 * pressed first.
 */
package app.customer.modal

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.setFragmentResult

import base.BaseModal
import base.viewBinding

import databinding.ModalCheckAddressBinding

import ru.lifemart.android.R

class CheckAddressModal : BaseModal() {

    companion object {

        // Keys
        private const val ADDRESS_STREET_KEY = "com.yumasoft.ypos.alliopizza.customer.CheckAddressModal.ADDRESS_STREET"
        private const val ADDRESS_BUILD_NUMBER_KEY = "com.yumasoft.ypos.alliopizza.customer.CheckAddressModal.ADDRESS_BUILD_NUMBER"
        private const val IS_SELF_DELIVERY_KEY = "com.yumasoft.ypos.alliopizza.customer.CheckAddressModal.IS_SELF_DELIVERY"

        const val REQUEST_KEY = "com.yumasoft.ypos.alliopizza.customer.CheckAddressModal.REQUEST_KEY"
        const val RESULT_KEY = "com.yumasoft.ypos.alliopizza.customer.CheckAddressModal.RESULT_KEY"

        /**
         * Values travel through the arguments bundle rather than constructor parameters, so they
         * are still there when the system recreates the fragment and onCreate reads them again.
         */
        fun newInstance(addressStreet: String, addressBuildNumber: String, isSelfDelivery: Boolean) =
            CheckAddressModal().apply {
                arguments = Bundle().apply {
                    putString(ADDRESS_STREET_KEY, addressStreet)
                    putString(ADDRESS_BUILD_NUMBER_KEY, addressBuildNumber)
                    putBoolean(IS_SELF_DELIVERY_KEY, isSelfDelivery)
                }
            }

        /**
         * confirmed must be set before dismiss(), because dismissal runs onDismiss, which posts
         * confirmed again; setting it afterwards would make that later post false.
         */
        private fun CheckAddressModal.onConfirmClick(v: View) {
            confirmed = true
            setFragmentResult(
                REQUEST_KEY,
                Bundle().apply { putBoolean(RESULT_KEY, true) }
            )
            dismiss()
        }

        /**
         * confirmed is left untouched here, so the post from onDismiss also reads false.
         */
        private fun CheckAddressModal.onCancelClick(v: View) {
            setFragmentResult(
                REQUEST_KEY,
                Bundle().apply { putBoolean(RESULT_KEY, false) }
            )
            closeModal()
        }
    }

    private val binding: ModalCheckAddressBinding by viewBinding(this, ModalCheckAddressBinding::bind)

    /**
     * These four fields start at these defaults and are filled from the arguments in onCreate;
     * confirmed changes only in onConfirmClick.
     */
    private var street: String? = null
    private var buildNumber: String? = null
    private var isSelfDelivery: Boolean = false
    private var confirmed: Boolean = false

    /**
     * Self-delivery picks the self-delivery address title; any other case uses the delivery title.
     */
    private fun updateTitle(isSelfDelivery: Boolean) {
        binding.textTitle.setText(
            if (isSelfDelivery) R.string.word_addr_self_delivery
            else R.string.word_delivery_format
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults, so no address text is set and the
        // delivery title is shown.
        arguments?.let {
            street = it.getString(ADDRESS_STREET_KEY)
            buildNumber = it.getString(ADDRESS_BUILD_NUMBER_KEY)
            isSelfDelivery = it.getBoolean(IS_SELF_DELIVERY_KEY)
        }
    }

    /**
     * Posts on every dismissal whether the address was confirmed, so back, a touch outside or
     * cancel reads as false.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setFragmentResult(
            REQUEST_KEY,
            Bundle().apply { putBoolean(RESULT_KEY, confirmed) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Street "Lenina" with build number "5" gives "Lenina 5". A null or empty build number
        // gives just "Lenina". A null street leaves the text view as the layout defines it.
        street?.let {
            binding.textAddress.text =
                StringBuilder(it).apply {
                    if (!buildNumber.isNullOrEmpty()) {
                        append(" ")
                        append(buildNumber)
                    }
                }.toString()
        }

        updateTitle(isSelfDelivery)

        binding.buttonConfirm.setOnClickListener { onConfirmClick(it) }

        binding.buttonCancel.setOnClickListener { onCancelClick(it) }
    }

    override fun layoutId(): Int = R.layout.modal_check_address
}
