/*
 * Shows recorded videos grouped by day in a RecyclerView. Each row has a time heading and a
 * NoScrollGridView whose VideoDataGridListAdapter holds that day's videos.
 */
package lg.cam.liaowang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.LocalVideoDataList;

import library.ui.NoScrollGridView;

/**
 * 每天视频资料
 */
public class VideoDataListAdapter extends RecyclerView.Adapter {
    // 类成员
    public Activity mActivity;
    public List<LocalVideoDataList> videoDataList;

    public VideoDataListAdapter(Activity mActivity,List<LocalVideoDataList> videoDataList) {
        this.mActivity = mActivity;
        this.videoDataList = videoDataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView add the view itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_video_list_item, parent, false);
        return new VideoDataListAdapter.VideoDataListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoDataListAdapter.VideoDataListViewHolder videoDataListViewHolder = (VideoDataListAdapter.VideoDataListViewHolder)holder;
        videoDataListViewHolder.mTime.setText(videoDataList.get(position).getTime());
        // A fresh grid adapter is built on every bind, so a recycled row always shows the videos
        // of its current day. Check and edit state survive this because they live in the
        // LocalVideoData items, not in the adapter.
        videoDataListViewHolder.mGridView.setAdapter(new VideoDataGridListAdapter(mActivity,videoDataList.get(position).getLocalVideoData()));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return videoDataList == null ? 0:videoDataList.size();
    }

    public static class VideoDataListViewHolder extends RecyclerView.ViewHolder {
        public NoScrollGridView mGridView;
        public TextView mTime;
        public VideoDataListViewHolder(@NonNull View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.mTime);
            mGridView = itemView.findViewById(R.id.mGridView);

        }
    }
}
