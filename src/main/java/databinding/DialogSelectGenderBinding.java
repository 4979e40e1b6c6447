/*
 * Looks up the gender dialog's male and female buttons once, when bind runs; an id absent from the
 * view leaves its field null. DialogsTest clicks them by these ids.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import ru.lifemart.android.R;

/** Written by hand as view binding generates it. */
public final class DialogSelectGenderBinding {
    private final View root;
    public final Button btnMale;
    public final Button btnFemale;

    private DialogSelectGenderBinding(View root) {
        this.root = root;
        btnMale = root.findViewById(R.id.btn_male);
        btnFemale = root.findViewById(R.id.btn_female);
    }

    public View getRoot() { return root; }

    public static DialogSelectGenderBinding bind(View root) { return new DialogSelectGenderBinding(root); }
}
