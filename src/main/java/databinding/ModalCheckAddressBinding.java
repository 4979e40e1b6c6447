/*
 * Holds the check-address modal's title, address text and confirm and cancel buttons, looked up
 * once when bind runs on the inflated root. DialogsTest reads text_address and text_title and
 * clicks the buttons by these ids; an absent id yields a null field.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.lifemart.android.R;

/** Written by hand as view binding generates it. */
public final class ModalCheckAddressBinding {
    private final View root;
    public final TextView textTitle;
    public final TextView textAddress;
    public final Button buttonConfirm;
    public final Button buttonCancel;

    private ModalCheckAddressBinding(View root) {
        this.root = root;
        textTitle = root.findViewById(R.id.text_title);
        textAddress = root.findViewById(R.id.text_address);
        buttonConfirm = root.findViewById(R.id.button_confirm);
        buttonCancel = root.findViewById(R.id.button_cancel);
    }

    public View getRoot() { return root; }

    public static ModalCheckAddressBinding bind(View root) { return new ModalCheckAddressBinding(root); }
}
