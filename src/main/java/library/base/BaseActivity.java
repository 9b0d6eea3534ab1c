/*
 * Base activity that keeps the launching Intent, offers helpers for title, view lookup and
 * threads, and declares the initView, initData and initEvent steps for subclasses.
 * dispatchTouchEvent watches every touch before the views do, and calls the bottom-drag listener
 * when a horizontal swipe starts low on the screen. The listener exists only when the two-argument
 * setContentView was used.
 */
package library.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import library.interfaces.OnBottomDragListener;
import lg.cam.liaowang.R;

/**
 * Base screen of the app's own library: content with an optional bottom-drag listener, a title
 * view, and helpers for worker and UI threads.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String INTENT_TITLE = "INTENT_TITLE";

    /**
     * Set in onCreate; subclasses must call super.onCreate before autoSetTitle reads it.
     */
    protected Intent intent;
    private OnBottomDragListener onBottomDragListener;
    private float downX, downY;
    /**
     * Remembers whether the current gesture began in the bottom quarter; cleared on the matching
     * ACTION_UP.
     */
    private boolean downAtBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
    }

    public void setContentView(int layoutResID, OnBottomDragListener listener) {
        setContentView(layoutResID);
        onBottomDragListener = listener;
    }

    /** Shows the INTENT_TITLE extra, when given, in the layout's tvBaseTitle. */
    protected void autoSetTitle() {
        TextView tvBaseTitle = findViewById(R.id.tvBaseTitle);
        String title = intent == null ? null : intent.getStringExtra(INTENT_TITLE);
        if (tvBaseTitle != null && !TextUtils.isEmpty(title)) {
            tvBaseTitle.setText(title);
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // The cast is unchecked, so a wrong type parameter fails with a ClassCastException where
        // the result is used.
        return (V) findViewById(id);
    }

    public void runThread(String name, Runnable runnable) {
        // Each call starts a new, unpooled thread with the given name.
        new Thread(runnable, name).start();
    }

    public void runUiThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    /** A drag that starts in the bottom quarter and runs sideways over a third of the width. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onBottomDragListener != null) {
            View root = getWindow().getDecorView();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Example: decor height 2000 gives the limit 2000 * 3 / 4 = 1500, so a touch down
                // at y 1600 counts.
                downAtBottom = downY > root.getHeight() * 3 / 4;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && downAtBottom) {
                downAtBottom = false;
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Example: width 1080 needs |dx| > 360; dx -400 with dy 100 passes (400 > 200), so
                // onDragBottom(true) reports a right-to-left drag.
                if (Math.abs(dx) > root.getWidth() / 3 && Math.abs(dx) > 2 * Math.abs(dy)) {
                    onBottomDragListener.onDragBottom(dx < 0);
                }
            }
        }
        // The event is always passed on, so views still get the touches a drag is detected from.
        return super.dispatchTouchEvent(ev);
    }
}
