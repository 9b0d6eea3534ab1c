/*
 * Shows a non-cancelable rename dialog that displays a device id and its old name, with two
 * caller-supplied buttons. showDialog builds and shows a new Dialog each time; getDevNewName then
 * reads the text typed into that dialog, and dismissDialog closes it. The button listeners decide
 * what happens, so the OK listener usually reads getDevNewName before dismissing.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class DialogDevEditName {
	private Dialog dialog;

	public void showDialog(Context context, String title, String devId, String devOldName, String left, String right, View.OnClickListener leftListener,
                           View.OnClickListener rightListener){
		dialog = new Dialog(context, R.style.DialogListSelect);
		dialog.setContentView(R.layout.dialog_dev_edit_name);

		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		TextView tvDevId = dialog.findViewById(R.id.tv_dev_id);
		TextView tvDevOldName = dialog.findViewById(R.id.tv_dev_oldName);
		TextView tvLeft = dialog.findViewById(R.id.tv_left);
		TextView tvRight = dialog.findViewById(R.id.tv_right);

		tvTitle.setText(title);
		tvDevId.setText(devId);
		tvDevOldName.setText(devOldName);
        tvLeft.setText(left);
        tvRight.setText(right);

		tvLeft.setOnClickListener(leftListener);
		tvRight.setOnClickListener(rightListener);

        dialog.setCancelable(false);
        // Show failures, such as a dead window token, are printed and otherwise ignored.
        try {
            dialog.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

    public void dismissDialog(){
		dialog.dismiss();
	}

	/**
	 * Requires showDialog to have run. Returns the trimmed input, so "  Cam1 " becomes "Cam1", and
	 * returns "" if the edit field is absent.
	 */
	public String getDevNewName() {
		EditText et = dialog.findViewById(R.id.dev_newName);
		String newName = "";
		if (null != et) {
			newName = et.getText().toString().trim();
		}
		return newName;
	}
}
