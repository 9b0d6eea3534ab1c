/*
 * Binds each GGGGAlarmBean to a row of the item_gggg_alarm_tip layout. The row shows the card's
 * ICCID and device name. The card state, where 1 is usable, 2 is about to be stopped and 3 is
 * stopped, selects a label and colour for two text views, one describing the card and one
 * describing the device. All of these values are read from the item on each bind.
 */
package lg.cam.liaowang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.GGGGAlarmBean;

public class GGGGAlarmListAdapter extends BaseQuickAdapter<GGGGAlarmBean, BaseViewHolder> {


    Activity activity;
    public GGGGAlarmListAdapter(List<GGGGAlarmBean> data) {
        super(R.layout.item_gggg_alarm_tip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GGGGAlarmBean item) {
        // A null item leaves every view in the row as it was.
        if (item != null) {
            //ICCID
            if (!TextUtils.isEmpty(item.getIccid()))
                helper.setText(R.id.item_iccid_tv, item.getIccid());
            else
                helper.setText(R.id.item_iccid_tv, "");

            //卡的状态
            if (item.getState() == 1) {//可用
                // Only states 1, 2 and 3 set text and colour here; any other value leaves the
                // label's previous text and colour in place.
                helper.setText(R.id.item_state_tv, getContext().getString(R.string.gggg_dev_can_use));
                helper.setTextColor(R.id.item_state_tv, getContext().getResources().getColor(R.color.zc_all));
            } else if (item.getState() == 2) {//将关停
                helper.setText(R.id.item_state_tv, getContext().getString(R.string.gggg_dev_will_end));
                helper.setTextColor(R.id.item_state_tv, getContext().getResources().getColor(R.color.djh_red));
            } else if (item.getState() == 3) {//已关停
                helper.setText(R.id.item_state_tv, getContext().getString(R.string.gggg_dev_had_stop));
                helper.setTextColor(R.id.item_state_tv, getContext().getResources().getColor(R.color.jjgq));
            }

            //设备名称
            if (!TextUtils.isEmpty(item.getDev_name()))
                helper.setText(R.id.item_dev_name_tv, item.getDev_name());
            else
                helper.setText(R.id.item_dev_name_tv, "");

            //设备状态文案
            if (item.getState() == 1) {//可用
                // The device tip uses the same state values and colours as the state label above,
                // with its own message strings.
                helper.setText(R.id.item_dev_tip_tv, getContext().getString(R.string.gggg_dev_card_nomal));
                helper.setTextColor(R.id.item_dev_tip_tv, getContext().getResources().getColor(R.color.zc_all));
            } else if (item.getState() == 2) {//将关停
                helper.setText(R.id.item_dev_tip_tv, getContext().getString(R.string.gggg_dev_card_will_use_out));
                helper.setTextColor(R.id.item_dev_tip_tv, getContext().getResources().getColor(R.color.djh_red));
            } else if (item.getState() == 3) {//已关停
                helper.setText(R.id.item_dev_tip_tv, getContext().getString(R.string.gggg_dev_card_stop));
                helper.setTextColor(R.id.item_dev_tip_tv, getContext().getResources().getColor(R.color.jjgq));
            }

            helper.getView(R.id.item_gggg_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextUtils.isEmpty(item.getDev_url());
                }
            });

            helper.getView(R.id.item_gggg_support).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextUtils.isEmpty(item.getDev_support());
                }
            });
        }
    }

    /**
     * Stores the activity in a field of the adapter; the constructor does not set it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
