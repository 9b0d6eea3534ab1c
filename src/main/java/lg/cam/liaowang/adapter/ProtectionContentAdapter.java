/*
 * Colours one segment of a vertical time bar for each ProContentBean. A value of 15 marks the
 * segment as selected and draws it in the selected colour; any other value draws it in the divider
 * colour. Position 0 gets a top-shaped drawable, position 23 a bottom-shaped one, and every other
 * position a plain colour.
 */
package lg.cam.liaowang.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.ProContentBean;

public class ProtectionContentAdapter extends BaseQuickAdapter<ProContentBean, BaseViewHolder> {

    public ProtectionContentAdapter(List<ProContentBean> data) {
        super(R.layout.item_protection_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProContentBean item) {
        int value = item.getValue();
        View lineContent = helper.getView(R.id.line_content);
        // The position is looked up from the item in the adapter's data, e.g. the 24th item gives
        // 23 and takes the bottom shape.
        int position = getItemPosition(item);
        if (position == 0) {//第一个时间段
            if (value == 15) {
                lineContent.setBackgroundResource(R.drawable.shape_time_top_blue);
            } else {
                lineContent.setBackgroundResource(R.drawable.shape_time_top_gray);
            }
        } else if (position == 23) {//最后一个时间段
            if (value == 15) {
                lineContent.setBackgroundResource(R.drawable.shape_time_bottom_blue);
            } else {
                lineContent.setBackgroundResource(R.drawable.shape_time_bottom_gray);
            }
        } else {//中间的时间段
            if (value == 15) {
                lineContent.setBackgroundColor(getContext().getResources().getColor(R.color.main_select_text_color));
            } else {
                lineContent.setBackgroundColor(getContext().getResources().getColor(R.color.divider));
            }
        }
    }
}
