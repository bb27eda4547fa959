/*
 * Draws one white, anti-aliased, filled column that narrows toward the top and has a rounded base,
 * with all offsets given in units of width/496 so the shape scales with the view's width.
 * onMeasure stores the size in width and height, and onDraw rebuilds the path from those two
 * fields on every frame. The top edge sits at a fixed distance below width/2, while the base
 * follows the view's height.
 */
package com.ixtavik.boost.cleaner.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PillarView extends View{

    private Paint paint;
    private Path path;

    /**
     * Written only in onMeasure; onDraw and getF read them, so nothing sensible is drawn before
     * the first measure pass.
     */
    private int width,height;

    public PillarView(Context context) {
        this(context,null);
    }

    public PillarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public PillarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

    }

    private void init() {

        path = new Path();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.0f);
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // MeasureSpec.getSize ignores the spec mode, so under wrap_content the view takes the
        // whole size its parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // start from an empty path so redraws don't pile up contours
        path.reset();
        // The top edge is 20 units wide and sits 40 units below width/2. With width 496 it runs
        // from x 258 to 238 at y 288; width/2 is integer division, so an odd width such as 497
        // still centres on 248.
        path.moveTo(width/2 + getF(10), width/2 + getF(40));
        path.lineTo(width/2 - getF(10), width/2 + getF(40));
        // The sides widen from ±10 to ±20 units down to 20 units above the bottom, which tapers
        // the column.
        path.lineTo(width/2 - getF(20), height - getF(20));
        // The control point lies on the bottom edge at the centre, so the base bulges down into a
        // rounded end between the two lower corners.
        path.quadTo(width/2, height, width/2 + getF(20), height - getF(20));
        path.close();

        canvas.drawPath(path, paint);

        canvas.restore();
    }

    /**
     * Scales a design value laid out on a 496-wide canvas to the current width. For example, with
     * width 248, getF(40) = 248*40/496 = 20.
     */
    private float getF(float f){

        return (width * f) /496f;
    }
}
