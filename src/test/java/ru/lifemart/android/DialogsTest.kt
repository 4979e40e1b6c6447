/*
 * Robolectric tests for four dialogs on MainActivity's fragment manager. Each show call listens
 * under the dialog's request key, shows it, runs the main looper until its view exists and returns
 * that view; the test then reads texts, clicks buttons by id and compares every value collected in
 * results, in arrival order.
 */
package ru.lifemart.android

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.customer.modal.CheckAddressModal
import app.customer.modal.DeliveryTimeModal
import java.util.Date
import model.DeliveryInfo.DeliveryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.dialog.SelectAddressDialog
import ui.dialog.SelectGenderDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * setup() creates, starts and resumes the activity, so dialogs can be shown and listeners
     * bound to it deliver at once.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Shared by all show calls in a test; a bundle without the result key adds null.
     */
    private val results = mutableListOf<Any?>()

    /** Shows the dialog as the app does, listening under its request key; gives its view. */
    private fun show(dialog: DialogFragment, requestKey: String, resultKey: String): View {
        // Registering again for a key replaces the earlier listener, so a repeated key never
        // counts one result twice.
        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
            results += bundle.get(resultKey)
        }
        dialog.show(activity.supportFragmentManager, null)
        // Runs the pending show transaction; without it requireView would throw.
        shadowOf(getMainLooper()).idle()
        return dialog.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    private fun showCheckAddress(buildNumber: String, isSelfDelivery: Boolean) =
        show(CheckAddressModal.newInstance("Main St", buildNumber, isSelfDelivery), CheckAddressModal.REQUEST_KEY, CheckAddressModal.RESULT_KEY)

    /**
     * The type goes as its ordinal, with 45 minutes and a fixed time zone; date may be null.
     */
    private fun showDeliveryTime(type: DeliveryType, date: Date?) = show(
        DeliveryTimeModal.newInstance(type.ordinal, date, 45, "Europe/Moscow"),
        DeliveryTimeModal.REQUEST_KEY,
        DeliveryTimeModal.RESULT_KEY,
    )

    @Test
    fun checkAddressShowsTheAddressAndConfirms() {
        val view = showCheckAddress("12", false)
        assertEquals("Main St 12", view.text(R.id.text_address))
        assertEquals(activity.getString(R.string.word_delivery_format), view.text(R.id.text_title))
        view.click(R.id.button_confirm)
        // One confirm click is expected to post true twice.
        assertEquals(listOf(true, true), results)
    }

    @Test
    fun checkAddressForSelfDeliveryWithoutBuildNumberCancels() {
        // Empty build number: the address is the street alone, with no trailing space.
        val view = showCheckAddress("", true)
        assertEquals("Main St", view.text(R.id.text_address))
        assertEquals(activity.getString(R.string.word_addr_self_delivery), view.text(R.id.text_title))
        view.click(R.id.button_cancel)
        // Cancel mirrors confirm with two posts of false.
        assertEquals(listOf(false, false), results)
    }

    @Test
    fun deliveryTimeShowsTimeIconAndDescription() {
        val view = showDeliveryTime(DeliveryType.DELIVERY_CLOSED, Date(1714564800000))
        // The expected text is the date formatted in the given zone, then the 45 minutes through
        // the time format string.
        assertEquals("1 May, 15:00, in 45 min", view.text(R.id.text_delivery_time))
        // Index 0 of compoundDrawablesRelative is the start drawable, where the icon must be.
        assertNotNull(view.findViewById<TextView>(R.id.text_delivery_time).compoundDrawablesRelative[0])
        assertEquals(activity.getString(R.string.word_delivery_addr_closed), view.text(R.id.text_description))
        view.click(R.id.button_ok)
        assertEquals(listOf(true), results)
    }

    @Test
    fun deliveryTimeForPickupOrWithoutDate() {
        val selfRegular = showDeliveryTime(DeliveryType.SELF_REGULAR, Date(1714564800000))
        val both = listOf(R.string.word_delivery_addr_self_regular, R.string.word_delivery_addr_regular).map(activity::getString)
        // Pickup shows both descriptions, one blank line apart.
        assertEquals(both.joinToString("\n\n"), selfRegular.text(R.id.text_description))
        val noDate = showDeliveryTime(DeliveryType.DELIVERY_REGULAR, null)
        // Without a date the time text is empty and carries no icon.
        assertEquals("", noDate.text(R.id.text_delivery_time))
        assertNull(noDate.findViewById<TextView>(R.id.text_delivery_time).compoundDrawablesRelative[0])
        assertEquals(activity.getString(R.string.word_delivery_time_unknown), noDate.text(R.id.text_description))
    }

    @Test
    fun selectAddressPostsTheAnswer() {
        // A new dialog per button, both under one key; each click adds one value.
        for (button in listOf(R.id.btn_confirm, R.id.btn_cancel)) {
            show(
                SelectAddressDialog.newInstance(),
                "com.yumasoft.ypos.alliopizza.customer.SelectAddressDialog.request_key",
                "result_key",
            ).click(button)
        }
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun selectGenderPostsTheGender() {
        for (button in listOf(R.id.btn_male, R.id.btn_female)) {
            show(
                SelectGenderDialog.newInstance(),
                "com.yumasoft.ypos.alliopizza.customer.SelectGenderDialog.request_key",
                "com.yumasoft.ypos.alliopizza.customer.SelectGenderDialog.result_key",
            ).click(button)
        }
        // Male posts 1, female posts 2, in click order.
        assertEquals(listOf(1, 2), results)
    }
}
