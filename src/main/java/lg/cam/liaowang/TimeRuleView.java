/*
 * Draws a horizontal day rule whose fixed centre line marks currentTime; every other time t is
 * placed at an x offset from the centre proportional to t minus currentTime. onDraw paints the
 * recorded parts, then the ten-minute and hour marks with labels, then the centre line and its
 * triangle. A horizontal drag turns the finger's pixel movement back into seconds, moves
 * currentTime and reports each change to OnTimeChangedListener and the final value to
 * OnMoveEndListener. Times are always clamped to 0..86399, and setCurrentTime changes the time
 * without calling either listener.
 */
package lg.cam.liaowang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * Horizontal 24-hour rule of the recordings screen. The time under the fixed centre line is the
 * current time; recorded parts are drawn as bars. Dragging moves the rule.
 */
public class TimeRuleView extends View {
    /**
     * Seconds in a day; valid times run from 0 to DAY_S - 1.
     */
    private static final int DAY_S = 24 * 3600;
    /** Seconds between two small marks; six of them make an hour. */
    private static final int MARK_S = 600;

    public interface OnTimeChangedListener {
        void onTimeChanged(int secOfDay);
    }

    public interface OnMoveEndListener {
        void onMoveEnd(int secOfDay);
    }

    /**
     * A part with endTime before startTime gives a rectangle with swapped edges.
     */
    public static class TimePart {
        /** Seconds of the day. */
        public int startTime;
        public int endTime;
    }

    /**
     * Colours and sizes come from XML attributes with defaults, read once in the constructor.
     */
    private final int bgColor, gradationColor, partColor, indicatorLineColor;
    private final float partHeight, gradationWidth, minuteLen, hourLen, textGap, indicatorLineWidth,
            triangleSideLen, markGap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path trianglePath = new Path();
    /**
     * Seconds of the day under the centre line, always within 0..86399.
     */
    private int currentTime;
    private List<TimePart> timePartList;
    private OnTimeChangedListener onTimeChangedListener;
    private OnMoveEndListener onMoveEndListener;
    /**
     * Finger x of the previous touch event; each move is measured from it.
     */
    private float lastX;
    /**
     * True once a drag has changed the time, so a tap without movement does not call onMoveEnd.
     */
    private boolean moved;

    public TimeRuleView(Context context) {
        this(context, null);
    }

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeRuleView);
        bgColor = a.getColor(R.styleable.TimeRuleView_zjun_bgColor, 0xFFEEEEEE);
        gradationColor = a.getColor(R.styleable.TimeRuleView_zjun_gradationColor, Color.GRAY);
        partColor = a.getColor(R.styleable.TimeRuleView_trv_partColor, 0xFF99CCFF);
        partHeight = a.getDimension(R.styleable.TimeRuleView_trv_partHeight, dp(20));
        gradationWidth = a.getDimension(R.styleable.TimeRuleView_trv_gradationWidth, dp(1));
        minuteLen = a.getDimension(R.styleable.TimeRuleView_trv_minuteLen, dp(5));
        hourLen = a.getDimension(R.styleable.TimeRuleView_trv_hourLen, dp(10));
        textPaint.setColor(a.getColor(R.styleable.TimeRuleView_trv_gradationTextColor, Color.GRAY));
        textPaint.setTextSize(a.getDimension(R.styleable.TimeRuleView_trv_gradationTextSize, dp(12)));
        textGap = a.getDimension(R.styleable.TimeRuleView_trv_gradationTextGap, dp(2));
        indicatorLineColor = a.getColor(R.styleable.TimeRuleView_zjun_indicatorLineColor, Color.BLUE);
        indicatorLineWidth = a.getDimension(R.styleable.TimeRuleView_zjun_indicatorLineWidth, dp(1));
        triangleSideLen = a.getDimension(R.styleable.TimeRuleView_trv_indicatorTriangleSideLen, dp(12));
        // The XML start time is clamped like every later value.
        currentTime = clamp(a.getInt(R.styleable.TimeRuleView_trv_currentTime, 0));
        a.recycle();
        // Pixels between two ten-minute marks; not an XML attribute.
        markGap = dp(12);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static int clamp(int t) {
        // Example: -5 becomes 0 and 90000 becomes 86399.
        return Math.max(0, Math.min(DAY_S - 1, t));
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }

    public void setOnMoveEndListener(OnMoveEndListener listener) {
        onMoveEndListener = listener;
    }

    /** Moves the rule without telling the listeners. */
    public void setCurrentTime(int secOfDay) {
        currentTime = clamp(secOfDay);
        invalidate();
    }

    /** null clears the parts. */
    public void setTimePartList(List<TimePart> list) {
        timePartList = list;
        invalidate();
    }

    public String formatTimeHHmmss(int secOfDay) {
        // Example: 3725 gives 01:02:05; no clamping is done, so the caller must pass a value in
        // range.
        return String.format(Locale.US, "%02d:%02d:%02d", secOfDay / 3600, secOfDay % 3600 / 60, secOfDay % 60);
    }

    private float xOf(int secOfDay) {
        // Example: width 1000, markGap 36 px, currentTime 3600; t = 4200 gives 500 + 600 * 36 /
        // 600 = 536.
        return getWidth() / 2f + (secOfDay - currentTime) * markGap / MARK_S;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (timePartList != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(partColor);
            for (TimePart part : timePartList) {
                // Parts are drawn first so the marks and centre line are painted over them.
                canvas.drawRect(xOf(part.startTime), 0, xOf(part.endTime), partHeight, paint);
            }
        }
        paint.setColor(gradationColor);
        paint.setStrokeWidth(gradationWidth);
        // ascent() is negative, so subtracting it puts the label's baseline one text height below
        // the hour mark plus the gap.
        float textY = hourLen + textGap - textPaint.ascent();
        // The loop includes DAY_S itself, so a 24:00 mark and label close the rule.
        for (int t = 0; t <= DAY_S; t += MARK_S) {
            float x = xOf(t);
            // Marks more than one hour's width (six gaps) off either edge are skipped; labels near
            // the edge can still be drawn partly.
            if (x < -markGap * 6 || x > getWidth() + markGap * 6) {
                continue;
            }
            boolean hour = t % 3600 == 0;
            canvas.drawLine(x, 0, x, hour ? hourLen : minuteLen, paint);
            if (hour) {
                canvas.drawText(String.format(Locale.US, "%02d:00", t / 3600), x, textY, textPaint);
            }
        }
        float cx = getWidth() / 2f;
        paint.setColor(indicatorLineColor);
        paint.setStrokeWidth(indicatorLineWidth);
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        float half = triangleSideLen / 2;
        trianglePath.reset();
        trianglePath.moveTo(cx - half, 0);
        trianglePath.lineTo(cx + half, 0);
        // half * sqrt(3) is the height of an equilateral triangle with the side triangleSideLen.
        trianglePath.lineTo(cx, (float) (half * Math.sqrt(3)));
        trianglePath.close();
        canvas.drawPath(trianglePath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves back in time; with markGap 36 px a 36 px move right
                // subtracts 600 s. The rounding remainder is dropped each event.
                int time = clamp(currentTime - Math.round((event.getX() - lastX) * MARK_S / markGap));
                // lastX moves even when clamping keeps the time unchanged, so dragging past either
                // end does not build up a delta.
                lastX = event.getX();
                if (time != currentTime) {
                    currentTime = time;
                    moved = true;
                    invalidate();
                    if (onTimeChangedListener != null) {
                        onTimeChangedListener.onTimeChanged(currentTime);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onMoveEnd fires once per gesture, and only when the time really changed.
                if (moved && onMoveEndListener != null) {
                    onMoveEndListener.onMoveEnd(currentTime);
                }
                moved = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
