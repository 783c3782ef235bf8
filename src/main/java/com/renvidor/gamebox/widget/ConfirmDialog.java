/*
 * Builds a dialog from the dialog_confirm layout with the given message and exposes both buttons
 * as public fields. No click listener is set here, so neither button closes the dialog unless the
 * caller's listener does.
 */
package com.renvidor.gamebox.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renvidor.gamebox.R;

/**
 * A message with a confirm and a cancel button; the caller sets both buttons' actions.
 */
public class ConfirmDialog extends Dialog {
    public TextView confirmButton;
    public TextView cancelButton;

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }
}
