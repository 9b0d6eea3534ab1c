/*
 * Fills a ListView of share choices, each row showing an AccessDetailData description and a tick
 * image that is visible only for checked entries. The type passed to the constructor decides where
 * counts and items come from and whether rows get bound. Row views are recycled, and their child
 * views are cached in a HoldView kept as the row's tag.
 */
package lg.cam.liaowang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.AccessDetailData;

/**
 * Adapter扩展显示类
 */
public class SelectShareAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<Map<String, Object>> list;
    /**
     * Fixed at construction. A value of 0 takes counts and items from list, any other value takes
     * them from accessDetailData, and 3 is the only value for which getView fills a row.
     */
    private int type = -1;
    List<AccessDetailData>accessDetailData;

    //自定义构造器
    public SelectShareAdapter(Context context,List<AccessDetailData>accessDetailData,int type) {

        this.context = context;
        this.accessDetailData=accessDetailData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;

    }

    // 决定ListView有几行可见
    @Override
    public int getCount() {
        return type == 0 ? list.size() : accessDetailData.size();
    }

    @Override
    public Object getItem(int position) {
        return type == 0 ? list.get(position) : accessDetailData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's text and image views in the row tag, so a recycled row skips the
     * findViewById lookups.
     */
    private class HoldView {
        private TextView tv;
        private ImageView iv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.select_share_item, null);
            holdView = new HoldView();

            holdView.tv = convertView.findViewById(R.id.tv_tip);
            holdView.iv = convertView.findViewById(R.id.iv_tip);
            convertView.setTag(holdView);

        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // Rows are only filled in type 3. In other types a new row keeps its layout defaults and a
        // recycled row keeps what it showed last.
        if (type == 3) {
            if(accessDetailData!=null && accessDetailData.get(position) != null ){
                AccessDetailData data = accessDetailData.get(position);

                holdView.tv.setText(data.getDes());
                if (data.isCheck()) {
                    holdView.iv.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the image's space in the layout, so the row
                    // does not reflow when the check state changes.
                    holdView.iv.setVisibility(View.INVISIBLE);
                }
            }

        }

        return convertView;
    }
}
