/*
 * Card view whose four corners can each have their own radius, read from styled attributes. The
 * stock card radius is set to zero and the background is replaced with a plain ColorDrawable, so
 * the clip path alone shapes the corners. On each draw, the view's drawing rect becomes a
 * rounded-rect path with the per-corner radii. The canvas is clipped to that path before CardView
 * draws its content.
 */
package me.gkd.xs.ps.app.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import me.gkd.xs.ps.R;

public class RadiusCardView extends CardView {
    private RectF rectF;
    private Paint paint;
    private Path path;
    private Rect rect;
    /**
     * Corner radii in pixels as returned by getDimension. The default is 0, which gives a square
     * corner.
     */
    private float radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Zeroing the CardView radius stops its uniform rounding from mixing with the per-corner
        // clip.
        setRadius(0);
        // The indexes are positions in the RadiusCardView styleable array: 0 is bottom-left, 1
        // bottom-right, 2 top-left and 3 top-right, as read below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        radiusTopLeft = typedArray.getDimension(2, 0);
        radiusTopRight = typedArray.getDimension(3, 0);
        radiusBottomRight = typedArray.getDimension(1, 0);
        radiusBottomLeft = typedArray.getDimension(0, 0);

        setBackground(new ColorDrawable());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * getDrawingRect gives view-local bounds offset by the current scroll, so the clip follows
     * scrolled content.
     */
    private RectF getRectF() {
        rect = new Rect();
        getDrawingRect(rect);
        rectF = new RectF(rect);
        return rectF;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        path = new Path();

        rectF = getRectF();
        // Path.addRoundRect takes x/y radius pairs clockwise from top-left. For example, top-left
        // 8 and the others 0 gives {8,8,0,0,0,0,0,0}.
        float[] outerRadii = new float[8];
        outerRadii[1] = outerRadii[0] = radiusTopLeft;
        outerRadii[3] = outerRadii[2] = radiusTopRight;
        outerRadii[5] = outerRadii[4] = radiusBottomRight;
        outerRadii[7] = outerRadii[6] = radiusBottomLeft;
        path.addRoundRect(rectF, outerRadii, Path.Direction.CW);


        paint.reset();
        paint.setColor(Color.TRANSPARENT);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The clip has to come before super.onDraw so everything CardView draws is confined to the
        // rounded shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

}
