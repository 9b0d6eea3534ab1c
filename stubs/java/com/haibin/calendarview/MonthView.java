// Stands in for com.haibin.calendarview.MonthView (CalendarView library): draws a month cell by cell through the hooks and turns touches into day clicks, long clicks and month swipes.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;

    CalendarView mParent;
    final List<Calendar> mItems = new ArrayList<>();
    private final int mSlop;
    private float mDownX, mDownY;
    private boolean mLongPressed;
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            Calendar c = itemAt(mDownX, mDownY);
            if (c != null && mParent.hasLongClickListener()) {
                mLongPressed = true;
                mParent.onDayClick(c, true);
            }
        }
    };

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * density);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Paint[] texts = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint,
                mCurMonthLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint};
        // These text colors and sizes are fixed here, while the library takes them from the
        // CalendarView attributes.
        int[] colors = {0xff333333, 0xffe1e1e1, 0xff333333, 0xffffffff, 0xff489dff, 0xffcfcfcf, 0xffe1e1e1, 0xffcfcfcf};
        for (int i = 0; i < texts.length; i++) {
            texts[i].setAntiAlias(true);
            texts[i].setTextAlign(Paint.Align.CENTER);
            texts[i].setColor(colors[i]);
            texts[i].setTextSize((i < 5 ? 16 : 10) * density);
        }
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xff489dff);
    }

    protected abstract void onPreviewHook();

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * 6);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            boolean selected = c.equals(mParent.mSelected);
            boolean scheme = c.hasScheme();
            boolean drawn = selected && onDrawSelected(canvas, c, x, y, scheme);
            if (scheme && (drawn || !selected)) {
                onDrawScheme(canvas, c, x, y);
            }
            onDrawText(canvas, c, x, y, scheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mLongPressed = false;
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dx) > mSlop || Math.abs(dy) > mSlop) removeCallbacks(mLongPress);
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPress);
                if (mLongPressed) break;
                // Paging is decided only when the finger lifts, once the horizontal move is wider
                // than one cell, instead of by the library's draggable month pager.
                if (Math.abs(dx) > mItemWidth && Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) mParent.scrollToNext(); else mParent.scrollToPre();
                } else if (Math.abs(dx) <= mSlop && Math.abs(dy) <= mSlop) {
                    Calendar c = itemAt(mDownX, mDownY);
                    if (c != null) mParent.onDayClick(c, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                break;
        }
        return true;
    }

    private Calendar itemAt(float x, float y) {
        if (mItemWidth == 0 || x < 0 || y < 0 || x >= mItemWidth * 7) return null;
        int i = (int) (y / mItemHeight) * 7 + (int) (x / mItemWidth);
        return i < mItems.size() ? mItems.get(i) : null;
    }
}
