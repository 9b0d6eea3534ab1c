/*
 * Shows a full-screen, non-cancelable dialog that lists alarm entries in a RecyclerView.
 * showDialog sets up the window, inflates the layout, attaches a GGGGAlarmListAdapter over the
 * given list when there is data, and makes both buttons close the dialog. reflashData later
 * redraws the list from that same adapter, so changes to the list passed in appear after calling
 * it.
 */
package lg.cam.liaowang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.adapter.GGGGAlarmListAdapter;
import lg.cam.liaowang.datamodle.GGGGAlarmBean;

public class DialogGGGGAlarm {
	private Dialog dialog;
	RecyclerView recyclerView;
	TextView not_show_again,close_it;
	GGGGAlarmListAdapter adapter;
	public DialogGGGGAlarm() {
	}

	public void showDialog(Activity atx,List<GGGGAlarmBean>list, String x){
		dialog = new Dialog(atx, R.style.DialogStyle);

		Window window=dialog.getWindow();
		if (null!=window) {
			// Full-screen is set before setContentView, as the layout would otherwise not fill the
			// screen.
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);//必须放在SetContentView的前面否则不能全屏
			window.getDecorView().setPadding(0, 0, 0, 0);
			window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
			WindowManager.LayoutParams layoutParams=window.getAttributes();
			layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
			//如果是刘海屏，要显示全屏
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
				layoutParams.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(layoutParams);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
			window.setAttributes(layoutParams);
		}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dl_gggg_alarm);
		recyclerView=dialog.findViewById(R.id.rv);
		not_show_again=dialog.findViewById(R.id.not_show_again);
		close_it=dialog.findViewById(R.id.close_it);
		// With a null or empty list, or no RecyclerView in the layout, no adapter is created and
		// the list stays empty.
		if(recyclerView!=null&&list!=null&&list.size()>0){
			 adapter=new GGGGAlarmListAdapter(list);//适配器
			adapter.setActivity(atx);
			 //RecyclerView样式种类  （LinearLayoutManager,GridLayoutManager，StaggeredGridLayoutManager）
			LinearLayoutManager linearLayoutManager=new LinearLayoutManager(atx);
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setAdapter(adapter);
		}
		if(not_show_again!=null){
			// Both this button and close_it only dismiss the dialog; neither records anything.
			not_show_again.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog();
				}
			});
		}
		if(close_it!=null){
			close_it.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog();
				}
			});
		}


        // A failing show, for example after the activity's window is gone, is logged and not
        // rethrown.
        try {
            dialog.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

    public void dismissDialog(){
		dialog.dismiss();
	}

	public boolean isShow() {
		if (null != dialog && dialog.isShowing()) {
			return true;
		}
		return false;
	}

	public boolean dialogIsNotNull() {
		if (null != dialog) {
			return true;
		}
		return false;
	}
	/**
	 * Works only after a showDialog call that created the adapter, meaning a non-empty list and a
	 * found RecyclerView.
	 */
	public void reflashData(){
		adapter.notifyDataSetChanged();
	}
}
