// Stands in for com.haibin.calendarview.CalendarView (CalendarView library): a month grid drawn by the MonthView class named in app:month_view.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private static final String TAG = "CalendarView";

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClickOutOfRange(Calendar calendar);
        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);
        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    private final MonthView mMonthView;
    private int mYear, mMonth;
    Calendar mSelected;
    private Map<String, Calendar> mSchemes;
    private OnCalendarSelectListener mSelectListener;
    private OnCalendarLongClickListener mLongClickListener;
    private boolean mPreventLongPressedSelected;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;
    private OnCalendarInterceptListener mInterceptListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the month_view attribute is read here, while the library also reads attributes such
        // as week start, colors and view modes, so those attributes have no effect on this grid.
        int attr = context.getResources().getIdentifier("month_view", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        String name = a.getString(0);
        a.recycle();
        try {
            mMonthView = (MonthView) Class.forName(name).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("month_view " + name, e);
        }
        mMonthView.mParent = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSelected = today();
        showMonth(mSelected.getYear(), mSelected.getMonth(), false);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { mSelectListener = listener; }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelected) {
        mLongClickListener = listener;
        mPreventLongPressedSelected = preventLongPressedSelected;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) { mMonthChangeListener = listener; }

    public void setOnYearChangeListener(OnYearChangeListener listener) { mYearChangeListener = listener; }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) { mInterceptListener = listener; }

    // This grid has no week view and no year view, so these listeners are never called.
    public void setOnWeekChangeListener(OnWeekChangeListener listener) { }

    public void setOnViewChangeListener(OnViewChangeListener listener) { }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) { }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        fill();
    }

    public void scrollToNext() { moveMonth(1); }

    public void scrollToPre() { moveMonth(-1); }

    // Paging selects the 1st of the new month (today in the current month), as the library's default mode does.
    private void moveMonth(int step) {
        int m = mYear * 12 + mMonth - 1 + step;
        // The month changes at once and fill rebuilds the grid, unlike the library, whose months
        // slide in a paged view.
        showMonth(m / 12, m % 12 + 1, true);
        Calendar now = today();
        mSelected = now.getYear() == mYear && now.getMonth() == mMonth ? now : day(mYear, mMonth, 1);
        mMonthView.invalidate();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(mSelected, false);
    }

    boolean hasLongClickListener() { return mLongClickListener != null; }

    void onDayClick(Calendar c, boolean longClick) {
        Log.i(TAG, "onDayClick " + c + " long=" + longClick);
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(c)) {
            mInterceptListener.onCalendarInterceptClick(c, true);
            return;
        }
        if (!longClick || !mPreventLongPressedSelected) {
            mSelected = c;
            if (!c.isCurrentMonth()) showMonth(c.getYear(), c.getMonth(), true);
            mMonthView.invalidate();
            if (mSelectListener != null) mSelectListener.onCalendarSelect(c, true);
        }
        if (longClick) mLongClickListener.onCalendarLongClick(c);
    }

    private void showMonth(int year, int month, boolean notify) {
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        fill();
        if (!notify) return;
        if (yearChanged && mYearChangeListener != null) mYearChangeListener.onYearChange(year);
        if (mMonthChangeListener != null) mMonthChangeListener.onMonthChange(year, month);
    }

    // Six weeks from the Sunday on or before the 1st, with the marks of setSchemeDate merged in.
    private void fill() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        // The library can start weeks on another day and can show only the rows a month needs, but
        // this grid always starts on Sunday and always has six rows.
        c.add(java.util.Calendar.DATE, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        mMonthView.mItems.clear();
        for (int i = 0; i < 42; i++) {
            Calendar d = day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DATE));
            d.setCurrentMonth(d.getMonth() == mMonth);
            Calendar s = mSchemes == null ? null : mSchemes.get(d.toString());
            if (s != null) {
                d.setScheme(s.getScheme());
                d.setSchemeColor(s.getSchemeColor());
            }
            mMonthView.mItems.add(d);
            c.add(java.util.Calendar.DATE, 1);
        }
        mMonthView.invalidate();
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DATE));
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }
}
