/*
 * Shows a popup with two choices, 高清 and 标清 (HD and SD), and forwards the tap to the listener the
 * caller gave for that choice. The constructor stores both listeners and sets the content view;
 * BasePopupWindow then hands the inflated view to onViewCreated, which finds the two TextViews and
 * routes their clicks to onClick. setViewByType only recolours the two labels, so it must be
 * called after the content view exists. Each tap closes the popup.
 */
package lg.cam.liaowang.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lg.cam.liaowang.R;

import razerdp.basepopup.BasePopupWindow;

public class DefinitionPop extends BasePopupWindow implements View.OnClickListener {
    /**
     * Held as an Activity, so the constructor throws ClassCastException if given any other
     * Context.
     */
    Activity mContext;
    TextView tvHd, tvSd;
    View.OnClickListener mfastListener,mhightListener;


    public DefinitionPop(Context context, View.OnClickListener fastListener, View.OnClickListener hightListener) {
        super(context);
        mContext = (Activity) context;
        mfastListener = fastListener;
        mhightListener = hightListener;
        // Setting the content view here leads to onViewCreated, which fills tvHd and tvSd.
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_definition);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        tvHd = contentView.findViewById(R.id.tv_hd);
        tvSd = contentView.findViewById(R.id.tv_sd);
        tvHd.setOnClickListener(this);
        tvSd.setOnClickListener(this);
    }

    /**
     * A streamType of 1 gives tvHd the highlight colour and tvSd white; any other value, such as 0
     * or 2, does the opposite.
     */
    public void setViewByType(int streamType) {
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
        // The forwarded view is the matching label, not v, and a null listener is skipped but
        // still dismisses.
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
