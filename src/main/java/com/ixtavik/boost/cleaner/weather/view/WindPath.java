/*
 * Draws a white three-bladed fan: a centre circle plus one curved blade path drawn three times,
 * 120° apart around the centre. The whole view spins with an endless linear RotateAnimation whose
 * period gets shorter as the wind value rises. onMeasure squares the view to its smaller side and
 * calls init, which computes the blade geometry in units of width/496. setWindvelocity maps 0 to 1
 * and caps values at 17, and start reads that value when it sets the duration, so a new speed
 * takes effect only on the next start call.
 */
package com.ixtavik.boost.cleaner.weather.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class WindPath extends View {

    private Paint paint;

    /**
     * After onMeasure both hold the smaller measured side, so all geometry is based on a square.
     */
    private float width;
    private float height;

    /**
     * The blade's root point, 20 units above the centre, where the path begins and ends.
     */
    private float start_x;
    private float start_y;

    /**
     * Both cubic control points share this x, 20 units right of the centre, which bends the
     * blade's outer edge.
     */
    private float x1;
    private float y1;

    private float x2;
    private float y2;

    /**
     * The blade tip sits at the top-centre edge of the view.
     */
    private float x3;
    private float y3;

    /**
     * Control point for the return curve back to the root, left of the centre line, which gives
     * the blade its width.
     */
    private float quadCtrlX;
    private float quadCtrlY;

    /**
     * Centre of the square; both the circle and the 120° rotations use it.
     */
    private float cx;
    private float cy;

    private RotateAnimation rotateAnimation;

    /**
     * Until a setter is called this value is 1, which makes one turn take 1700 ms.
     */
    private int Windvelocity = 1; //风速，最大为17，决定动画的时长

    public WindPath(Context context) {
        this(context,null);
    }

    public WindPath(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WindPath(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intidata();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindPath(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        intidata();
    }

    private void intidata() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.0f);
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);

        // The pivot is at half the view's own size, which matches cx and cy because the view is
        // square.
        rotateAnimation = new RotateAnimation(0F,360F,RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // setFillAfter keeps the last animated rotation applied once the animation ends.
        rotateAnimation.setFillAfter(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Shrinks the larger side to the smaller one, for example 400x300 becomes 300x300.
        if(height > width)
            height = width;
        else width = height;

        // Must run after the size is settled because every coordinate depends on width.
        init();

        setMeasuredDimension((int)width,(int) height);
    }

    private void init() {
        // With width 496: root (248, 228), controls (268, 198) and (268, 188), tip (248, 0), quad
        // control (238, 99), centre (248, 248).
        start_x = width / 2;
        start_y = width / 2 - getF(20);

        x1 = width / 2 + getF(20);
        y1 = width / 2 - getF(50);

        x2 = x1;
        y2 = width / 2 - getF(60);

        x3 = width / 2;
        y3 = 0;

        quadCtrlX = width / 2 - getF(10);
        quadCtrlY = y1/ 2;

        cx = width / 2;
        cy = width / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        drawCircle(canvas);
        drawPath(canvas);

        canvas.restore();
    }

    private void drawCircle(Canvas canvas) {


        // The hub's radius is 20 units, which matches the distance from the centre to the blade
        // root.
        canvas.drawCircle(cx,cy,getF(20),paint);
    }

    private void drawPath(Canvas canvas) {

        // The path is rebuilt on every draw from the values init computed.
        Path path = new Path();
        path.moveTo(start_x, start_y);
        path.cubicTo(x1, y1, x2, y2, x3, y3);
        path.quadTo(quadCtrlX, quadCtrlY, start_x, start_y);

        canvas.drawPath(path,paint);

        // The rotations add up on the canvas, giving blades at 0°, 120° and 240°; the restore in
        // onDraw undoes them.
        canvas.rotate(120,cx,cy);
        canvas.drawPath(path,paint);
        canvas.rotate(120,cx,cy);
        canvas.drawPath(path,paint);

    }

    public void setWindvelocity(int windvelocity) {
        // Zero becomes 1 and anything above 17 becomes 17, so the duration set in start stays at
        // 100 ms or more for non-negative input.
        this.Windvelocity = windvelocity == 0? 1:windvelocity;
        this.Windvelocity = Windvelocity > 17 ? 17:Windvelocity;
    }

    public void start(){

        //设置动画的时长，风速越快动画速度越快
        cancel();
        // The duration is 1800 minus 100 ms per unit of speed: speed 1 gives 1700 ms per turn and
        // speed 17 gives 100 ms.
        rotateAnimation.setDuration(1800-Windvelocity*100);

        // cancel runs first, so calling start again restarts the rotation with the new duration.
        startAnimation(rotateAnimation);
    }

    public void cancel(){
        // Removes the running rotation from the view.
        clearAnimation();
    }

    /**
     * Scales a design value laid out on a 496-wide square to the current side; for example, with
     * width 248, getF(20) = 10.
     */
    private float getF(float f){

        return (width * f) /496f;
    }
}
