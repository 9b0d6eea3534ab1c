/*
 * Shows a single-choice list of AccessDetailData rows and reports the confirmed pick to the
 * subclass through onSelect. showDialogChangeAccess resets the selection, builds the dialog and
 * adapter, and wires the list and both buttons. Tapping a row marks only that row as checked and
 * records its position; the right button calls onSelect with that row if one was picked, and the
 * left button closes without a callback. setTvTitle relies on tvTitle, which is only set once
 * showDialogChangeAccess has run.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.adapter.SelectShareAdapter;
import lg.cam.liaowang.datamodle.AccessDetailData;

public abstract class DialogListMessage {
	private Dialog dialog;
	private ListView listView;
	/**
	 * Stays -1 until a row is tapped, which lets the confirm button tell whether a choice was
	 * made.
	 */
	private int selectedPosition=-1;
	private TextView tvTitle;

	/**
	 * Call only after showDialogChangeAccess; tvTitle is null before it.
	 */
	public void setTvTitle(String title) {
		tvTitle.setText(title);
	}

    public void showDialogChangeAccess(Context context, final List<AccessDetailData> listData, int jurisdiction){
    	selectedPosition=-1;
		dialog = new Dialog(context, R.style.DialogListSelect);
		dialog.setContentView(R.layout.dialog_list_select);

		listView = dialog.findViewById(R.id.lv_share_access);
		tvTitle = dialog.findViewById(R.id.tv_title);
		TextView tvLeft = dialog.findViewById(R.id.tv_left);
		TextView tvRight = dialog.findViewById(R.id.tv_right);

		final SelectShareAdapter selectShareAdapter = new SelectShareAdapter(context,listData, jurisdiction);
		listView.setAdapter(selectShareAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				selectedPosition = i;
				Log.i("lgTest", "position=" + i);
				// For a 4-row list with row 2 tapped, the checks become false, false, true, false,
				// so exactly one row is marked.
				for (int j = 0; j < listData.size(); j++){
					if (j == i) {
						listData.get(j).setIsCheck(true);
					}else {
						listData.get(j).setIsCheck(false);
					}
				}
				selectShareAdapter.notifyDataSetChanged();
			}
		});

		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("lgTest","tv_left selectedPosition="+ selectedPosition);
				dialog.dismiss();
			}
		});

		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("lgTest","tv_right selectedPosition="+ selectedPosition);
				// With row 2 chosen this calls onSelect(listData.get(2), 2); without a choice the
				// dialog just closes.
				if (selectedPosition != -1) {
					onSelect(listData.get(selectedPosition), selectedPosition);
				}
				dialog.dismiss();
			}
		});

        // Unlike the other dialogs here, show is not wrapped, so a failure to show is thrown to
        // the caller.
        dialog.show();
	}

    public void dismissDialog(){
		dialog.dismiss();
	}

	public abstract void onSelect(AccessDetailData accessDetailData, int postion);

}
