/*
 * Builds and shows a non-cancelable dialog with a title, a message and two buttons whose texts and
 * click listeners come from the caller. showDialog creates a new Dialog on every call and keeps
 * only the latest one; dismissDialog and setTextColor act on that one. The buttons do not close
 * the dialog themselves, so the listeners must call dismissDialog.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class DialogDestroyAccount {
	private Dialog dialog;

	public void showDialog(Context context, String title, String mesg, String left, String right, View.OnClickListener leftListener,
                           View.OnClickListener rightListener){
		// Replaces any earlier dialog in the field without dismissing it.
		dialog = new Dialog(context, R.style.DialogListSelect);
		dialog.setContentView(R.layout.dialog_destroy_account);

		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		TextView tvMesg = dialog.findViewById(R.id.tv_mesg);
		TextView tvLeft = dialog.findViewById(R.id.tv_left);
		TextView tvRight = dialog.findViewById(R.id.tv_right);

		tvTitle.setText(title);
		tvMesg.setText(mesg);
		tvLeft.setText(left);
		tvRight.setText(right);

		tvLeft.setOnClickListener(leftListener);
		tvRight.setOnClickListener(rightListener);

        dialog.setCancelable(false);
        // Exceptions from show, such as a BadTokenException when the activity's window is gone,
        // are printed instead of thrown.
        try {
            dialog.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

    /**
     * Needs a prior showDialog call, because dialog is null until then.
     */
    public void dismissDialog(){
		dialog.dismiss();
	}

	/**
	 * Recolours only the right button, and does nothing before showDialog.
	 */
	public void setTextColor(int color) {
		if (null != dialog) {
			TextView tv = dialog.findViewById(R.id.tv_right);
			tv.setTextColor(color);
		}
	}
}
