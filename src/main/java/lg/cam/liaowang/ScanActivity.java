/*
 * Opens the back camera, shows its preview on a SurfaceView and tries to read a QR code from every
 * preview frame with ZXing. Camera access is asked for in onCreate; the camera is then opened
 * either in onResume or when the grant arrives, and released in onPause. The preview starts only
 * once both the camera and the surface exist, whichever is ready first. A done flag makes sure
 * only the first decoded text is returned before the screen closes.
 */
package lg.cam.liaowang;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

/**
 * Scans a QR code with the back camera. The first text read is returned as RESULT_OK with the
 * String extra RESULT_QRCODE_STRING; leaving without a code gives RESULT_CANCELED.
 */
public class ScanActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Log tag shared by every message of this screen.
     */
    private String tag = "ScanActivity";
    public static final String RESULT_QRCODE_STRING = "RESULT_QRCODE_STRING";
    private static final int REQUEST_CAMERA = 1;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private int previewWidth, previewHeight;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Set on the first successful decode; preview frames keep arriving until onPause releases the
     * camera, and this flag stops them from setting a second result.
     */
    private boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        SurfaceView svCameraScan = findViewById(R.id.svCameraScan);
        svCameraScan.getHolder().addCallback(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the grant nothing opens here; onRequestPermissionsResult opens the camera later
        // or closes the screen.
        if (!hasCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first launch the grant is still pending, so this does nothing and the permission
        // callback opens the camera instead.
        if (hasCameraPermission()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here lets other apps use the camera while this screen is hidden; onResume
        // opens it again.
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults array happens when the request is interrupted, and it is treated
        // as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Log.i(tag, "camera permission denied");
            finish();
        }
    }

    private void openCamera() {
        // Both onResume and the permission callback can call this, so a second call keeps the open
        // camera.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() throws when the camera is busy or blocked and returns null when the
            // device has no back camera; both cases end at the null check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(tag, "Camera.open " + e.getMessage());
        }
        if (camera == null) {
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when the device lists it; other devices keep their default
        // focus mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The size is read after setParameters, so these are the frame dimensions onPreviewFrame
        // receives and must decode with.
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        Log.i(tag, "preview " + previewWidth + "x" + previewHeight);
        // Rotates only the on-screen preview for portrait; the callback frames stay in the
        // sensor's landscape layout.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated; whichever runs second finds both parts
        // present and starts the preview.
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(tag, "setPreviewDisplay " + e.getMessage());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame during or after
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field lets openCamera open a new camera on the next onResume.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The preview is not stopped here; onPause releases the camera.
        surfaceHolder = null;
    }

    /** Frames come in NV21: the first width*height bytes are the luminance read here. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames can still arrive between finish() and onPause, so later ones are ignored.
        if (done) {
            return;
        }
        // The crop covers the whole frame, and false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        try {
            // decode throws a ReaderException (not found, checksum or format) for a frame without
            // a readable code; that frame is dropped and the next one is tried.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            done = true;
            Log.i(tag, "qr=" + result.getText());
            setResult(RESULT_OK, new Intent().putExtra(RESULT_QRCODE_STRING, result.getText()));
            finish();
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            // Clears the reader's state so each frame is decoded on its own.
            reader.reset();
        }
    }
}
