/*
 * Shows the signed-in account and offers binding a phone, changing the password, logging out and
 * deleting the account. onCreate first refreshes the shared CustomApplication.pCameraDispList from
 * the SDK bytes, then uses its name and isLogin fields to decide which rows are visible. Logout
 * and deletion each go through a confirmation dialog. The confirm button sends a message built
 * from the shared list and then calls goToLogin, which opens the login screen and closes this one.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lg.cam.liaowang.datamodle.CameraDispList;
import lg.cam.liaowang.datamodle.MsgDeLogin;
import lg.cam.liaowang.datamodle.MsgRegist;
import lg.cam.liaowang.dialog.DialogDestroyAccount;
import lg.cam.liaowang.dialog.DialogLoginOut;

public class AccountActivity extends AppCompatActivity {
    private String tag="AccountActivity";

    private TextView tvPhone = null;
    private TextView tvBindPhone = null;

    /**
     * Accepts only "+86" followed by exactly 11 digits. For example "+8613800000000" splits into
     * "+86" and "13800000000" and passes, while "+8612345" fails the length test. The early length
     * check keeps substring(0, 3) from throwing on shorter text.
     */
    private boolean isPhoneNum(String s)
    {
        // too short to hold the "+86" prefix
        if (s.length() < 3)
            return false;

        String phonePre = s.substring(0, 3);
        String phoneNum = s.substring(3);

        Log.i(tag, "phonePre="+phonePre + " phoneNum=" + phoneNum);

        if (!phonePre.equals("+86"))
            return false;
        if (phoneNum.length() != 11)
            return false;

        if (!TextUtils.isDigitsOnly(phoneNum))
            return false;

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        tvPhone = findViewById(R.id.tv_phone);
        // The SDK returns the list as raw bytes; when it yields null, the previously decoded
        // shared list is kept and read below.
        byte[] pResult = CustomApplication.CameraListFromSDK();
        if (pResult != null) {
            CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList, pResult,0);
        }
        // A zero first byte marks an empty name. The two-space placeholder then also fails
        // isPhoneNum because it is shorter than 3, so the bind-phone row stays visible.
        if (CustomApplication.pCameraDispList.name[0] != 0)
            tvPhone.setText(JniComunicationThread.getStringFromByte(CustomApplication.pCameraDispList.name));
        else
            tvPhone.setText("  ");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBindPhone = findViewById(R.id.binding_phone);
        tvBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(AccountActivity.this, BindingPhoneActivity.class);
                startActivity(it);
            }
        });

        // The bind row is hidden only when the shown name already is a +86 phone number, so this
        // check must run after tvPhone has been filled.
        if (isPhoneNum(tvPhone.getText().toString())) {
            tvBindPhone.setVisibility(View.GONE);
        }
        // Password change is offered only while isLogin is non-zero.
        if (CustomApplication.pCameraDispList.isLogin == 0)
            findViewById(R.id.changePassWord).setVisibility(View.GONE);

        findViewById(R.id.changePassWord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(AccountActivity.this, SetUpPassWordActivity.class);
                startActivity(it);

                // Finishing here means returning from the password screen does not come back to
                // this account page.
                finish();
            }
        });
        findViewById(R.id.loginOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLoginOut dialogLoginOut = new DialogLoginOut();

                dialogLoginOut.showDialog(AccountActivity.this,
                        getString(R.string.care_tip),
                        getString(R.string.sure_login_out),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogLoginOut.dismissDialog();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The logout message carries the shared name and clientID and is
                                // sent before goToLogin closes this activity.
                                MsgDeLogin.sendMsgDeLogin(CustomApplication.pCameraDispList.name, CustomApplication.pCameraDispList.clientID);

                                goToLogin();

                                dialogLoginOut.dismissDialog();
                            }
                        });
            }
        });
        findViewById(R.id.destroyAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDestroyAccount dialogDestroyAccount = new DialogDestroyAccount();
                dialogDestroyAccount.showDialog(AccountActivity.this,
                        getString(R.string.care_tip),
                        getString(R.string.sure_destroy_account),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDestroyAccount.dismissDialog();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The unregister request is sent only for a logged-in session;
                                // either way the user is taken to the login screen.
                                if (CustomApplication.pCameraDispList.isLogin != 0) {
                                    MsgRegist.SendMsg(CustomApplication.pCameraDispList.name, null, JniComunicationThread.Msg_UnRegistUsr);
                                } else {
                                    Log.e(tag, "isLogin==0");
                                }

                                goToLogin();

                                dialogDestroyAccount.dismissDialog();
                            }
                        });
            }
        });
    }

    /**
     * Calling finish after startActivity removes this page from the back stack, so Back from the
     * login screen cannot reopen the account view.
     */
    private void goToLogin() {
        Intent it = new Intent();
        it.setClass(AccountActivity.this, LoginActivity.class);
        startActivity(it);
        finish();
    }
}
