/*
 * Draws a filled rounded rectangle inset by the shadow size, with one triangle pointing out on the
 * chosen side, behind the FrameLayout's children. The constructor widens the padding by the shadow
 * and, on the arrow side, the triangle, so children stay inside the body. onDraw builds the body
 * and triangle into one path each time and clamps the triangle's centre so it never reaches the
 * corner arcs. setTriangleOffset moves the triangle at run time.
 */
package library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lg.cam.liaowang.R;

/**
 * A rounded bubble around its children with a triangle on one side (direction: 1 left, 2 top,
 * 3 right, 4 bottom); the triangle's centre sits at the offset along that side.
 */
public class BubbleLayout extends FrameLayout {
    public static final int LEFT = 1, TOP = 2, RIGHT = 3, BOTTOM = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * triangle is both the arrow's depth and half its base width, 8 dp.
     */
    private final int direction, radius, shadowSize, triangle;
    /**
     * Measured in pixels from the view's left edge (TOP, BOTTOM) or top edge (LEFT, RIGHT), not
     * from the body's edge.
     */
    private int offset;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        paint.setColor(a.getColor(R.styleable.BubbleLayout_background_color, Color.WHITE));
        // Any value other than 1 to 4 adds no triangle padding and draws the triangle along the
        // top or bottom side, as the non-vertical branch of onDraw.
        direction = a.getInt(R.styleable.BubbleLayout_direction, LEFT);
        offset = a.getDimensionPixelOffset(R.styleable.BubbleLayout_offset, 0);
        radius = a.getDimensionPixelSize(R.styleable.BubbleLayout_radius, 0);
        int shadowColor = a.getColor(R.styleable.BubbleLayout_shadow_color, 0x40000000);
        shadowSize = a.getDimensionPixelSize(R.styleable.BubbleLayout_shadow_size, 0);
        a.recycle();
        triangle = (int) (8 * getResources().getDisplayMetrics().density);
        if (shadowSize > 0) {
            paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
            // Hardware-accelerated canvases ignore shadow layers on shapes on older platform
            // versions, so the view draws in software when a shadow is asked for.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // ViewGroups skip onDraw by default; without this the bubble would not be painted.
        setWillNotDraw(false);
        // Padding set in XML is kept and the shadow and triangle space is added on top.
        setPadding(getPaddingLeft() + shadowSize + (direction == LEFT ? triangle : 0),
                getPaddingTop() + shadowSize + (direction == TOP ? triangle : 0),
                getPaddingRight() + shadowSize + (direction == RIGHT ? triangle : 0),
                getPaddingBottom() + shadowSize + (direction == BOTTOM ? triangle : 0));
    }

    public void setTriangleOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = shadowSize, t = shadowSize;
        float r = getWidth() - shadowSize, b = getHeight() - shadowSize;
        if (direction == LEFT) l += triangle;
        if (direction == TOP) t += triangle;
        if (direction == RIGHT) r -= triangle;
        if (direction == BOTTOM) b -= triangle;
        rect.set(l, t, r, b);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        boolean vertical = direction == LEFT || direction == RIGHT;
        // Clamping keeps the triangle's base clear of the rounded corners.
        float min = (vertical ? t : l) + radius + triangle;
        float max = (vertical ? b : r) - radius - triangle;
        // Example: TOP, width 200, shadow 0, radius 10, triangle 24 gives min 34 and max 166, so
        // offset 0 draws at 34. When max < min, min wins.
        float c = Math.max(min, Math.min(max, offset));
        if (vertical) {
            float x = direction == LEFT ? l : r;
            float tip = direction == LEFT ? l - triangle : r + triangle;
            path.moveTo(x, c - triangle);
            path.lineTo(tip, c);
            path.lineTo(x, c + triangle);
        } else {
            float y = direction == TOP ? t : b;
            float tip = direction == TOP ? t - triangle : b + triangle;
            path.moveTo(c - triangle, y);
            path.lineTo(c, tip);
            path.lineTo(c + triangle, y);
        }
        // The triangle shares the body's path, so both are filled, with the same shadow, in one
        // draw call.
        path.close();
        canvas.drawPath(path, paint);
    }
}
