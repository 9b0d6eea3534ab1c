package lg.cam.liaowang;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

public class ArrowRefreshHeaderView extends ArrowRefreshHeader {

    public ArrowRefreshHeaderView(Context context) {
        super(context);
    }

    public ArrowRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 下拉高度超过300后不再跟随下拉移动
    @Override
    public void onMove(float delta) {

        // Once the visible height reaches 300, further pulls down are ignored, which caps how far
        // the header stretches; moves back up still retract it.
        if (this.getVisibleHeight() < 300 || delta < 0) {
            super.onMove(delta);
        }
    }
}
