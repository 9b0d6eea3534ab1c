/*
 * Opens a page whose title and URL come from the intent extras "title" and "url", showing the
 * title in the header and loading the URL in a WebView; the back view closes the activity.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Recharge4GActivity extends AppCompatActivity {

    TextView title = null;
    WebView webView = null;

    private String stTitle = null;
    private String stUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge4g);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both extras are read as strings; a missing key gives null.
        stTitle = (String) bundle.get("title");
        stUrl = (String) bundle.get("url");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title = (TextView) findViewById(R.id.pagetitile);
        webView = (WebView) findViewById(R.id.webView);

        title.setText(stTitle);
        webView.loadUrl(stUrl);
    }
}
