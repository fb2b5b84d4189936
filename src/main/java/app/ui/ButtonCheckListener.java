/*
 * Forwards check changes to the dialog's static check handlers. Kind 0 goes to the first handler
 * and any other value goes to the second, along with the button and its new checked state.
 */
package app.ui;

import android.widget.CompoundButton;

import com.jalrevex.simplenamesign.EditNameSignDialog;

/**
 * Dispatches check changes to the dialog handler selected by kind.
 */
public final class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final EditNameSignDialog target;

    public ButtonCheckListener(EditNameSignDialog instance, int kind) {
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean b) {
        switch (this.kind) {
            case 0: {
                EditNameSignDialog.onFirstButtonChecked(target, view, b);
                break;
            }
            default: {
                EditNameSignDialog.onSecondButtonChecked(target, view, b);
                break;
            }
        }
    }
}
