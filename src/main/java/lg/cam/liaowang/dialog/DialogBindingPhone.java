/*
 * Shows a dialog with an agree button and a cancel button, each wired straight to a caller
 * listener. The dialog never dismisses itself, so those listeners have to call dismiss.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class DialogBindingPhone extends Dialog {
	private Context mContext;
	private TextView btAgree = null;
	private TextView btCance = null;

	public DialogBindingPhone(Context context,  View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		super(context);
		mContext = context;
		initView(confirmListener,cancelListener);
	}

	private void initView(View.OnClickListener confirmListener,View.OnClickListener cancelListener) {
		// Inflated with no parent, and tapping outside the dialog does not close it; the back key
		// still can, since cancelable is left at its default.
		View view = LayoutInflater.from(mContext).inflate(R.layout.binding_phone_dialog, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		 btAgree = view.findViewById(R.id.agree);
		 // The listener is attached as given, so a null listener leaves the button without a click
		 // action.
		 btAgree.setOnClickListener(confirmListener);
		 btCance = view.findViewById(R.id.cancel);
		 btCance.setOnClickListener(cancelListener);
	}
}
