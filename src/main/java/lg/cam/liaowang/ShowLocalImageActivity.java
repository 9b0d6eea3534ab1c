/*
 * Displays a local image file whose path arrives in the "fileName" intent extra. The file is
 * decoded into a Bitmap on the main thread and shown in an ImageView, and a back button closes the
 * screen.
 */
package lg.cam.liaowang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ShowLocalImageActivity extends AppCompatActivity {
    private String tag="ShowLocalImageActivity";

    String fileName=null;
    ImageView ivPic=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_local_image);
        Intent intent=getIntent();
        Bundle b=intent.getExtras();
        // Assumes the intent has extras; a missing "fileName" leaves the path null.
        fileName=(String) b.get("fileName");
        Log.i(tag,"fileName="+fileName);
        ivPic=findViewById(R.id.localImage);
        //获取文件输入流

        FileInputStream fis=null;
        try{
            File file=new File(fileName);
            // If the file cannot be opened, fis stays null; decodeStream then returns null and the
            // ImageView shows nothing.
            fis=new FileInputStream(file);
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }

        //用输入流生成位图
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        // The stream is closed after decoding because the bitmap no longer needs it.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ivPic.setImageBitmap(bitmap);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
