/*
 * Builds and shows a non-cancelable two-button dialog from layout dialog_update_ota. It fills in
 * the title, message and button labels, and hands both button taps to caller-supplied listeners.
 * The back key does nothing here, so those listeners decide when dismissDialog closes it.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class DialogUpdateOta {
    private Dialog dialog;

    /**
     * A fresh Dialog replaces the field on every call, so only the most recent one is reachable
     * through dismissDialog and setTextColor.
     */
    public void showDialog(Context activity, String title, String msg, String btnLeftText, String btnRightText, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
        dialog = new Dialog(activity, R.style.DialogListSelect);
        dialog.setContentView(R.layout.dialog_update_ota);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvMsg = dialog.findViewById(R.id.tv_mesg);
        TextView tvLeft = dialog.findViewById(R.id.tv_left);
        TextView tvRight = dialog.findViewById(R.id.tv_right);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        tvLeft.setText(btnLeftText);
        tvRight.setText(btnRightText);

        tvLeft.setOnClickListener(listenerLeft);
        tvRight.setOnClickListener(listenerRight);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * This changes only the tv_right label's color, and it is skipped when no dialog has been
     * created yet.
     */
    public void setTextColor(int color) {
        if (dialog != null) {

            ((TextView) dialog.findViewById(R.id.tv_right)).setTextColor(color);
        }

    }
}
