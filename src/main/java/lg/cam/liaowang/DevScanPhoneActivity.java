/*
 * Collects a Wi-Fi name and password and rejects either one that is blank after trimming. Both are
 * passed as the extras wifiName and wifiPwd to QRCodeActivity, and the screen finishes so back
 * navigation skips it.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DevScanPhoneActivity extends AppCompatActivity {
    EditText wifiName=null;
    EditText wifiPwd=null;
    Button btNext=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_scan_phone);
        wifiName=findViewById(R.id.et_name);
        wifiPwd=findViewById(R.id.et_pwd);
        btNext=findViewById(R.id.id_btNext);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming also removes leading and trailing spaces from the password before it is
                // passed on, so a password of only spaces is rejected.
                String wn=wifiName.getText().toString().trim();
                if (wn.length()==0){
                    Toast.makeText(DevScanPhoneActivity.this,"请输入WIFI名称",Toast.LENGTH_LONG).show();
                    return;
                }
                String pwd=wifiPwd.getText().toString().trim();
                if (pwd.length()==0){
                    Toast.makeText(DevScanPhoneActivity.this,"请输入WIFI密码",Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent=new Intent();
                intent.putExtra("wifiName",wn);
                intent.putExtra("wifiPwd",pwd);
                intent.setClass(DevScanPhoneActivity.this,QRCodeActivity.class);
                startActivity(intent);
                // Finishing right after startActivity removes this screen from the back stack.
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
