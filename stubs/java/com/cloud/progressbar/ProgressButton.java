// Stands in for com.cloud.progressbar.ProgressButton (progress button library): a Button that fills its progress behind its text.
package com.cloud.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class ProgressButton extends Button {
    private final Paint mPaint = new Paint();
    private int mMin, mMax = 100, mProgress;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x66489dff);
    }

    public void setMinProgress(int min) { mMin = min; invalidate(); }

    public void setMaxProgress(int max) { mMax = max; invalidate(); }

    public void setProgress(int progress) { mProgress = progress; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMax > mMin && mProgress > mMin) {
            float part = Math.min(1f, (float) (mProgress - mMin) / (mMax - mMin));
            canvas.drawRect(0, 0, getWidth() * part, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
