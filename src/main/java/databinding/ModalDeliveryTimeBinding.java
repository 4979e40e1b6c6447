/*
 * Holds the delivery-time modal's time text, description and OK button, found once by id when bind
 * runs. DialogsTest expects the time text to carry a start icon when a date is shown; a missing id
 * gives a null field.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.lifemart.android.R;

/** Written by hand as view binding generates it. */
public final class ModalDeliveryTimeBinding {
    private final View root;
    public final TextView textDeliveryTime;
    public final TextView textDescription;
    public final Button buttonOk;

    private ModalDeliveryTimeBinding(View root) {
        this.root = root;
        textDeliveryTime = root.findViewById(R.id.text_delivery_time);
        textDescription = root.findViewById(R.id.text_description);
        buttonOk = root.findViewById(R.id.button_ok);
    }

    public View getRoot() { return root; }

    public static ModalDeliveryTimeBinding bind(View root) { return new ModalDeliveryTimeBinding(root); }
}
