/*
 * Outer RecyclerView adapter for local pictures grouped by time. Each row shows its group's time
 * text above a NoScrollGridView. The grid lists that group's pictures through a
 * PicDataGridListAdapter that shares this adapter's activity.
 */
package lg.cam.liaowang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.LocalPicDataList;

import library.ui.NoScrollGridView;

public class PicDataListAdapter extends RecyclerView.Adapter {
    public Activity mActivity;
    public List<LocalPicDataList> picDataList;

    public PicDataListAdapter(Activity mActivity, List<LocalPicDataList> picDataList) {
        this.mActivity = mActivity;
        this.picDataList = picDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicDataListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.local_pic_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PicDataListViewHolder picDataListViewHolder = (PicDataListViewHolder) holder;
        picDataListViewHolder.mTime.setText(picDataList.get(position).getTime());
        // A new grid adapter is made on every bind, so a recycled row shows the pictures of the
        // group it is bound to now.
        picDataListViewHolder.mGridView.setAdapter(new PicDataGridListAdapter(mActivity, picDataList.get(position).getLocalPicData()));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        if(picDataList == null){
            return 0;
        }
        return picDataList.size();
    }

    public static class PicDataListViewHolder extends RecyclerView.ViewHolder {
        public TextView mTime;
        public NoScrollGridView mGridView;

        public PicDataListViewHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.mTime);
            mGridView = itemView.findViewById(R.id.mGridView);
        }
    }
}
