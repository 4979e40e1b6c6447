/*
 * Looks up the address dialog's confirm and cancel buttons once, when bind runs on an inflated
 * view; findViewById gives null for an id the view lacks, so either field can be null.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import ru.lifemart.android.R;

/** Written by hand as view binding generates it. */
public final class DialogSelectAddressBinding {
    private final View root;
    public final Button btnConfirm;
    public final Button btnCancel;

    private DialogSelectAddressBinding(View root) {
        this.root = root;
        btnConfirm = root.findViewById(R.id.btn_confirm);
        btnCancel = root.findViewById(R.id.btn_cancel);
    }

    public View getRoot() { return root; }

    public static DialogSelectAddressBinding bind(View root) { return new DialogSelectAddressBinding(root); }
}
