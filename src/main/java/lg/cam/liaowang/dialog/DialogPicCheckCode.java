/*
 * Shows a full-screen, non-cancelable dialog built from layout dl_vd_code, then lets the caller
 * change its image, reload icon, error text and loading panel while it is open. showDialog has to
 * run first: it creates the Dialog kept in the field that the other methods read, and each new
 * call replaces that field with a fresh Dialog. setImage, setErrorMsg, startLoading and
 * stopLoading find their views by id inside that dialog's content. isShow and dialogIsNotNull
 * check the field for null before reporting.
 */
package lg.cam.liaowang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class DialogPicCheckCode {
    private Dialog dialog;
    public void showDialog(Activity activity,String msg){

        dialog = new Dialog(activity,R.style.DialogStyle);

        Window window = dialog.getWindow();
        if (window != null) {
            // FLAG_FULLSCREEN hides the status bar while the dialog is up.
            window.setFlags(	WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN );
            // The decor view has default padding, so zeroing it lets the content reach the window
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);

            // A transparent decor leaves only the layout's own background visible.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

            WindowManager.LayoutParams lp = window.getAttributes();
            // Both sizes take effect through setAttributes(lp) after the API check below.
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            // layoutInDisplayCutoutMode exists only from API 28 (P). SHORT_EDGES lets the window
            // draw into the cutout area, so a full-screen dialog is not pushed down by a notch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp2 = window.getAttributes();
                lp2.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp2);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            }
            window.setAttributes(lp);
        }
        // With cancelable off, the back key does not close the dialog, so only dismissDialog
        // closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dl_vd_code);

        // show() can throw, for example when the activity is already finishing. The exception is
        // only printed, and the dialog stays unshown.
        try {
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    public boolean isShow() {
        // This is false both before the first showDialog and after a dismiss.
        return dialog!=null?dialog.isShowing():false;
    }

    public boolean dialogIsNotNull(){
        return dialog!=null? true:false;
    }

    /**
     * A non-null bitmap replaces the image and hides re_load_iv. A null bitmap puts the re_wait
     * placeholder in its place and shows re_load_iv.
     */
    public void setImage(Bitmap bitmap) {
        if(bitmap!=null){
            ((ImageView)dialog.findViewById(R.id.img_iv)).setImageBitmap(bitmap);
            dialog.findViewById(R.id.re_load_iv).setVisibility(View.GONE);
        }else {
            ((ImageView)dialog.findViewById(R.id.img_iv)).setImageResource(R.mipmap.re_wait);
            dialog.findViewById(R.id.re_load_iv).setVisibility(View.VISIBLE);
        }

    }

    /**
     * The text is set and then made visible. No method in this class hides it again.
     */
    public void setErrorMsg(String msg) {
        ((TextView)dialog.findViewById(R.id.error_txt)).setText(msg);
        dialog.findViewById(R.id.error_txt).setVisibility(View.VISIBLE);
    }

    public void startLoading() {
        dialog.findViewById(R.id.loading_ll).setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        dialog.findViewById(R.id.loading_ll).setVisibility(View.GONE);

    }
}
