/*
 * A Dialog subclass showing request_camera_dialog with agree and don't-agree buttons. Both taps
 * are forwarded to the constructor's listeners, which also decide whether to dismiss.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import lg.cam.liaowang.R;

public class RequestCameraDialog extends Dialog {
    private Button btNoAgree = null;
    private Button btAgree = null;
    private Context mContext;


    public RequestCameraDialog(Context context, View.OnClickListener listenerAgree, View.OnClickListener listenerNotAgree) {
        super(context);
        this.mContext = context;
        initView(listenerAgree, listenerNotAgree);
    }


    private void initView(View.OnClickListener listenerAgree, View.OnClickListener listenerNotAgree) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.request_camera_dialog, null);
        setContentView(view);
        // Touching outside does not close the dialog, but the back key still cancels it because
        // setCancelable is not called.
        setCanceledOnTouchOutside(false);
        btNoAgree = view.findViewById(R.id.no_agree);
        btAgree = view.findViewById(R.id.agree);
        btNoAgree.setOnClickListener(listenerNotAgree);
        btAgree.setOnClickListener(listenerAgree);

    }

}
