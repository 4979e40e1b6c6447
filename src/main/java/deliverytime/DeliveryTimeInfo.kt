package deliverytime

import android.content.Context
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import model.DeliveryInfo
import ru.lifemart.android.R

/**
 * The delivery time shown to the user: the date in displayTimeZone (the device's zone when null)
 * and, when time is positive, the time in minutes.
 */
class DeliveryTimeInfo(
    private val type: DeliveryInfo.DeliveryType,
    private val date: Date,
    private val time: Int,
    private val displayTimeZone: String?,
) {

    enum class InfoType { SELF_REGULAR, DELIVERY_REGULAR, DELIVERY_CLOSED, DELIVERY_HIGH_LOAD, UNKNOWN }

    fun infoType() = InfoType.valueOf(type.name)

    fun formatText(context: Context): String {
        val format = SimpleDateFormat("d MMMM, HH:mm", Locale.getDefault())
        displayTimeZone?.let { format.timeZone = TimeZone.getTimeZone(it) }
        val text = format.format(date)
        return if (time > 0) context.getString(R.string.word_delivery_time_format, text, time) else text
    }

    fun icon(context: Context) =
        if (infoType() == InfoType.UNKNOWN) null else ContextCompat.getDrawable(context, R.drawable.ic_delivery_time)
}
