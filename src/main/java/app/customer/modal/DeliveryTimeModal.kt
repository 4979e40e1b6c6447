/*
 * Shows when an order will be delivered or be ready for pickup, plus an explanation matching the
 * delivery situation, and closes on OK. newInstance packs a delivery type ordinal, an optional
 * date, an optional time and a time zone name into the arguments. onViewCreated rebuilds a
 * DeliveryTimeInfo from them, which supplies the time text, its icon and the info type used to
 * pick the description. The only result posted in this class is true, from the OK button.
 */
package app.customer.modal

import android.os.Bundle
import android.view.View

import androidx.core.widget.TextViewCompat
import androidx.fragment.app.setFragmentResult

import base.BaseModal
import base.viewBinding

import databinding.ModalDeliveryTimeBinding

import deliverytime.DeliveryTimeInfo

import java.util.Date

import model.DeliveryInfo

import ru.lifemart.android.R

class DeliveryTimeModal : BaseModal() {

    companion object {

        // Keys
        private const val INFO_TYPE_KEY = "com.yumasoft.ypos.alliopizza.customer.DeliveryTimeModal.INFO_TYPE"
        private const val DELIVERY_DATE_KEY = "com.yumasoft.ypos.alliopizza.customer.DeliveryTimeModal.DELIVERY_DATE"
        private const val DELIVERY_TIME_KEY = "com.yumasoft.ypos.alliopizza.customer.DeliveryTimeModal.DELIVERY_TIME"
        private const val DISPLAY_TIME_ZONE_KEY = "display_time_zone"

        const val REQUEST_KEY = "com.yumasoft.ypos.alliopizza.customer.DeliveryTimeModal.REQUEST_KEY"
        const val RESULT_KEY = "com.yumasoft.ypos.alliopizza.customer.DeliveryTimeModal.RESULT_KEY"

        /**
         * A null deliveryTime is stored as 0, so the view later reads 0 and cannot tell it apart
         * from an explicit 0. A null date is stored as null and suppresses all time info.
         */
        fun newInstance(deliveryTypeOrdinal: Int, deliveryDate: Date?, deliveryTime: Int?, displayTimeZone: String?) =
            DeliveryTimeModal().apply {
                arguments = Bundle(4).apply {
                    putInt(INFO_TYPE_KEY, deliveryTypeOrdinal)
                    putSerializable(DELIVERY_DATE_KEY, deliveryDate)
                    putInt(DELIVERY_TIME_KEY, deliveryTime ?: 0)
                    putString(DISPLAY_TIME_ZONE_KEY, displayTimeZone)
                }
            }

        /**
         * Posts true before dismissing, so the listener receives the result as the modal closes.
         */
        private fun DeliveryTimeModal.onConfirmClick(v: View) {
            setFragmentResult(
                REQUEST_KEY,
                Bundle().apply { putBoolean(RESULT_KEY, true) }
            )
            dismiss()
        }
    }

    private val binding: ModalDeliveryTimeBinding by viewBinding(this, ModalDeliveryTimeBinding::bind)

    /**
     * SELF_REGULAR joins the self-pickup text and the regular delivery text with a blank line
     * between them. UNKNOWN yields an empty description.
     */
    private fun getDeliveryTypeText(type: DeliveryTimeInfo.InfoType) =
        when (type) {
            DeliveryTimeInfo.InfoType.SELF_REGULAR -> "${getString(R.string.word_delivery_addr_self_regular)}\n\n${getString(R.string.word_delivery_addr_regular)}"
            DeliveryTimeInfo.InfoType.DELIVERY_REGULAR -> getString(R.string.word_delivery_addr_regular)
            DeliveryTimeInfo.InfoType.DELIVERY_CLOSED -> getString(R.string.word_delivery_addr_closed)
            DeliveryTimeInfo.InfoType.DELIVERY_HIGH_LOAD -> getString(R.string.word_delivery_addr_high_load)
            DeliveryTimeInfo.InfoType.UNKNOWN -> ""
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored int is used as an index into DeliveryType.values(). An ordinal outside that
        // range throws here, and reordering the enum changes which type an old ordinal means.
        val infoType = DeliveryInfo.DeliveryType.values()[requireArguments().getInt(INFO_TYPE_KEY)]
        val deliveryDate = requireArguments().getSerializable(DELIVERY_DATE_KEY) as? Date
        val deliveryTime = requireArguments().getInt(DELIVERY_TIME_KEY)
        val displayTimeZone = requireArguments().getString(DISPLAY_TIME_ZONE_KEY)

        // Without a date no DeliveryTimeInfo exists, so the time text and its start icon are set
        // to null and the description keeps its layout text.
        val deliveryTimeInfo = deliveryDate?.let { DeliveryTimeInfo(infoType, it, deliveryTime, displayTimeZone) }

        binding.textDeliveryTime.setText(deliveryTimeInfo?.formatText(requireContext()))
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(binding.textDeliveryTime, deliveryTimeInfo?.icon(requireContext()), null, null, null)

        deliveryTimeInfo?.let { binding.textDescription.setText(getDeliveryTypeText(it.infoType())) }

        binding.buttonOk.setOnClickListener { onConfirmClick(it) }
    }

    override fun layoutId(): Int = R.layout.modal_delivery_time
}
