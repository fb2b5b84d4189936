/*
 * Forwards dialog button presses to a static handler for the target's screen, passing the dialog
 * and the index of the button pressed. Each constructor fixes kind to match its target type: 1 for
 * MainActivity, 0 for the edit dialog, 2 for SettingActivity. Because of this, every cast in
 * onClick matches the stored object. SettingActivity is reached through the default branch, so it
 * handles any kind the other cases do not.
 */
package app.ui;

import android.content.DialogInterface;

import com.jalrevex.simplenamesign.EditNameSignDialog;
import com.jalrevex.simplenamesign.MainActivity;
import com.jalrevex.simplenamesign.SettingActivity;

/**
 * Dispatches dialog clicks to the handler of the screen it was created for.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickListener(MainActivity instance) {
        this.kind = 1;
        this.target = instance;
    }

    public DialogClickListener(EditNameSignDialog instance) {
        this.kind = 0;
        this.target = instance;
    }

    public DialogClickListener(SettingActivity instance) {
        this.kind = 2;
        this.target = instance;
    }

    @Override
    public final void onClick(DialogInterface v, int i) {
        switch (this.kind) {
            case 1: {
                MainActivity.onDialogButtonClick((MainActivity) this.target, v, i);
                break;
            }
            case 0: {
                EditNameSignDialog.onDialogButtonClick((EditNameSignDialog) this.target, v, i);
                break;
            }
            default: {
                SettingActivity.confirmRestart((SettingActivity) this.target, v, i);
                break;
            }
        }
    }
}
