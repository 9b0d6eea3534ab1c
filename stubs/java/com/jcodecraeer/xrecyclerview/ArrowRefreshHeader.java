// Stands in for com.jcodecraeer.xrecyclerview.ArrowRefreshHeader (XRecyclerView library): the pull-to-refresh header row.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    int mState;
    private final TextView mStatusText;
    private final int mRefreshHeight;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The header holds only this status text, while the library's header also shows an arrow,
        // a spinner and the last refresh time.
        mStatusText = new TextView(context);
        addView(mStatusText);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setState(STATE_NORMAL);
    }

    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (mState != STATE_REFRESHING) {
                setState(getVisibleHeight() > mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    // On release: past the threshold starts refreshing (true); the header then stays open until refreshComplete.
    boolean releaseAction() {
        boolean start = mState == STATE_RELEASE_TO_REFRESH;
        if (start) setState(STATE_REFRESHING);
        setVisibleHeight(mState == STATE_REFRESHING ? mRefreshHeight : 0);
        return start;
    }

    void refreshComplete() {
        setState(STATE_NORMAL);
        // The header closes at once here, while the library first shows a done state and animates
        // the header shut.
        setVisibleHeight(0);
    }

    public int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    private void setState(int state) {
        mState = state;
        mStatusText.setText(state == STATE_NORMAL ? "下拉刷新" : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "正在刷新...");
    }
}
