/*
 * Shows the same HD/SD choice popup as DefinitionPop, using the landscape layout, and forwards
 * each tap to the matching caller listener. The constructor keeps the two listeners and sets the
 * content view, onViewCreated binds the two labels, and onClick passes the tapped label on and
 * then dismisses. setViewByType recolours the labels to mark the current stream and needs
 * onViewCreated to have run first.
 */
package lg.cam.liaowang.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lg.cam.liaowang.R;

import razerdp.basepopup.BasePopupWindow;

public class DefinitionPopLand extends BasePopupWindow implements View.OnClickListener {
    /**
     * Cast from the constructor's Context, so a non-Activity context fails at construction.
     */
    Activity mContext;
    TextView tvHd, tvSd;
    View.OnClickListener mfastListener,mhightListener;


    public DefinitionPopLand(Context context, View.OnClickListener fastListener, View.OnClickListener hightListener) {
        super(context);
        mContext = (Activity) context;
        mfastListener = fastListener;
        mhightListener = hightListener;
        // The labels are bound only after this content view is created, so setViewByType is unsafe
        // to call before it.
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_definition_land);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        tvHd = contentView.findViewById(R.id.tv_hd);
        tvSd = contentView.findViewById(R.id.tv_sd);
        tvHd.setOnClickListener(this);
        tvSd.setOnClickListener(this);
    }

    public void setViewByType(int streamType) {
        // Value 1 highlights the HD label; every other value highlights the SD label.
        if (streamType == 1) {
            tvHd.setTextColor(mContext.getResources().getColor(R.color.topbar_bg));
            tvSd.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvHd.setTextColor(mContext.getResources().getColor(R.color.white));
            tvSd.setTextColor(mContext.getResources().getColor(R.color.topbar_bg));
        }
    }

    @Override
    public void onClick(View v) {
        // After the listener (if not null) runs, the popup is dismissed whichever label was
        // tapped.
        int id = v.getId();
        if (id == R.id.tv_hd) { // 高清
            if (mhightListener != null) {
                mhightListener.onClick(tvHd);
            }
        } else if (id == R.id.tv_sd) { // 标清
            if (mfastListener != null) {
                mfastListener.onClick(tvSd);
            }
        }
        dismiss();
    }
}
