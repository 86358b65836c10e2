/*
 * Bridges an exit request back to the game: when exit runs, it dismisses the given alert dialog
 * and then, if a game callback was supplied, forwards the exit to it.
 */
package com.wd6.moduel.game;

import com.wd6.api.EnterGameCallBack;
import com.wd6.api.ExitCallBack;
import com.wd6.ui.widget.WHAlertDialog;

class DialogExitCallback implements ExitCallBack {
    private final WHAlertDialog dialog;
    private final EnterGameCallBack callback;

    DialogExitCallback(WHAlertDialog dialog, EnterGameCallBack callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void exit() {
        dialog.dismiss();
        if (callback != null) {
            callback.exit();
        }
    }
}
