/*
 * Shows a device's weekly schedule of 84 bytes as seven lists of 24 nibble values beside a column
 * of hour labels, and opens a time-setting screen for the day that is tapped. onCreate resolves
 * the device from the clientId extra, builds the views and adapters, then asks the device for its
 * bits with MsgMdBits.SendMsgGetMdBits. Replies reach the screen through a shared MsgViewModel
 * observer and the CustomApplication mailbox (oneMsg, msgToActivity, mMsgLock). DealWithMsg takes
 * the message, DealWithOneMsg decodes it into dayAll and the seven bean lists, and notifyListViews
 * refreshes the adapters.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lg.cam.liaowang.adapter.ProtectionContentAdapter;
import lg.cam.liaowang.adapter.ProtectionRuleAdapter;
import lg.cam.liaowang.datamodle.CameraDispDev;
import lg.cam.liaowang.datamodle.MsgMdBits;
import lg.cam.liaowang.datamodle.NetMsgHead1;
import lg.cam.liaowang.datamodle.ProContentBean;
import lg.cam.liaowang.datamodle.ProRuleBean;

public class AlarmPoliceActivity extends AppCompatActivity {
    private String tag = "AlarmPoliceActivity";
    private int clientId = 0;
    /**
     * Keeps its default field values when CameraDispDevFromSDK finds no bytes for clientId, so
     * getDevData then sends that default name.
     */
    private CameraDispDev mCameraDispDev = new CameraDispDev();
    ProtectionRuleAdapter adapter;
    RecyclerView rvRule;

    ProtectionContentAdapter contentAdapter1;
    RecyclerView rvCentent1;

    ProtectionContentAdapter contentAdapter2;
    RecyclerView rvCentent2;

    ProtectionContentAdapter contentAdapter3;
    RecyclerView rvCentent3;

    ProtectionContentAdapter contentAdapter4;
    RecyclerView rvCentent4;
    ProtectionContentAdapter contentAdapter5;
    RecyclerView rvCentent5;
    ProtectionContentAdapter contentAdapter6;
    RecyclerView rvCentent6;
    ProtectionContentAdapter contentAdapter7;
    RecyclerView rvCentent7;

    /**
     * Row labels for the rule column, filled once by ininListData before its adapter is built.
     */
    List<ProRuleBean> proRuleBeans = new ArrayList<>();
    /**
     * Each list backs one day column; the lists are cleared and refilled in place, so the adapters
     * keep the same list objects and only need a notify.
     */
    List<ProContentBean> proContentBeans1 = new ArrayList<>();
    List<ProContentBean> proContentBeans2 = new ArrayList<>();
    List<ProContentBean> proContentBeans3 = new ArrayList<>();
    List<ProContentBean> proContentBeans4 = new ArrayList<>();
    List<ProContentBean> proContentBeans5 = new ArrayList<>();
    List<ProContentBean> proContentBeans6 = new ArrayList<>();
    List<ProContentBean> proContentBeans7 = new ArrayList<>();

    /**
     * Last received schedule, 7 days by 12 bytes, copied from each reply and passed whole to the
     * time-setting screen.
     */
    byte[] dayAll = new byte[84];
    byte[] day1 = new byte[12];
    byte[] day2 = new byte[12];
    byte[] day3 = new byte[12];
    byte[] day4 = new byte[12];
    byte[] day5 = new byte[12];
    byte[] day6 = new byte[12];
    byte[] day7 = new byte[12];

    /**
     * Registers this screen's observer on the shared view model; 15 is the value this screen
     * writes into both activityMsgViewModel and msgToActivity checks. On resume, registration is
     * skipped if the marker still reads 15, and is redone if another screen has since changed it.
     */
    private void SetMsgViewModel(boolean isInit) {
        if(!isInit) {
            if(CustomApplication.activityMsgViewModel == 15) {
                return;
            }
        }
        CustomApplication.mAlarmPoliceActivityMsgViewModel =
                new ViewModelProvider(this).get(MsgViewModel.class);
        final Observer<MsgDatModel> msgDatModelObserver = new Observer<MsgDatModel>() {
            @Override
            public void onChanged(MsgDatModel msgDatModel) {
                Log.i(tag, "onChanged");
                DealWithMsg();
            }
        };
        // Create the observer which updates the UI.
        CustomApplication.mAlarmPoliceActivityMsgViewModel.getMsgDatModel().removeObservers(this);//one observer per screen
        CustomApplication.mAlarmPoliceActivityMsgViewModel.getMsgDatModel().observe(this,
                msgDatModelObserver);
        CustomApplication.activityMsgViewModel = 15;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_police);
        SetMsgViewModel(true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must pass clientId; it selects the device and is forwarded to the
        // time-setting screen.
        Bundle bunde = getIntent().getExtras();
        clientId = bunde.getInt("clientId");
        byte[] byt = CustomApplication.CameraDispDevFromSDK(clientId);
        if(byt == null) {
            Log.i(tag, " clientid="+clientId+"not find");
        }
        else {
            CameraDispDev.CameraDispDevToHost(mCameraDispDev, byt, 0);
        }

        Log.i(tag, "devName="+mCameraDispDev.appShowName+
                "showName"+mCameraDispDev.name+
                " clientid="+clientId);
        // initView must run before setUpListData, which uses the RecyclerView fields, and
        // ininListData must fill proRuleBeans before the rule adapter is created; the request goes
        // out last so a reply finds the adapters in place.
        initView();
        ininListData();
        setUpListData();
        getDevData();

    }

    private void getDevData(){
        MsgMdBits.SendMsgGetMdBits(clientId, mCameraDispDev.name);
    }
    /**
     * Day 1 starts with 24 seeded entries (value 15 at indexes 0, 1, 14 and 15, the rest 0), while
     * days 2 to 7 stay empty until the first reply replaces all seven lists.
     */
    private void setUpListData() {

        rvRule.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProtectionRuleAdapter(R.layout.item_protection_rule, R.layout.item_protection_rule_hint, proRuleBeans);
        rvRule.setAdapter(adapter);

        proContentBeans1.add(new ProContentBean(0,15));
        proContentBeans1.add(new ProContentBean(1,15));
        proContentBeans1.add(new ProContentBean(2,0));
        proContentBeans1.add(new ProContentBean(3,0));
        proContentBeans1.add(new ProContentBean(4,0));
        proContentBeans1.add(new ProContentBean(5,0));
        proContentBeans1.add(new ProContentBean(6,0));
        proContentBeans1.add(new ProContentBean(7,0));
        proContentBeans1.add(new ProContentBean(8,0));
        proContentBeans1.add(new ProContentBean(9,0));
        proContentBeans1.add(new ProContentBean(10,0));
        proContentBeans1.add(new ProContentBean(11,0));
        proContentBeans1.add(new ProContentBean(12,0));
        proContentBeans1.add(new ProContentBean(13,0));
        proContentBeans1.add(new ProContentBean(14,15));
        proContentBeans1.add(new ProContentBean(15,15));
        proContentBeans1.add(new ProContentBean(16,0));
        proContentBeans1.add(new ProContentBean(17,0));
        proContentBeans1.add(new ProContentBean(18,0));
        proContentBeans1.add(new ProContentBean(19,0));
        proContentBeans1.add(new ProContentBean(20,0));
        proContentBeans1.add(new ProContentBean(21,0));
        proContentBeans1.add(new ProContentBean(22,0));
        proContentBeans1.add(new ProContentBean(23,0));



        rvCentent1.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter1 = new ProtectionContentAdapter(proContentBeans1);
        rvCentent1.setAdapter(contentAdapter1);

        rvCentent2.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter2 = new ProtectionContentAdapter(proContentBeans2);
        rvCentent2.setAdapter(contentAdapter2);

        rvCentent3.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter3 = new ProtectionContentAdapter(proContentBeans3);
        rvCentent3.setAdapter(contentAdapter3);

        rvCentent4.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter4 = new ProtectionContentAdapter(proContentBeans4);
        rvCentent4.setAdapter(contentAdapter4);

        rvCentent5.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter5 = new ProtectionContentAdapter(proContentBeans5);
        rvCentent5.setAdapter(contentAdapter5);

        rvCentent6.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter6 = new ProtectionContentAdapter(proContentBeans6);
        rvCentent6.setAdapter(contentAdapter6);

        rvCentent7.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter7 = new ProtectionContentAdapter(proContentBeans7);
        rvCentent7.setAdapter(contentAdapter7);


        // Any row of a column opens the same screen with that whole day's list and its 1-based day
        // number; the clicked position is not used.
        contentAdapter1.setOnItemClickListener((adapter, view, position) ->
                goToTimeSetting(proContentBeans1,1));
        contentAdapter2.setOnItemClickListener((adapter, view, position) ->
                goToTimeSetting(proContentBeans2,2));
        contentAdapter3.setOnItemClickListener((adapter, view, position) ->
                goToTimeSetting(proContentBeans3,3));
        contentAdapter4.setOnItemClickListener((adapter, view, position) ->
                goToTimeSetting(proContentBeans4,4));
        contentAdapter5.setOnItemClickListener((adapter, view, position) ->
                goToTimeSetting(proContentBeans5,5));
        contentAdapter6.setOnItemClickListener((adapter, view, position) ->
                goToTimeSetting(proContentBeans6,6));
        contentAdapter7.setOnItemClickListener((adapter, view, position) ->
                goToTimeSetting(proContentBeans7,7));

    }

    /**
     * Builds 25 labels, 00:00 through 24:00, zero-padded below 10, so one more row than the 24
     * entries of a day; rows 0, 6, 12, 18 and 24 are marked as headers.
     */
    private void ininListData() {
        for (int i = 0; i < 25; i++) {
            ProRuleBean proRuleBean;
            if (i < 10) {
                proRuleBean = new ProRuleBean(false, "0" + i + ":00");
            } else {
                proRuleBean = new ProRuleBean(false, i + ":00");
            }
            if(i==0 || i==6 || i==12 || i==18 || i==24) {
                proRuleBean.setHeader(true);
            }
            proRuleBeans.add(proRuleBean);
        }

    }

    private void initView() {
        rvRule = (RecyclerView) findViewById(R.id.rv_protection_rule);
        rvCentent1 = (RecyclerView) findViewById(R.id.rv_protection_content1);
        rvCentent2 = (RecyclerView) findViewById(R.id.rv_protection_content2);
        rvCentent3 = (RecyclerView) findViewById(R.id.rv_protection_content3);
        rvCentent4 = (RecyclerView) findViewById(R.id.rv_protection_content4);
        rvCentent5 = (RecyclerView) findViewById(R.id.rv_protection_content5);
        rvCentent6 = (RecyclerView) findViewById(R.id.rv_protection_content6);
        rvCentent7 = (RecyclerView) findViewById(R.id.rv_protection_content7);
    }

    /**
     * Turns 12 bytes starting at byts[n] into 24 entries, low nibble first then high nibble. For
     * example, byte 0x3A gives values 10 then 3, and byte -1 masks to 0xff and gives 15 and 15.
     * The entry index is i*2 with i counting from n, so day 2 (n=12) gets indexes 24 to 47, not 0
     * to 23.
     */
    private void updateData(byte[] byts, int n, List<ProContentBean> proContentBeans) {
        proContentBeans.clear();
        for(int i=n;i<n+12;i++) {
            int byt1 = 0xff & ((int) byts[i]);
            int byt11 = byt1 & 0xf;
            int  byt2  = byt1>>4 & 0xf;
            int k = i*2;
            ProContentBean proContentBean1 = new ProContentBean(k+0,byt11);
            ProContentBean proContentBean2 = new ProContentBean(k+1,byt2);
            proContentBeans.add(proContentBean1);
            proContentBeans.add(proContentBean2);
        }
    }

    /**
     * Only the seven day adapters are refreshed; the rule column never changes after setup.
     */
    private void notifyListViews() {
        contentAdapter1.notifyDataSetChanged();
        contentAdapter2.notifyDataSetChanged();
        contentAdapter3.notifyDataSetChanged();
        contentAdapter4.notifyDataSetChanged();
        contentAdapter5.notifyDataSetChanged();
        contentAdapter6.notifyDataSetChanged();
        contentAdapter7.notifyDataSetChanged();
    }

    /**
     * The list can be cast to Serializable because it is an ArrayList; dayAll goes along so the
     * next screen has all seven days, not only the tapped one.
     */
    private void goToTimeSetting(List<ProContentBean> proContentBeans,int index) {
        Bundle bunde = new Bundle();
        bunde.putInt("time_index",index);
        bunde.putSerializable("data", (Serializable) proContentBeans);
        bunde.putByteArray("byts",dayAll);
        bunde.putInt("clientId",clientId);
        Intent intent = new Intent(AlarmPoliceActivity.this, AlarmPoliceTimeSettingActivity.class);
        intent.putExtras(bunde);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, "onResume");
        // Re-registers only if another screen took over the marker, then checks for a message that
        // may have arrived while this screen was not resumed.
        SetMsgViewModel(false);
        DealWithMsg();
    }

    /**
     * Copies and clears the shared message under mMsgLock only when it is addressed to this
     * screen, so each message is taken once. The lock is released and the native side woken before
     * decoding, so the slow work runs outside the lock; a message meant for another screen is only
     * logged and left in place.
     */
    private void DealWithMsg() {
        byte[] oneTmp = null;
        CustomApplication.mMsgLock.lock();
        if(CustomApplication.msgToActivity == 15) {
            oneTmp = CustomApplication.oneMsg;
            CustomApplication.oneMsg = null;

            Log.i(tag, "enum_AlarmPoliceActivity "
                    +" msgIndex="+CustomApplication.msgIndex);
        }
        else {
            Log.e(tag, "no to self msg " +
                    "AlarmPoliceActivity"+CustomApplication.msgToActivity
                    +" msgIndex="+CustomApplication.msgIndex);
        }

        CustomApplication.mMsgLock.unlock();
        CustomApplication.WakeupJavaDealwithJni();//完成java的update，可以继续发msg
        if(oneTmp!=null) {
            DealWithOneMsg(oneTmp);
        }

    }

    private void DealWithOneMsg(byte[] oneTmp) {
        // Messages under 22 bytes are dropped before any parsing, which also keeps the logged
        // bytes 0 to 13 in range.
        if(oneTmp.length<22) {
            Log.w(tag, "msg len error"+oneTmp.length);
            return;
        }
        NetMsgHead1 netMsgHead1 = new NetMsgHead1();
        Log.i("jni","byte="+oneTmp[0]+","+oneTmp[1]+","+oneTmp[2]+","+oneTmp[3]+","+oneTmp[4]+","+oneTmp[5]+","+oneTmp[6]+","+oneTmp[7]
        +","+oneTmp[8]+","+oneTmp[9]+"msgType"+oneTmp[10]+","+oneTmp[11]+","+oneTmp[12]+","+oneTmp[13]);
        // n is the offset just past the header, where the MsgMdBits payload starts.
        int n = NetMsgHead1.NetMsgHead1ToHost(netMsgHead1, oneTmp, 0);
        Log.i(tag, "onNativaCallBack AlarmSettingActivity msg="+netMsgHead1.msgType+","+(netMsgHead1.msgType &0x7fffffff));
        // both message types carry the same motion detection bits payload
        if( ((netMsgHead1.msgType &0x7fffffff)==0x12d)
                ||  ((netMsgHead1.msgType &0x7fffffff)==0x12e)) {
            MsgMdBits msgMdBits = new MsgMdBits();
            MsgMdBits.MsgMdBitsToHost(msgMdBits,oneTmp, n);
            Log.i(tag, "name="+msgMdBits.name+" en="+msgMdBits.en);
            for(int i=0;i<84;i++) {
                Log.i(tag, "weekDayBits"+i+"="+msgMdBits.weekDayBits[i]);
            }
            // The raw 84 bytes are kept as-is in dayAll, while each day's list is rebuilt from its
            // 12-byte slice at offset day*12.
            System.arraycopy(msgMdBits.weekDayBits, 0,dayAll, 0, 84);
            updateData(msgMdBits.weekDayBits, 0,proContentBeans1);
            updateData(msgMdBits.weekDayBits, 1*12,proContentBeans2);
            updateData(msgMdBits.weekDayBits, 2*12,proContentBeans3);
            updateData(msgMdBits.weekDayBits, 3*12,proContentBeans4);
            updateData(msgMdBits.weekDayBits, 4*12,proContentBeans5);
            updateData(msgMdBits.weekDayBits, 5*12,proContentBeans6);
            updateData(msgMdBits.weekDayBits, 6*12,proContentBeans7);
            notifyListViews();

        }
        else {
            Log.w(tag, "no support "+(netMsgHead1.msgType &0x7fffffff));
            // Any other type goes to the shared handler, so this screen reacts only to the two
            // schedule replies.
            CustomApplication.UnknowMsgDealwith(netMsgHead1, oneTmp);
        }
    }
}
