/*
 * Shows a QR code built from Wi-Fi credentials passed in the intent and the camera name from the
 * shared camera list. onCreate reads the extras, then initData runs the work through runThread: it
 * refreshes pCameraDispList from CameraListFromSDK, joins name, password and camera name with "&",
 * and setQRCode encodes the string and sets the bitmap through runUiThread. onDestroy recycles
 * that bitmap and clears the image view.
 */
package lg.cam.liaowang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import lg.cam.liaowang.datamodle.CameraDispList;

import library.base.BaseActivity;
import library.interfaces.OnBottomDragListener;
import library.util.Log;

import zxing.encoding.EncodingHandler;

/*
* 分享界面
* */
public class QRCodeActivity extends BaseActivity implements OnBottomDragListener {

    private static final String TAG = "QRCodeActivity";

    /**
     * Carries only the user id under INTENT_ID; onCreate also reads wifiName and wifiPwd from the
     * same extras, so a caller must add them.
     */
    public static Intent createIntent(Context context, long userId) {
        return new Intent(context, QRCodeActivity.class)
                .putExtra("INTENT_ID", userId);
    }

    private ImageView ivQRCodeCode;
    private String wifiName=null;
    private String wifiPwd=null;
    private long userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_activity, this);

        intent = getIntent();
        // The field's starting value 0 is the default when no id was passed.
        userId = intent.getLongExtra("INTENT_ID", userId);

        Bundle bundle = intent.getExtras();
        wifiName = (String) bundle.get("wifiName");
        wifiPwd = (String) bundle.get("wifiPwd");

        Log.i(TAG,"wifiName="+wifiName);

        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        autoSetTitle();

        ivQRCodeCode = (ImageView) findView(R.id.ivQRCodeCode);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        runThread(TAG + "initData", new Runnable() {

            @Override
            public void run() {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                //保存结果
                byte[] onebyte = CustomApplication.CameraListFromSDK();
                // On a null list nothing is encoded and the image view stays empty.
                if (onebyte==null)  {
                    android.util.Log.e("QRCodeActivity", "CameraListFromSDK error");
                    return;
                }

                CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList, onebyte, 0);
                // For wifiName home, wifiPwd 1234 and camera name cam1 this yields home&1234&cam1;
                // a missing extra appears as the text null through string concatenation.
                String qrCodeString = wifiName+"&"+wifiPwd+"&"+JniComunicationThread.getStringFromByte(CustomApplication.pCameraDispList.name);
                Log.i(TAG,"qrCodeString length="+qrCodeString.length());
                setQRCode(qrCodeString);
            }
        });
    }

    private Bitmap qRCodeBitmap;
    protected void setQRCode(String qrcodeString){
        if (qrcodeString== null) {
            Log.e(TAG, "setQRCode " +
                    " user == null " +
                    "|| StringUtil.isNotEmpty(user.getPhone(), true) == false" +
                    " >> return;");
            return;
        }

        try {
            // The side length is twice the qrcode_size dimension, which getDimension returns in
            // pixels.
            qRCodeBitmap = EncodingHandler.createQRCode(
                    qrcodeString,
                    (int) (getResources().getDimension(R.dimen.qrcode_size) * 2));
        } catch (final Exception e) {
            //错误
            e.printStackTrace();
            Log.e(TAG, "initData " +
                    " try {Bitmap qrcode = EncodingHandler.createQRCode(contactJson, ivQRCodeCode.getWidth());" +
                    " >> } catch (WriterException e) {" + e.getMessage());
        }

        // Runs even when encoding failed; the image then gets whatever qRCodeBitmap held, null if
        // no code was made before.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                ivQRCodeCode.setImageBitmap(qRCodeBitmap);
            }
        });
    }

    @Override
    public void onDragBottom(boolean rtoL) {
        // A right-to-left bottom drag is ignored; any other bottom drag closes the screen.
        if (rtoL) {
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //释放图片内存
        // The isRecycled check keeps the bitmap from being recycled twice.
        if (qRCodeBitmap != null) {
            if (qRCodeBitmap.isRecycled() == false) {
                qRCodeBitmap.recycle();
            }
            qRCodeBitmap = null;
        }
        // Clearing the image view drops its reference to the recycled bitmap.
        if (ivQRCodeCode != null) {
            ivQRCodeCode.setImageBitmap(null);
            ivQRCodeCode = null;
        }
    }

    @Override
    public void initEvent() {

    }
}
