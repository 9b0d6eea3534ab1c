/*
 * GridView adapter for one list of local pictures. Each cell decodes the image file at its item's
 * path into a RoundedImageView. It shows a checkbox only in edit mode, and a click on the checkbox
 * writes the checked state back to that item. Tapping the image opens ShowLocalImageActivity with
 * the file path. Cells are reused: a holder stored as the view's tag keeps the cell's views, while
 * the position is refreshed on every bind.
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
import android.widget.FrameLayout;

import com.rishabhharit.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.ShowLocalImageActivity;
import lg.cam.liaowang.datamodle.LocalPicData;

public class PicDataGridListAdapter extends BaseAdapter {

    public Activity mActivity;
    private List<LocalPicData> picDataGridList;
    private DisplayMetrics mDisplayMetrics;

    public PicDataGridListAdapter(Activity mActivity, List<LocalPicData> picDataGridList) {
        this.mActivity = mActivity;
        this.picDataGridList = picDataGridList;
        mDisplayMetrics = mActivity.getResources().getDisplayMetrics();
    }


    @Override
    public int getCount() {
        return picDataGridList.size();
    }

    @Override
    public Object getItem(int position) {
        return picDataGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        PicDataGridListHodler hodler = null;
        View view = null;
        FileInputStream is = null;
        // A new cell, with its holder and checkbox listener, is built only when there is no view
        // to reuse.
        if (convertView == null) {
            hodler = new PicDataGridListHodler();
            view = View.inflate(mActivity, R.layout.local_pic_gridlist_item, null);
            hodler.picImage = view.findViewById(R.id.picImage);
            hodler.selectCheckBox = view.findViewById(R.id.selectCheckBox);
            // A final copy lets the anonymous listener reach this cell's checkbox.
            final PicDataGridListHodler finalHodler = hodler;
            hodler.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item this cell shows now, set on each bind; a recycled cell shows
                    // another position than the one it was inflated for.
                    int position = (Integer) view.getTag();
                    if (picDataGridList != null) {
                        if (picDataGridList.get(position) != null) {
                            // The click has already toggled the checkbox, so isChecked gives the
                            // new state.
                            picDataGridList.get(position).setCheck(finalHodler.selectCheckBox.isChecked());
                        }
                    }
                }
            });
            hodler.selectFy = view.findViewById(R.id.selectFy);
            view.setTag(hodler);
        } else {
            view = convertView;
            hodler = (PicDataGridListHodler) view.getTag();
        }
        if (picDataGridList != null) {
            if (picDataGridList.get(position) != null) {
                LocalPicData localPicData = picDataGridList.get(position);
                if(!localPicData.isEditeMode()){
                    hodler.selectCheckBox.setVisibility(View.GONE);
                }else{
                    hodler.selectCheckBox.setVisibility(View.VISIBLE);
                }
                // The tag is reset on every bind so the listener reads the position this cell
                // shows now.
                hodler.selectCheckBox.setTag(position);
                // setChecked does not trigger the click listener, so restoring the state here does
                // not write back to the item.
                hodler.selectCheckBox.setChecked(localPicData.isCheck());
                // The cyan background sits behind the picture.
                hodler.picImage.setBackgroundColor(Color.CYAN);
                // If the file is missing the exception is logged and is stays null.
                try {
                    File mImageFile = new File(localPicData.getPath());
                    is = new FileInputStream(mImageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                hodler.picImage.setImageBitmap(BitmapFactory.decodeStream(is));
                // The stream is closed after decoding, whether or not a bitmap was produced.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A new listener is set on each bind so a tap opens the picture at the position
                // just bound.
                hodler.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(position);
                    }
                });
            }
        }

        return view;
    }

    /**
     * Passes the item's file path under the "fileName" extra; position must be a valid index into
     * the list.
     */
    public void showImage(int position){
        Intent intent = new Intent(mActivity, ShowLocalImageActivity.class);
        intent.putExtra("fileName",picDataGridList.get(position).getPath());
        mActivity.startActivity(intent);
    }

    /**
     * Holds one cell's views, looked up once when the cell is inflated.
     */
    class PicDataGridListHodler {
        RoundedImageView picImage;
        CheckBox selectCheckBox;
        FrameLayout selectFy;
    }
}
