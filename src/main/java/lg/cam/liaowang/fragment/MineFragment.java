/*
 * The account tab: each onResume rereads the SDK camera list into
 * CustomApplication.pCameraDispList. It then shows either the offline text or the device-id label
 * followed by the account name, plus the count of bound devices. The account row opens
 * AccountActivity when isLogin is nonzero and LoginActivity otherwise. The about row always opens
 * AboutActivity.
 */
package lg.cam.liaowang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lg.cam.liaowang.AboutActivity;
import lg.cam.liaowang.AccountActivity;
import lg.cam.liaowang.CustomApplication;
import lg.cam.liaowang.JniComunicationThread;
import lg.cam.liaowang.LoginActivity;
import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.CameraDispList;

public class MineFragment extends Fragment {
    private final String tag="MineFragment";
    private TextView tvAccount = null;
    private TextView tvBindDevNum = null;
    private static final int REQUEST_CODE_SCAN = 111;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(tag, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_mine, container, false);

        root.findViewById(R.id.account_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToAccountActivity();
            }
        });

        root.findViewById(R.id.about_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToAboutActivity();
            }
        });

        // The views are kept in fields because onResume, which runs after onCreateView, fills them
        // in.
        tvAccount = root.findViewById(R.id.tv_deviceid);
        tvBindDevNum = root.findViewById(R.id.tv_bindDevNum);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(tag, "onResume");
        String accountText = getString(R.string.mine_usr_offline);
        // A null list is only logged, and pCameraDispList keeps its previous values, so the screen
        // shows the last known login state and device count.
        byte[] devByte = CustomApplication.CameraListFromSDK();
        if (devByte == null){
            Log.e(tag, "CameraListFromSDK error");
        }else {
            CameraDispList.CameraDispListToHost(CustomApplication.pCameraDispList, devByte, 0);
        }

        // A nonzero isLogin replaces the offline text with the mine_device_id string followed by
        // the name bytes converted by getStringFromByte.
        if (CustomApplication.pCameraDispList.isLogin!=0){
            accountText = getString(R.string.mine_device_id).toString();
            accountText += JniComunicationThread.getStringFromByte(CustomApplication.pCameraDispList.name);
        }

        tvAccount.setText(accountText);

        // devNum is appended as a decimal number, for example the mine_bind_num text followed by
        // 3.
        tvBindDevNum.setText(getString(R.string.mine_bind_num).toString()+CustomApplication.pCameraDispList.devNum);

    }

    /**
     * isLogin is read at tap time from the shared list, as last parsed by any screen, so the
     * choice follows the newest parse rather than what is currently displayed.
     */
    private void goToAccountActivity(){
        if(CustomApplication.pCameraDispList.isLogin != 0){
            startActivity(new Intent(getActivity(), AccountActivity.class));
        }else{
            startActivity(new Intent(getActivity(), LoginActivity.class));

        }

    }

    private void goToAboutActivity(){
            startActivity(new Intent(getActivity(), AboutActivity.class));

    }
}
