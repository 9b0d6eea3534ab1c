/*
 * A dialog that shows a caller-supplied message with one confirm button, whose listener is
 * attached directly. Touches outside do not close it, and nothing here dismisses it, so the
 * listener must do so.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class DialogNeedLogin extends Dialog {
	private Context mContext;
	private TextView btAgree = null;
	private TextView tvMessage = null;
	public DialogNeedLogin(Context context,View.OnClickListener confirmListener, String message) {
		super(context);
		mContext = context;
		initView(confirmListener, message);
	}

	private void initView(View.OnClickListener confirmListener, String message) {
		// Inflated without a parent and set as the content; the back key can still cancel because
		// cancelable keeps its default.
		View view = LayoutInflater.from(mContext).inflate(R.layout.need_login_dialog, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		btAgree = view.findViewById(R.id.agree);
		btAgree.setOnClickListener(confirmListener);
		tvMessage = view.findViewById(R.id.message);
		tvMessage.setText(message);
	}
}
