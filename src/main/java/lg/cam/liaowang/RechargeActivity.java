/*
 * Shows the recharge choices for one camera device. The client id passed in the starting intent is
 * used to fetch the device record as bytes, which are decoded into a CameraDispDev. Its
 * hardConfigBits1 flags decide whether the 4G row and the cloud row are visible. Each row's button
 * opens a further screen: the 4G one with a title and URL, the cloud one with the same client id.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import lg.cam.liaowang.datamodle.CameraDispDev;

public class RechargeActivity extends AppCompatActivity {
    private String tag="RechargeActivity";
    private int devId=0;
    /**
     * Starts default-constructed, so when no device record is found the visibility checks below
     * read the default hardConfigBits1.
     */
    private CameraDispDev mCameraDispDev=new CameraDispDev();
    private Button bt4gCharge=null;
    private Button btCloudeCharge=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

       Intent intent=this.getIntent();
       Bundle bundle= intent.getExtras();
       // The caller must put an int extra named clientId, and Bundle.getInt yields 0 when that key
       // is absent.
       devId=bundle.getInt("clientId");
       byte[] devByte= CustomApplication.CameraDispDevFromSDK(devId);
       if(devByte==null)
       {
           Log.i(tag," clientid="+devId+"not find");
       }
       else {
           // Decodes from offset 0 of the returned bytes into the existing mCameraDispDev.
           CameraDispDev.CameraDispDevToHost(mCameraDispDev,devByte,0);
       }
        Log.i(tag,"devName="+mCameraDispDev.appShowName+"showName"+ mCameraDispDev.name+" clientid="+devId);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The row and line0 are shown or removed as a pair, decided by the same flag bits.
        if(JniComunicationThread.is4G(mCameraDispDev.hardConfigBits1)) {
            findViewById(R.id.ll_4g).setVisibility(View.VISIBLE);
            findViewById(R.id.line0).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ll_4g).setVisibility(View.GONE);
            findViewById(R.id.line0).setVisibility(View.GONE);

        }

        // The listener is attached whether or not the 4G row is visible.
        bt4gCharge=findViewById(R.id.bt_4gcharge);
        bt4gCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(tag,"4g charge bt click");
                // Recharge4GActivity receives a title and a URL as string extras rather than the
                // device id.
                Intent intent=new Intent();
                intent.putExtra("title","充值");
                intent.putExtra("url","http://recharge.example/Index/index/company_uuid/YOUR_COMPANY_UUID/iccid/YOUR_ICCID/contact_phone/YOUR_PHONE");
                intent.setClass(RechargeActivity.this,Recharge4GActivity.class);
                startActivity(intent);

            }
        });
        if(JniComunicationThread.isSupportClouder(mCameraDispDev.hardConfigBits1)) {
            findViewById(R.id.ll_clouder).setVisibility(View.VISIBLE);
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ll_clouder).setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }

        btCloudeCharge=findViewById(R.id.bt_cloudercharge);
        btCloudeCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(tag,"btCloudeCharge bt click");
                Intent intent=new Intent();
                // Forwards devId under the same clientId key this screen read it from.
                intent.putExtra("clientId",devId);
                intent.setClass(RechargeActivity.this,ClouderChargeActivity.class);
                startActivity(intent);
            }
        });

    }
}
