/*
 * Passes its drawing surface's lifecycle to native video code in CustomApplication: the surface
 * when created, the width and height on each change, and the surface again to nativeStopVideoView
 * when destroyed.
 */
package lg.cam.liaowang;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoViewSurface extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Both constructors register the view as its own holder callback; the two-argument one is used
     * when inflated from a layout.
     */
    public VideoViewSurface(Context context) {
        super(context);
        getHolder().addCallback(this);
    }
    public VideoViewSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    private  String tag="VideoViewSurface";
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(tag,"surfaceChanged width="+width+" height="+height);
        CustomApplication.nativeChangeSizeVideoView(width,height);
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(tag,"surfaceCreated");
        CustomApplication.setVideoViewSurface(holder.getSurface());
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(tag,"surfaceDestroyed");
        CustomApplication.nativeStopVideoView(holder.getSurface());
    }
}
