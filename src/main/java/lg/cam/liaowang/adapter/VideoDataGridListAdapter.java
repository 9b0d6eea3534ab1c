/*
 * Fills a grid with one cell per locally recorded video. Each cell shows a snapshot image read
 * from a file, the start time, the duration, and an edit-mode checkbox whose state is written back
 * into the item. A cell's holder is built once and stored as the view's tag. The checkbox tag and
 * the cell click listener are reset on every bind, so a recycled cell always acts on its current
 * position. Clicking a cell that has a record calls showVideo, which opens ShowLocalVideoActivity
 * with the record's fields as extras.
 */
package lg.cam.liaowang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;
import lg.cam.liaowang.R;
import lg.cam.liaowang.ShowLocalVideoActivity;
import lg.cam.liaowang.datamodle.LocalVideoData;
import lg.cam.liaowang.datamodle.SearchCamRecord;
import lg.cam.liaowang.datamodle.TimeUtils;

/**
 * 显示每天视频资料
 */
public class VideoDataGridListAdapter extends BaseAdapter {
    // 类成员
    public Activity mActivity;
    private DisplayMetrics mDisplayMetrics;
    private List<LocalVideoData> localVideoData;

    public VideoDataGridListAdapter(Activity mActivity, List<LocalVideoData> localVideoData) {
        this.mActivity = mActivity;
        this.localVideoData = localVideoData;
        this.mDisplayMetrics = this.mActivity.getResources().getDisplayMetrics();
    }


    @Override
    public int getCount() {
        return localVideoData.size();
    }

    @Override
    public Object getItem(int position) {
        return localVideoData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoDataGridListHodler hodler = null;
        if (convertView == null) {
            hodler = new VideoDataGridListHodler();
            convertView = View.inflate(mActivity, R.layout.local_video_gridlist_item, null);
            hodler.videoPic = convertView.findViewById(R.id.videoPic);
            hodler.videoName = convertView.findViewById(R.id.videoName);
            hodler.videoDate = convertView.findViewById(R.id.videoDate);

            hodler.videoItemRoot = convertView.findViewById(R.id.videoItemRoot);
            hodler.selectCheckBox = convertView.findViewById(R.id.selectCheckBox);
            hodler.selectFy = convertView.findViewById(R.id.selectFy);
            // The anonymous listener needs an effectively final reference. It is attached only
            // once per inflated view, so it must not capture the position.
            final VideoDataGridListHodler finalHodler = hodler;
            hodler.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item this view shows now, set on each bind; a recycled view shows
                    // another position than the one it was inflated for.
                    int position = (Integer) v.getTag();
                    if (localVideoData != null) {
                        if (localVideoData.get(position) != null) {
                            localVideoData.get(position).setCheck(finalHodler.selectCheckBox.isChecked());
                        }
                    }

                }
            });
            convertView.setTag(hodler);
        } else {
            hodler = (VideoDataGridListHodler) convertView.getTag();
        }

        if (localVideoData != null) {
            if (localVideoData.get(position) != null) {
                LocalVideoData data = localVideoData.get(position);
                SearchCamRecord record = data.getSearchCamRecord();
                // In edit mode both the checkbox and its overlay show; otherwise they are GONE and
                // take no space.
                if (data.isEditMode()) {
                    hodler.selectCheckBox.setVisibility(View.VISIBLE);
                    hodler.selectFy.setVisibility(View.VISIBLE);
                } else {
                    hodler.selectCheckBox.setVisibility(View.GONE);
                    hodler.selectFy.setVisibility(View.GONE);
                }
                // Stores the position that the click listener reads back. setChecked does not fire
                // an OnClickListener, so restoring the saved state here writes nothing back into
                // the item.
                hodler.selectCheckBox.setTag(position);
                hodler.selectCheckBox.setChecked(data.isCheck());
                if(record != null) {
                    // Shifts the record time by zoneMin minutes before formatting it as the cell
                    // title; for example, zoneMin 480 adds 480*60 = 28800 seconds.
                    String datestring = TimeUtils.UtcS2UtcString(record.time+record.zoneMin*60);
                    hodler.videoName.setText(datestring);
                    //录像时长
                    int min = record.duation/600;
                    // duation counts tenths of a second. For example, 1234 gives 1234/600 = 2
                    // minutes and (1234%600)/10 = 34/10 = 3 seconds, so the cell shows 2分 3秒.
                    int sec = (record.duation%600)/10;

                    hodler.videoDate.setText("时长:"+min + "分 " + sec+"秒");
                }

                // A 32-byte device id built from the name's default-charset bytes. A name longer
                // than 32 bytes is not copied and the buffer stays cleared.
                byte[] devStrId = new byte[32];
                JniComunicationThread.BytesMemSet(devStrId, (byte) 0);
                if (data.getName().getBytes().length <= 32) {
                    System.arraycopy(data.getName().getBytes(), 0, devStrId, 0, data.getName().getBytes().length);
                }

                // The snapshot path is derived from the device id, record time and zone. With no
                // record there is no path, and the image view is not updated at all.
                String videoPicPath = record != null
                        ? CustomApplication.GetLocalRecordSnapMediaPath(devStrId, record.time, record.zoneMin)
                        : null;
                FileInputStream fis = null;
                if (videoPicPath != null) {
                    try {
                        fis = new FileInputStream(new File(videoPicPath));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    hodler.videoPic.setImageBitmap(BitmapFactory.decodeStream(fis));
                    // Closing happens only after decodeStream has read the stream. fis is still
                    // null if opening the file failed.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                hodler.videoPic.setBackgroundColor(Color.LTGRAY);

                // Set again on every bind so the click opens the video at this row's current
                // position; an item without a record has no video to open.
                hodler.videoItemRoot.setOnClickListener(record == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showVideo(position);

                    }
                });
            }
        }

        return convertView;
    }

    /**
     * The item at position must have a record, or record.time fails. getView guarantees this by
     * attaching the click listener only for items that have one.
     */
    public void showVideo(int position) {
        Intent intent = new Intent(mActivity, ShowLocalVideoActivity.class);
        LocalVideoData data = localVideoData.get(position);
        SearchCamRecord record = data.getSearchCamRecord();
        intent.putExtra("devName", data.getName());
        intent.putExtra("time", record.time);
        intent.putExtra("zoneMin", record.zoneMin);
        intent.putExtra("duation", record.duation);
        intent.putExtra("fileSizeKbOrMediaSeqs",record.fileSizeKbOrMediaSeqs);
        mActivity.startActivity(intent);
    }

    /**
     * View references looked up once per inflated cell and kept in that cell's tag.
     */
    class VideoDataGridListHodler {
        ImageView videoPic;
        TextView videoName;
        TextView videoDate;
        RelativeLayout videoItemRoot;
        CheckBox selectCheckBox;
        RelativeLayout selectFy;
    }
}
