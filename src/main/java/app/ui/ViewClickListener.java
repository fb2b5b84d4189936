/*
 * Forwards clicks to one of three static dialog handlers. Kind 0 goes to the first and kind 1 to
 * the second, and any other value to the third. The order of case 1 before case 0 has no effect on
 * matching.
 */
package app.ui;

import android.view.View;

import com.jalrevex.simplenamesign.EditNameSignDialog;

/**
 * Dispatches view clicks to the dialog handler selected by kind.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final int kind;
    public final EditNameSignDialog target;

    public ViewClickListener(EditNameSignDialog instance, int kind) {
        this.kind = kind;
        this.target = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 1: {
                EditNameSignDialog.onSecondViewClick(this.target, v);
                break;
            }
            case 0: {
                EditNameSignDialog.onFirstViewClick(this.target, v);
                break;
            }
            default: {
                EditNameSignDialog.onThirdViewClick(this.target, v);
                break;
            }
        }
    }
}
