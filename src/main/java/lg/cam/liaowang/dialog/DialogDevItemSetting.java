/*
 * Shows a full-screen settings sheet for one camera with an alarm-push switch, a link to the
 * settings screen and a rename action. showDialog stores the node and activity, configures the
 * window, inflates the layout and wires each control. The switch flips a bit in node.dbFlags and
 * sends it to the server, settings starts CamSetActivity1 with the client id, and rename opens a
 * DialogDevEditName whose OK button writes the new name into the node and sends it. Subclasses
 * supply onDistroy, which runs after the rename OK tap.
 */
package lg.cam.liaowang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.kyleduo.switchbutton.SwitchButton;

import lg.cam.liaowang.CamSetActivity1;
import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;
import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgSetAppShowName;
import lg.cam.liaowang.datamodle.MsgSetBindedDevAuthority;

/**
 * Subclasses implement onDistroy to react once a rename dialog is confirmed.
 */
public abstract class DialogDevItemSetting {
	private Dialog dialog;
	private CameraDispDev mNode=null;
	private Activity mAtx=null;
	private SwitchButton sbAlarmChange=null;
	private LinearLayout llSbAlarmChange=null;
	public DialogDevItemSetting() {
	}

	/**
	 * Each call replaces the stored node, activity and dialog; the click handlers read mNode and
	 * mAtx at click time.
	 */
	public void showDialog(Activity atx, CameraDispDev node){
		mNode=node;
		mAtx=atx;
		dialog = new Dialog(atx, R.style.DialogStyle);

		Window window=dialog.getWindow();
		if (null!=window) {
			// Full-screen must be set before setContentView, or the dialog does not cover the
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
		dialog.setContentView(R.layout.dl_dev_item_setting);
		// Tapping the bottom area closes the sheet without any other action.
		dialog.findViewById(R.id.bottom_ly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogIsNotNull()) {
					dismissDialog();
				}
			}
		});
		llSbAlarmChange = dialog.findViewById(R.id.ll_alarmChangeSwitch);
		// The switch row is shown only when the device's hardware bits report push-message
		// support.
		if (JniComunicationThread.isSupportPushMsg(node.hardConfigBits1)) {
			llSbAlarmChange.setVisibility(View.VISIBLE);
		} else {
			llSbAlarmChange.setVisibility(View.GONE);
		}
		sbAlarmChange = dialog.findViewById(R.id.alarmChangeSwitch);
		if(JniComunicationThread.isPushMsg(node.dbFlags)) {
			sbAlarmChange.setChecked(true);
		} else {
			sbAlarmChange.setChecked(false);
		}
		sbAlarmChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The 0x04 bit of dbFlags is flipped only when logged in, but the message is sent
				// with dbFlags either way.
				if (CustomApplication.pCameraDispList.isLogin == 1) {
					node.dbFlags ^= 0x04;
				}

				Log.i("lgTest", "node name=" + node.name + " clientId=" + node.clientID + " phone name=" +
						CustomApplication.pCameraDispList.name + " clientId=" + CustomApplication.pCameraDispList.clientID);
				MsgSetBindedDevAuthority.sendMsgSetBindedDevAuthority(node.name, node.clientID,
						CustomApplication.pCameraDispList.name,
						CustomApplication.pCameraDispList.clientID, node.dbFlags);
			}
		});
		// The client id goes to the settings screen under the extra key "clientId"; the sheet
		// closes whether or not mNode is set.
		dialog.findViewById(R.id.setting_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNode!=null) {
					Intent intent = new Intent();
					intent.putExtra("clientId", mNode.clientID);
					Log.i("lgTest", "name=" + JniComunicationThread.getStringFromByte(mNode.name)
							+ " clientid=" +mNode.clientID);
					intent.setClass(mAtx, CamSetActivity1.class);
					mAtx.startActivity(intent);
				}
				if (dialogIsNotNull()) {
					dismissDialog();
				}
			}
		});
		dialog.findViewById(R.id.edit_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final DialogDevEditName dialogDevEditName=new DialogDevEditName();
				// The rename dialog receives the client id as text and the current name decoded
				// from appShowName.
				dialogDevEditName.showDialog(mAtx,mAtx.getString(R.string.edit_dev_name),""+mNode.clientID,
						JniComunicationThread.getStringFromByte(mNode.appShowName),
						mAtx.getString(R.string.cancel), mAtx.getString(R.string.ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogDevEditName.dismissDialog();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String newName=dialogDevEditName.getDevNewName();
								// Only names whose encoded byte length is within Name_Max_Len are
								// stored; longer names are dropped, but onDistroy still runs and
								// the dialog still closes.
								if(newName.getBytes().length<=JniComunicationThread.Name_Max_Len) {
									CustomApplication.mainActivityCamListNeedFlash=true;
									// Zeroing first keeps old bytes from surviving: renaming
									// "Garage" (6 bytes) to "Door" (4 bytes) would otherwise leave
									// "ge" in bytes 4 and 5.
									JniComunicationThread.BytesMemSet(mNode.appShowName,(byte)0);
									System.arraycopy(newName.getBytes(), 0,mNode.appShowName, 0,newName.getBytes().length);
									MsgSetAppShowName.sendMsgSetAppShowName(mNode.name,mNode.clientID,node.appShowName);
								}
								onDistroy();
								dialogDevEditName.dismissDialog();
							}
						});
				// The settings sheet closes at once while the rename dialog stays open on its own.
				if (dialogIsNotNull()) {
					dismissDialog();
				}
			}
		});
        try {
            dialog.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

    /**
     * Needs showDialog first; dialog is null before that.
     */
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

	public abstract void onDistroy();
}
