/*
 * Non-cancellable alert dialog built from the ch_widget_alert layout. Callers set the title and
 * content, and each button becomes visible only after setOkButton or setCancelButton gives it text
 * and a listener. Nothing here dismisses the dialog on a click, so listeners must call dismiss
 * themselves.
 */
package com.wd6.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wd6.utils.ViewUtil;

/**
 * 提示对话框：标题、内容、确定与取消按钮（按钮设置后才显示）
 */
public class WHAlertDialog {

    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnOk;
    private final Button btnCancel;

    public WHAlertDialog(Activity activity) {
        dialog = new Dialog(activity, ViewUtil.getStyleRs(activity, "ch_base_style"));
        dialog.setContentView(ViewUtil.getLayoutRs(activity, "ch_widget_alert"));
        // Back and outside touches do not close the dialog, so a button must end it.
        dialog.setCancelable(false);
        tvTitle = dialog.findViewById(ViewUtil.getIdRs(activity, "ch_alert_title"));
        tvContent = dialog.findViewById(ViewUtil.getIdRs(activity, "ch_alert_content"));
        btnOk = dialog.findViewById(ViewUtil.getIdRs(activity, "ch_alert_ok"));
        btnCancel = dialog.findViewById(ViewUtil.getIdRs(activity, "ch_alert_cancel"));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setOkButton(String text, View.OnClickListener listener) {
        setButton(btnOk, text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setButton(btnCancel, text, listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // A button is shown only after it is configured, so a dialog with no button set cannot be
        // closed by the user.
        button.setVisibility(View.VISIBLE);
    }
}
