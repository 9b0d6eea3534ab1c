/*
 * Builds and shows a non-cancelable two-button dialog with a title and message, all texts and both
 * listeners supplied by the caller. Each showDialog creates a fresh Dialog kept in one field;
 * dismissDialog and setTextColor act on that latest one. The buttons do not close the dialog by
 * themselves, so the listeners are expected to call dismissDialog.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class DialogLoginOut {
	private Dialog dialog;

	public void showDialog(Context context, String title, String message, String left, String right, View.OnClickListener leftListener,
                           View.OnClickListener rightListener){
		dialog = new Dialog(context, R.style.DialogListSelect);
		dialog.setContentView(R.layout.dialog_loginout);

		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		TextView tvMesg = dialog.findViewById(R.id.tv_mesg);
		TextView tvLeft = dialog.findViewById(R.id.tv_left);
		TextView tvRight = dialog.findViewById(R.id.tv_right);

		tvTitle.setText(title);
		tvMesg.setText(message);
		tvLeft.setText(left);
		tvRight.setText(right);

		tvLeft.setOnClickListener(leftListener);
		tvRight.setOnClickListener(rightListener);

        dialog.setCancelable(false);
        // If showing fails, for instance on a finished activity, the exception is printed and the
        // call returns normally.
        try {
            dialog.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

    /**
     * Throws if called before showDialog, because dialog is still null.
     */
    public void dismissDialog(){
		dialog.dismiss();
	}

	/**
	 * Changes only the right button's colour and is ignored when no dialog has been shown.
	 */
	public void setTextColor (int color) {
		if (null != dialog) {
			TextView tv = dialog.findViewById(R.id.tv_right);
			tv.setTextColor(color);
		}
	}
}
