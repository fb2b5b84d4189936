/*
 * Turns one View.OnClickListener type into several handlers, each instance forwarding the clicked
 * view and its stored target to a static handler. The dialog constructor takes kind 0, 1 or 2,
 * which lead to the first, second and third dialog action handlers. The MainActivity constructor
 * fixes kind 3, which only the default branch catches.
 */
package app.ui;

import android.view.View;

import com.jalrevex.simplenamesign.EditNameSignDialog;
import com.jalrevex.simplenamesign.MainActivity;

/**
 * Dispatches view clicks to the dialog or activity handler selected by kind.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActivityClickListener(EditNameSignDialog instance, int kind) {
        this.kind = kind;
        this.target = instance;
    }

    public ActivityClickListener(MainActivity instance) {
        this.kind = 3;
        this.target = instance;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                EditNameSignDialog.onFirstActionClick((EditNameSignDialog) this.target, view);
                break;
            }
            case 2: {
                EditNameSignDialog.onThirdActionClick((EditNameSignDialog) this.target, view);
                break;
            }

            // Default stands before case 1, but Java matches case 1 directly, so only unmatched
            // kinds land here. The target is cast to MainActivity, so a dialog must be given kind
            // 0, 1 or 2.
            default: {
                MainActivity.onActionClick((MainActivity) this.target, view);
                break;
            }
            case 1: {
                EditNameSignDialog.onSecondActionClick((EditNameSignDialog) this.target, view);
                break;
            }
        }
    }
}
