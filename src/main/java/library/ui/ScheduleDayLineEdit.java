/*
 * Shows a day as 24 stacked hour rows, each coloured by whether its value is nonzero, and lets a
 * vertical drag pick a contiguous run of hours. Values come in through setHoursOfDayEnableList and
 * change only through enableSelectedHours or disableSelectedHours, which write to the hours in
 * selList. A touch down starts a run at the touched hour, and each move extends it between that
 * hour and the current one. Each new range replaces selList, redraws and is reported with the top
 * y of its first hour.
 */
package library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import lg.cam.liaowang.R;

/**
 * A day's 24 hours drawn top to bottom. Enabled hours (nonzero value) are coloured; a drag
 * selects a contiguous run of hours and reports it.
 */
public class ScheduleDayLineEdit extends View {
    public interface OnSelHourChangeListener {
        /** selHours ascending and contiguous; y is the top of the first selected hour. */
        void onSelHourChange(List<Integer> selHours, int y);
    }

    /**
     * Always 24 entries, index = hour of the day; 0 means off.
     */
    private final int[] hourValues = new int[24];
    /**
     * Never null; the selection outline assumes its entries are ascending, contiguous and within
     * 0..23.
     */
    private List<Integer> selList = new ArrayList<>();
    private OnSelHourChangeListener onSelHourChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * lastFrom and lastTo hold the last reported range so repeated move events at the same hour do
     * not redraw or report again.
     */
    private int downHour, lastFrom = -1, lastTo = -1;

    public ScheduleDayLineEdit(Context context) {
        this(context, null);
    }

    public ScheduleDayLineEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setOnSelHourChangeListener(OnSelHourChangeListener listener) {
        onSelHourChangeListener = listener;
    }

    public void setSelList(List<Integer> list) {
        // The list is kept as given and not copied, and a null list clears the selection.
        selList = list != null ? list : new ArrayList<Integer>();
        invalidate();
    }

    /** 24 values, one an hour; 0 is off. */
    public void setHoursOfDayEnableList(List<Integer> list) {
        for (int i = 0; i < 24; i++) {
            // A short or null list leaves the missing hours at 0.
            hourValues[i] = (list != null && i < list.size()) ? list.get(i) : 0;
        }
        invalidate();
    }

    public void enableSelectedHours(int value) {
        for (Integer hour : selList) {
            // Each entry of selList is used as an index, so every entry must be in 0..23.
            hourValues[hour] = value;
        }
        invalidate();
    }

    public void disableSelectedHours() {
        enableSelectedHours(0);
    }

    public int getOneHourHeight() {
        // Integer division leaves spare pixels at the bottom; example: 500 px of content gives 20
        // px a row and 20 px unused.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 24;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getOneHourHeight();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // Colours are looked up on each draw, so they follow the current resources.
        int onColor = ContextCompat.getColor(getContext(), R.color.main_select_text_color);
        int offColor = ContextCompat.getColor(getContext(), R.color.divider);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 24; i++) {
            int top = getPaddingTop() + i * h;
            paint.setColor(hourValues[i] != 0 ? onColor : offColor);
            // The - 1 leaves a one-pixel gap between rows.
            canvas.drawRect(left, top, right, top + h - 1, paint);
        }
        if (!selList.isEmpty()) {
            int top = getPaddingTop() + selList.get(0) * h;
            // The outline runs from the top of the first entry to the bottom of the last, so a
            // list that is not ascending would draw a wrong frame.
            int bottom = getPaddingTop() + (selList.get(selList.size() - 1) + 1) * h;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFF9800);
            canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int hour = hourAt(event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the move events coming; the parent is asked not to
                // intercept the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downHour = hour;
                // Resetting lastFrom makes the select call below report even when the same single
                // hour was selected before.
                lastFrom = -1;
                select(hour, hour);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up from the first hour works too: min and max keep from not greater
                // than to.
                select(Math.min(downHour, hour), Math.max(downHour, hour));
                return true;
        }
        // ACTION_UP and other actions change nothing; the last reported range stays selected.
        return super.onTouchEvent(event);
    }

    private int hourAt(float y) {
        // Before layout the row height is 0, so 1 is used to avoid dividing by zero.
        int h = Math.max(1, getOneHourHeight());
        // Example: top padding 10 and rows of 20 px; y 75 gives 65 / 20 = 3, and points above or
        // below the rows clamp to 0 or 23.
        return Math.max(0, Math.min(23, (int) (y - getPaddingTop()) / h));
    }

    private void select(int from, int to) {
        if (from == lastFrom && to == lastTo) {
            return;
        }
        lastFrom = from;
        lastTo = to;
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        // A new list is built for each range, so a list handed to the listener is not changed by
        // later drags.
        selList = list;
        invalidate();
        if (onSelHourChangeListener != null) {
            onSelHourChangeListener.onSelHourChange(list, getPaddingTop() + from * getOneHourHeight());
        }
    }
}
