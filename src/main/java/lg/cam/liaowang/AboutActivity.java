/*
 * Shows the about screen, fills the version label from the build configuration and closes when the
 * back view is tapped.
 */
package lg.cam.liaowang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        TextView tvVersion = findViewById(R.id.tv_app_version);
        // BuildConfig is generated at build time, so the label follows the build's versionName;
        // the "V" prefix is added here, not in the layout.
        tvVersion.setText("V" + BuildConfig.VERSION_NAME);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
