/*
 * Edits one weekday's hourly alarm schedule and sends the whole week's schedule to a camera
 * client. onCreate reads the client id, the chosen weekday, the existing week bytes and one bean
 * per hour from the intent, then fills the timeline view. Selecting hours on the timeline
 * (onSelHourChange) updates the label and the open/close controls, and the open/close clicks write
 * 15 or 0 into the selected beans. On save, suitDataAndSendCmd packs the beans into 12 bytes and
 * writes them into the 84-byte week buffer for this day and for every highlighted weekday button.
 * It then sends the buffer with an on/off flag and closes.
 */
package lg.cam.liaowang;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgMdBits;
import lg.cam.liaowang.datamodle.ProContentBean;

import library.ui.BubbleLayout;
import library.ui.ScheduleDayLineEdit;
import library.util.Log;
import library.util.StringUtils;

public class AlarmPoliceTimeSettingActivity extends AppCompatActivity implements View.OnClickListener, ScheduleDayLineEdit.OnSelHourChangeListener {
    private final String tag = "AlarmPoliceTimeSettingActivity";
    ScheduleDayLineEdit scheduleDayLineEdit;
    LinearLayout llBottom;
    RelativeLayout rlHint2;
    Button btSun, btMon, btTue, btWed, btThu, btFri, btSatu;
    TextView tvSelectTime;
    ImageView ivOpen, ivClose;
    LinearLayout llOpen, llClose;
    /**
     * List index i holds the button for weekday number i + 1 (index 0 is Sunday), the same
     * numbering used by timeValue, setButtonUnable and copyData.
     */
    List<Button> bts = new ArrayList<>();
    /**
     * Packed schedule of the edited day: 12 bytes, each built from two consecutive hours.
     */
    byte[] day = new byte[12];
    /**
     * Week bytes received from the intent; replaced by the intent value, which may be null when
     * the key is missing.
     */
    byte[] ds = new byte[(12 * 7)];
    /**
     * Week buffer that is sent: 7 blocks of 12 bytes, block n - 1 for weekday n.
     */
    byte[] dayAll = new byte[(12 * 7)];
    private TextView date_set;
    /**
     * Weekday being edited, 1 to 7; 1 selects Sunday and 7 Saturday.
     */
    private int timeValue;
    BubbleLayout bubbleLayout;
    LinearLayout llContentRight;
    private int clientId = 0;
    /**
     * Filled from the SDK buffer in onCreate; its name goes into the save message.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_alarm_police_time_setting);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //接收日期传值
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Falls back to 1 (Sunday) when the caller gave no index.
            timeValue = bundle.getInt("time_index", 1);
            ds = bundle.getByteArray("byts");
            clientId = bundle.getInt("clientId");

            // A null buffer leaves mCameraDispDev with its default fields, so the later save still
            // runs but with those defaults.
            byte[] devBuffer = CustomApplication.CameraDispDevFromSDK(clientId);
            if (devBuffer == null) {
                Log.i(tag, " clientid=" + clientId + "not find");
            } else {
                CameraDispDev.CameraDispDevToHost(mCameraDispDev, devBuffer, 0);

            }
            // Runs whether or not the device was found, so it may log default values.
            Log.i(tag, "devName=" + mCameraDispDev.appShowName + "showName" + mCameraDispDev.name + " clientid=" + clientId);
            proContentBeans = (List<ProContentBean>) bundle.getSerializable("data");
        }
        initView();
        // Seeds the week buffer with the received bytes so days not edited here are sent
        // unchanged; shorter or missing input leaves dayAll all zero.
        if (ds != null && ds.length >= (12 * 7)) {
            System.arraycopy(ds, 0, dayAll, 0, dayAll.length);
        }
        // Builds the timeline's per-hour state: 15 for an enabled hour, 0 for anything else, in
        // bean order. With no bundle the bean list is empty and so is this list.
        for (ProContentBean bean : proContentBeans) {
            if (bean.getValue() == 15) {
                mHoursOfDayEnableList.add(15);
            } else {
                mHoursOfDayEnableList.add(0);
            }
        }
        // mSelList is still empty here, so the timeline starts with no selection.
        scheduleDayLineEdit.setSelList(mSelList);
        scheduleDayLineEdit.setHoursOfDayEnableList(mHoursOfDayEnableList);
    }

    private void initView() {
        llContentRight = findViewById(R.id.ll_select);
        scheduleDayLineEdit = findViewById(R.id.sc_line);
        bubbleLayout = findViewById(R.id.bubble);
        llBottom = findViewById(R.id.ll_bottom_hint);
        rlHint2 = findViewById(R.id.rl_hint2);

        btMon = findViewById(R.id.bt_Mon);

        btTue = findViewById(R.id.bt_Tue);
        btWed = findViewById(R.id.bt_Wednes);
        btThu = findViewById(R.id.bt_Thurs);
        btFri = findViewById(R.id.bt_Fri);
        btSatu = findViewById(R.id.bt_Satur);
        btSun = findViewById(R.id.bt_Sun);
        tvSelectTime = findViewById(R.id.tv_pro_select_time);

        llOpen = findViewById(R.id.md_open);
        llClose = findViewById(R.id.md_close);
        ivOpen = findViewById(R.id.iv_md_open);
        ivClose = findViewById(R.id.iv_md_close);
        btSaveConfig = findViewById(R.id.bt_saveConfig);
        llOpen.setOnClickListener(this);
        llClose.setOnClickListener(this);

        btMon.setOnClickListener(this);
        btTue.setOnClickListener(this);
        btWed.setOnClickListener(this);
        btThu.setOnClickListener(this);
        btFri.setOnClickListener(this);
        btSatu.setOnClickListener(this);
        btSun.setOnClickListener(this);
        btSaveConfig.setOnClickListener(this);

        scheduleDayLineEdit.setOnSelHourChangeListener(this);
        bts.add(btSun); //0
        bts.add(btMon); //1
        bts.add(btTue); //2
        bts.add(btWed); //3
        bts.add(btThu); //4
        bts.add(btFri); //5
        bts.add(btSatu); //6
        // Must run after the buttons are looked up; the edited day's own button is disabled
        // because its block is always written from the current data.
        setButtonUnable(timeValue);
    }


    /**
     * Greys out and disables the button for weekday i (1 = Sunday … 7 = Saturday); any other value
     * changes nothing.
     */
    private void setButtonUnable(int i) {
        switch (i) {
            case 1:
                btSun.setEnabled(false);
                btSun.setTextColor(getResources().getColor(R.color.gray_3));
                btSun.setBackground(getResources().getDrawable(R.drawable.shape_date_around_all));
                break;
            case 2:
                btMon.setEnabled(false);
                btMon.setTextColor(getResources().getColor(R.color.gray_3));
                btMon.setBackground(getResources().getDrawable(R.drawable.shape_date_around_all));
                break;
            case 3:
                btTue.setEnabled(false);
                btTue.setTextColor(getResources().getColor(R.color.gray_3));
                btTue.setBackground(getResources().getDrawable(R.drawable.shape_date_around_all));
                break;
            case 4:
                btWed.setEnabled(false);
                btWed.setTextColor(getResources().getColor(R.color.gray_3));
                btWed.setBackground(getResources().getDrawable(R.drawable.shape_date_around_all));
                break;
            case 5:
                btThu.setEnabled(false);
                btThu.setTextColor(getResources().getColor(R.color.gray_3));
                btThu.setBackground(getResources().getDrawable(R.drawable.shape_date_around_all));
                break;
            case 6:
                btFri.setEnabled(false);
                btFri.setTextColor(getResources().getColor(R.color.gray_3));
                btFri.setBackground(getResources().getDrawable(R.drawable.shape_date_around_all));
                break;
            case 7:
                btSatu.setEnabled(false);
                btSatu.setTextColor(getResources().getColor(R.color.gray_3));
                btSatu.setBackground(getResources().getDrawable(R.drawable.shape_date_around_all));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Mon:
                setButtonSelect(btMon);
                break;
            case R.id.bt_Tue:
                setButtonSelect(btTue);
                break;
            case R.id.bt_Wednes:
                setButtonSelect(btWed);
                break;
            case R.id.bt_Thurs:
                setButtonSelect(btThu);
                break;
            case R.id.bt_Fri:
                setButtonSelect(btFri);
                break;
            case R.id.bt_Satur:
                setButtonSelect(btSatu);
                break;
            case R.id.bt_Sun:
                setButtonSelect(btSun);
                break;
            case R.id.bt_saveConfig:
                //保存设置的数据
                suitDataAndSendCmd();
                break;
            case R.id.md_open:
                // Marks every selected hour as enabled (value 15) in the beans and then in the
                // timeline view, so the saved data and the drawing agree.
                if (mSelList != null) {
                    if (mSelList.size() == 1) {
                        // A single selection uses selectIndex, which onSelHourChange sets to that
                        // list's only hour.
                        proContentBeans.get(selectIndex).setSet(true);
                        proContentBeans.get(selectIndex).setValue(15);
                    }
                    if (mSelList.size() > 1) {
                        for (int i = 0; i < mSelList.size(); i++) {
                            Integer integer = mSelList.get(i);
                            proContentBeans.get(integer).setSet(true);
                            proContentBeans.get(integer).setValue(15);
                        }
                    }
                    scheduleDayLineEdit.enableSelectedHours(15);
                }
                // Called even with no selection; with open = true the open control is disabled and
                // close enabled.
                showOpenAndClose(true);
                break;
            case R.id.md_close:
                // Mirror of the open case: selected hours get value 0 and are cleared in the view.
                if (mSelList != null) {
                    if (mSelList.size() == 1) {
                        proContentBeans.get(selectIndex).setSet(false);
                        proContentBeans.get(selectIndex).setValue(0);
                    }
                    if (mSelList.size() > 1) {
                        for (int i = 0; i < mSelList.size(); i++) {
                            Integer integer = mSelList.get(i);
                            proContentBeans.get(integer).setSet(false);
                            proContentBeans.get(integer).setValue(0);
                        }
                    }
                    scheduleDayLineEdit.disableSelectedHours();
                }
                showOpenAndClose(false);
                break;
        }
    }

    private void setButtonSelect(Button button) {
        // Toggles a weekday button between selected (tag 1, white on blue) and not selected (tag
        // 0, grey). It needs a tag already on the button before the first click, since the tag's
        // text is read; "0" counts as not selected and any other text as selected.
        Object tag = button.getTag();
        String s = tag.toString();
        if (s.equals("0")) {
            // Stores an Integer, whose toString "1" is what checkCopy compares against.
            button.setTag(1);
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackground(getResources().getDrawable(R.drawable.shape_date_around_blue_all));
        } else {
            button.setTag(0);
            button.setTextColor(getResources().getColor(R.color.gray_3));
            button.setBackground(getResources().getDrawable(R.drawable.shape_date_around_all));
        }
    }

    Button btSaveConfig;
    /**
     * One bean per hour of the day, indexed by hour; suitDataAndSendCmd reads indices 0 to 23, so
     * at least 24 beans are needed.
     */
    List<ProContentBean> proContentBeans = new ArrayList<>();
    /**
     * Holds the list object handed over by the timeline, not a copy.
     */
    List<Integer> mSelList = new ArrayList<>();
    private List<Integer> mHoursOfDayEnableList = new ArrayList<>();
    /**
     * Hour of the last single-hour selection.
     */
    int selectIndex = 0;

    //保存设置的数据
    private void suitDataAndSendCmd() {
        // Becomes 1 if any hour of this day is on or, failing that, if any byte of the week buffer
        // is nonzero.
        int flag = 0;
        for (int i = 0; i < 12; i++) {
            // Pair i covers hours 2i and 2i+1; for example i = 3 reads hours 6 and 7 into day[3].
            int hour = proContentBeans.get(i * 2).getValue();
            int hour1 = proContentBeans.get(i * 2 + 1).getValue();
            if (hour == 15 || hour1 == 15) {
                flag = 1;
            }
            String s = StringUtils.tenToanyHexNumberNew(hour);
            String s1 = StringUtils.tenToanyHexNumberNew(hour1);
            // The odd hour's text comes first, so it takes the leading part of the bit string
            // given to bit2byte.
            String s2 = s1 + s;
            byte b = StringUtils.bit2byte(s2);
            day[i] = b;
        }
        // The edited day is written first and then copied to the highlighted weekdays; both must
        // run before the send, because only dayAll goes out.
        copyData(timeValue);
        checkCopy();
        if (flag == 0) {    //没有开启，检测是否有开启
            for (int i = 0; i < dayAll.length; i++) {
                if (dayAll[i] != 0) {
                    flag = 1;
                    break;
                }
            }
        }
        // Sends all 84 bytes plus the flag, then closes the screen without waiting for a reply.
        MsgMdBits.SendMsgSetMdBits(clientId, mCameraDispDev.name, dayAll, flag);
        finish();
    }

    //将设置的一天的数据赋值到指定星期对应的位置上
    private void copyData(int i) {
        // Weekday n goes to offset (n - 1) * 12; for example n = 3 (Tuesday) fills dayAll[24..35].
        // Values outside 1 to 7 write nothing.
        switch (i) {
            case 1:
                System.arraycopy(day, 0, dayAll, 0, 12);
                break;
            case 2:
                System.arraycopy(day, 0, dayAll, 12, 12);
                break;
            case 3:
                System.arraycopy(day, 0, dayAll, 24, 12);
                break;
            case 4:
                System.arraycopy(day, 0, dayAll, 36, 12);
                break;
            case 5:
                System.arraycopy(day, 0, dayAll, 48, 12);
                break;
            case 6:
                System.arraycopy(day, 0, dayAll, 60, 12);
                break;
            case 7:
                System.arraycopy(day, 0, dayAll, 72, 12);
                break;
        }
    }

    //将当天数据复制到所有选中的星期
    private void checkCopy() {
        // Button index i maps to weekday i + 1, so a highlighted Sunday button (index 0)
        // overwrites block 1 with the edited day.
        for (int i = 0; i < bts.size(); i++) {
            if (bts.get(i).getTag().toString().equals("1")) {
                copyData(i + 1);
            }
        }
    }

    /**
     * True only when every hour in the last multi-hour selection was on.
     */
    private boolean isSetBylist = true;

    //在时间轴上选中
    @Override
    public void onSelHourChange(List<Integer> list, int y) {
        llContentRight.setVisibility(View.VISIBLE);
        bubbleLayout.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        rlHint2.setVisibility(View.GONE);
        // The bubble's pointer sits 30 pixels plus one hour's height below y; for example y = 100
        // with a 40-pixel hour gives 170.
        int offcet = y + 30;
        bubbleLayout.setTriangleOffset(offcet + scheduleDayLineEdit.getOneHourHeight());
        // An empty list shows the panel but keeps the previous selection and label.
        if (list.size() > 0) {
            mSelList = list;
            if (list.size() == 1) {
                Integer integer = list.get(0);
                selectIndex = integer;
                llContentRight.setVisibility(View.VISIBLE);
                ProContentBean proContentBean = proContentBeans.get(integer);
                showSelectData(integer, proContentBean);
            }
            if (list.size() > 1) {
                //选择不止一个，根据选择的范围判断是否全部开启或者关闭
                int hour = list.get(0);
                // End of the label is first hour plus count; for [8, 9, 10] that is 8 + 3 = 11,
                // giving "08:00 11:00". The label matches the selection only when the hours are
                // consecutive and the first one is the earliest.
                int i = hour + list.size();
                if (hour < 10) {
                    if (i < 10) {
                        tvSelectTime.setText("0" + hour + ":00" + " " + "0" + i + ":00");
                    } else {
                        tvSelectTime.setText("0" + hour + ":00" + " " + i + ":00");
                    }
                } else {
                    tvSelectTime.setText(hour + ":00" + " " + i + ":00");
                }
                // Stops at the first hour whose value is 0 and treats the whole range as closed;
                // only an all-on range shows as open.
                for (int i1 = 0; i1 < list.size(); i1++) {
                    Integer integer = list.get(i1);
                    ProContentBean proContentBean = proContentBeans.get(integer);
                    int value = proContentBean.getValue();
                    if (value == 0) {
                        //表示这个选择里面有关闭状态
                        isSetBylist = false;
                        break;
                    }
                    isSetBylist = true;
                }
                if (isSetBylist) {
                    showOpenAndClose(true);
                } else {
                    showOpenAndClose(false);
                }

            }
        }
    }

    private void showSelectData(int selectTime, ProContentBean proContentBean) {
        // Pads with a leading zero below 10: hour 5 gives "05:00 06:00", hour 9 gives "09:00
        // 10:00" through the middle branch, and hour 23 gives "23:00 24:00".
        int j = selectTime + 1;
        if (j < 10) {
            tvSelectTime.setText("0" + selectTime + ":00" + " " + "0" + j + ":00");
        } else if (selectTime < 10) {
            tvSelectTime.setText("0" + selectTime + ":00" + " " + j + ":00");
        } else {
            tvSelectTime.setText(selectTime + ":00" + " " + j + ":00");
        }
        int value = proContentBean.getValue();
        if (value == 15) {
            showOpenAndClose(true);
        } else {
            showOpenAndClose(false);
        }
    }

    private void showOpenAndClose(boolean open) {
        // The control for the state already shown is disabled, so an open range only offers
        // "close" and a closed one only offers "open".
        if (open) {
            llOpen.setEnabled(false);
            llClose.setEnabled(true);
        } else {
            llOpen.setEnabled(true);
            llClose.setEnabled(false);
        }
    }

}
