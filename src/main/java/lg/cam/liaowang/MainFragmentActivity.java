/*
 * Hosts a bottom tab bar of three clickable rows (device, message, mine) and swaps the matching
 * fragments inside one container. onCreate binds the views, takes back any fragments the manager
 * restored, then fires the device row's click so the device tab is shown first. Each click builds
 * one transaction that hides every known fragment and then adds the chosen one on first use or
 * shows it after that, while the tab text and icons are reset and the chosen tab is highlighted.
 * The mine tab first refreshes the shared camera list and sends the user to LoginActivity when it
 * reports no login.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import lg.cam.liaowang.datamodle.CameraDispList;
import lg.cam.liaowang.fragment.DeviceFragment;
import lg.cam.liaowang.fragment.MessageFragment;
import lg.cam.liaowang.fragment.MineFragment;

public class MainFragmentActivity extends AppCompatActivity implements View.OnClickListener {

    private int checkSelfPermissionSd = -1;
    private static final int WRITE_EXTERNAL_STORAGE_REQUESTCODE = 0;

    private final String tag = "MainFragmentActivity";

    //运行时权限处理
    private static final int REQUEST_CODE_SCAN = 111;
    /**
     * REQUEST_CODE_SCAN above is the code under which goAddDev starts ScanActivity; this one is
     * matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA = 123;
    ///////////////////////////////////////////////////////////////////
    //变量
    TextView txt_device;
    TextView txt_message;
    TextView txt_mine;
    TextView txt_shop;

    ImageView iv_device;
    ImageView iv_message;
    ImageView iv_mine;
    ImageView iv_shop;

    LinearLayout lv_device;
    LinearLayout lv_message;
    LinearLayout lv_shop;
    LinearLayout lv_mine;

    /**
     * Every tab fragment is added to this container, which the transactions refer to by
     * R.id.fragment_container.
     */
    FrameLayout fragmnetContent;

    //子 fragments.
    Fragment deviceFragment;
    /**
     * These stay null until their tab is first opened or onCreate finds a restored instance;
     * hideAllFragment and onClick treat null as not yet added.
     */
    Fragment messageFragment;
    Fragment mineFragment;
    //////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getScreenWidthAndHeight();    //获取屏幕宽高

        setContentView(R.layout.activity_main_fragment);

        // Must follow setContentView, since it looks views up in that layout, and precede the tab
        // code, which uses the fields it fills.
        bindView();

        ///////////////////////////////////////////////////
        //默认先到“设备” fragment
        txt_device.setTextColor(getColor(R.color.main_select_text_color));

        // The click at the end of onCreate resets these colours through unselectAllTabs and
        // applies the selected state again.
        txt_message.setTextColor(getColor(R.color.text_33));
        txt_mine.setTextColor(getColor(R.color.text_33));

        // On a recreate the fragment manager has already restored the tab fragments: take them
        // back, so that they are hidden or shown and not added a second time.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) deviceFragment = f;
            else if (f instanceof MessageFragment) messageFragment = f;
            else if (f instanceof MineFragment) mineFragment = f;
        }

        // Runs onClick synchronously with lv_device, so deviceFragment is non-null once onCreate
        // returns; goAddDev relies on that.
        lv_device.callOnClick();
    }

    // 屏宽高
    private void getScreenWidthAndHeight() {
        // The display's width and height in pixels go into CustomApplication's static fields,
        // where other screens read them.
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int mScreenWidth = display.getWidth();
        int mScreenHeight = display.getHeight();

        CustomApplication.SCREEN_WIDTH = mScreenWidth;
        CustomApplication.SCREEN_HEIGHT = mScreenHeight;
    }

    /*
     * 显示TAB 页面
     * */
    private void bindView() {

        //1. 文字
        txt_device = findViewById(R.id.txt_device);
        txt_message = findViewById(R.id.txt_message);
        txt_mine = findViewById(R.id.txt_mine);

        //2. 图标
        iv_device = findViewById(R.id.iv_device);
        iv_message = findViewById(R.id.iv_message);
        iv_mine = findViewById(R.id.iv_mine);

        //3. 事件
        lv_device = findViewById(R.id.lv_device);
        lv_message = findViewById(R.id.lv_message);
        // lv_shop is looked up but gets no listener below, so only three rows switch tabs.
        lv_shop = findViewById(R.id.lv_shop);
        lv_mine = findViewById(R.id.lv_mine);

        fragmnetContent = findViewById(R.id.fragment_container);

        // The activity is the listener for all three rows; onClick tells them apart by view id.
        lv_device.setOnClickListener(this);
        lv_message.setOnClickListener(this);
        lv_mine.setOnClickListener(this);
    }

    /**
     * Gives all three tabs the unselected look (not selected, plain colour, normal icon); onClick
     * calls it just before highlighting the chosen tab.
     */
    public void unselectAllTabs() {
        txt_device.setSelected(false);
        txt_message.setSelected(false);
        txt_mine.setSelected(false);

        txt_device.setTextColor(getColor(R.color.text_33));
        txt_message.setTextColor(getColor(R.color.text_33));
        txt_mine.setTextColor(getColor(R.color.text_33));

        iv_device.setImageResource(R.mipmap.main_dev_nomal);
        iv_message.setImageResource(R.mipmap.main_msg_nomal);
        iv_mine.setImageResource(R.mipmap.main_mine_nomal);
    }

    //隐藏所有的fragment
    public void hideAllFragment(FragmentTransaction fragmentTransaction) {

        // Each check is needed because fragments are created lazily on the first click of their
        // tab.
        if (deviceFragment != null) {
            fragmentTransaction.hide(deviceFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
    }

    @Override
    public void onClick(View view) {

        // One transaction per click, so the hides and the add or show take effect together on
        // commit.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        //每次点击时，先隐藏所有fragment
        hideAllFragment(fragmentTransaction);

        switch (view.getId()) {
            case R.id.lv_device: {
                //第一次点击时创建对应的 fragment, 之后只显示
                unselectAllTabs();
                txt_device.setSelected(true);
                if (deviceFragment == null) {
                    deviceFragment = new DeviceFragment();
                    fragmentTransaction.add(R.id.fragment_container, deviceFragment);
                } else {
                    fragmentTransaction.show(deviceFragment);
                }

                txt_device.setTextColor(getColor(R.color.main_select_text_color));
                iv_device.setImageResource(R.mipmap.main_dev_select);

                break;
            }

            case R.id.lv_message: {
                unselectAllTabs();
                txt_message.setSelected(true);
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    fragmentTransaction.add(R.id.fragment_container, messageFragment);
                } else {
                    // switchResume runs only when an existing message fragment is shown again; a
                    // newly added one goes through its own creation instead.
                    fragmentTransaction.show(messageFragment);

                    ((MessageFragment)messageFragment).switchResume();
                }

                txt_message.setTextColor(getColor(R.color.main_select_text_color));
                iv_message.setImageResource(R.mipmap.main_msg_select);

                break;
            }

            case R.id.lv_mine: {
                // On a null list the method returns before commit, so the queued hides are dropped
                // and the current tab stays visible and highlighted.
                byte[] onebyte = CustomApplication.CameraListFromSDK();
                if (onebyte == null) {
                    Log.e(tag, "CameraListFromSDK error");
                    return;
                }

                //保存结果
                CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList, onebyte, 0);
                // isLogin of 0 starts LoginActivity, and the early return again skips the commit,
                // leaving the tab bar and the visible fragment unchanged.
                if (CustomApplication.pCameraDispList.isLogin==0) {
                    //未登录时先跳转到登录页面
                    Intent intent = new Intent();

                    Log.i(tag, "isLogin==0");
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);

                    return;
                } else {
                    unselectAllTabs();
                    txt_mine.setSelected(true);
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        fragmentTransaction.add(R.id.fragment_container, mineFragment);
                    } else {
                        fragmentTransaction.show(mineFragment);
                    }

                    txt_mine.setTextColor(getColor(R.color.main_select_text_color));
                    iv_mine.setImageResource(R.mipmap.main_mine_select);
                }

                break;
            }

            default:
                break;
        }

        //提交修改(必须要commit)
        fragmentTransaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled, and only its first result is checked; 0 equals
        // PackageManager.PERMISSION_GRANTED.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    Log.i(tag, "REQUEST_CODE_CAMERA ok");

                    goAddDev();
                } else {
                    Log.i(tag, "REQUEST_CODE_CAMERA error");
                    Toast.makeText(this, "请允许打开摄像头", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Starting ScanActivity through deviceFragment sends the REQUEST_CODE_SCAN result to that
     * fragment's onActivityResult; isLogin is read as last parsed into pCameraDispList and is not
     * refreshed here.
     */
    private void goAddDev() {
        if (CustomApplication.pCameraDispList.isLogin != 0) {
            deviceFragment.startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_CODE_SCAN);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }
}
