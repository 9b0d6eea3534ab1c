// Stands in for com.jcodecraeer.xrecyclerview.XRecyclerView (XRecyclerView library): a RecyclerView whose first row is a pull-to-refresh header.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private static final String TAG = "XRecyclerView";
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final float DRAG_RATE = 2;

    public interface LoadingListener {
        void onRefresh();
        void onLoadMore();
    }

    private ArrowRefreshHeader mRefreshHeader;
    private boolean mPullRefreshEnabled = true;
    private LoadingListener mLoadingListener;
    private float mLastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new ArrowRefreshHeader(context);
    }

    public void setRefreshHeader(ArrowRefreshHeader header) { mRefreshHeader = header; }

    public void setPullRefreshEnabled(boolean enabled) { mPullRefreshEnabled = enabled; }

    public void setLoadingListener(LoadingListener listener) { mLoadingListener = listener; }

    public void refreshComplete() { mRefreshHeader.refreshComplete(); }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) mLastY = e.getRawY();
        boolean pull = mPullRefreshEnabled && mRefreshHeader.getParent() != null;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (pull) {
                    mRefreshHeader.onMove(dy / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.mState != ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (pull && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    Log.i(TAG, "onRefresh");
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // No load-more footer and no loading flag exist here, so onLoadMore fires again on every
        // idle stop at the bottom, while the library waits for loadMoreComplete.
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && mRefreshHeader.getParent() == null && !canScrollVertically(1)) {
            mLoadingListener.onLoadMore();
        }
    }

    // Puts the header in front of the caller's rows and passes its notifyDataSetChanged on.
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;

        WrapAdapter(Adapter inner) {
            mInner = inner;
            // Only a full notifyDataSetChanged reaches the wrapper, while the library passes range
            // notifications such as notifyItemInserted through as well.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() { notifyDataSetChanged(); }
            });
        }

        @Override
        public int getItemCount() { return mInner.getItemCount() + 1; }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : mInner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == TYPE_HEADER ? new ViewHolder(mRefreshHeader) { } : mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position > 0) mInner.onBindViewHolder(holder, position - 1);
        }
    }
}
