/*
 * Forwards toggle changes to one of three static dialog handlers, passing the button and its new
 * checked state. Kind 0 goes to the first handler and kind 1 to the second. Any other value goes
 * to the third.
 */
package app.ui;

import android.widget.CompoundButton;

import com.jalrevex.simplenamesign.EditNameSignDialog;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final EditNameSignDialog target;

    public ToggleCheckListener(EditNameSignDialog instance, int kind) {
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean b) {
        switch (this.kind) {
            case 0: {
                EditNameSignDialog.onFirstToggleChecked(target, view, b);
                break;
            }
            case 1: {
                EditNameSignDialog.onSecondToggleChecked(target, view, b);
                break;
            }
            default: {
                EditNameSignDialog.onThirdToggleChecked(target, view, b);
                break;
            }
        }
    }
}
