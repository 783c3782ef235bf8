/*
 * Lazily builds one shared, non-cancelable progress dialog with a spinner and a line of text. The
 * instance is static, so it stays tied to the context it was first built with until reset clears
 * it. A call to getInstance from another screen before reset returns that older dialog.
 */
package com.renvidor.gamebox.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one "please wait" dialog of a screen; reset() lets the next getInstance build a new one.
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;

    private LoadingDialog(Context context) {
        super(context);
        // Back and outside taps cannot close it, so the caller has to dismiss it.
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(40, 40, 40, 40);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("请稍候...");
        text.setPadding(30, 0, 0, 0);
        content.addView(text);
        setContentView(content);
    }

    public static LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public void reset() {
        // Only clears the static reference; it does not dismiss the dialog, so the caller should
        // dismiss it before or after calling reset.
        instance = null;
    }
}
