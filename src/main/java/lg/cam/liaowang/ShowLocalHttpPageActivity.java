/*
 * Shows one of two fixed web pages, the privacy policy or the user agreement, as chosen by the
 * "GOTO" intent extra, with a back button that closes the screen.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ShowLocalHttpPageActivity extends AppCompatActivity {

    /**
     * The host and port shared by both page URLs built below.
     */
    private static String HTTPURL = "203.0.113.10:8080";

    private static String privacyPolicyHTTP="http://"+HTTPURL+"/PrivacyPolicy.html";
    private static String userAgreementHTTP="http://"+HTTPURL+"/UserAgreement.html";

    TextView title=null;
    WebView webView=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_local_http_page);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title=findViewById(R.id.pagetitile);
        webView=findViewById(R.id.webView);

        Intent intent = getIntent();
        if (null != intent) {
            String which = intent.getStringExtra("GOTO");

            if (!TextUtils.isEmpty(which)) {
                // With a WebViewClient set, link navigation stays inside this WebView instead of
                // being passed to another app.
                webView.setWebViewClient(new WebViewClient());
                // Only "privacyPolicy" and "userAgreement" load a page; any other value leaves the
                // title unchanged and the view blank.
                if(which.equals("privacyPolicy")){
                    title.setText(R.string.privacy_policy);
                    webView.loadUrl(privacyPolicyHTTP);
                }
                if(which.equals("userAgreement")){
                    title.setText(R.string.user_agreement);
                    webView.loadUrl(userAgreementHTTP);
                }
            }
        }
    }
}
