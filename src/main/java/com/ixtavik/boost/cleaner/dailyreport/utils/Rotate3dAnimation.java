/*
 * Animates a view turning in 3D around a pivot point while it moves along the depth axis. Each
 * frame, applyTransformation interpolates the angle and builds a Camera translation and rotation
 * into the frame's matrix. It then shrinks the matrix's perspective terms by the screen density
 * and shifts the result so the turn happens about (centerX, centerY). The Camera is made in
 * initialize, which the Animation framework calls before it applies frames.
 */
package com.ixtavik.boost.cleaner.dailyreport.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    float density = 1;
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    /**
     * When true, the depth grows from 0 to mDepthZ over the run; when false, it shrinks from
     * mDepthZ to 0.
     */
    private final boolean mReverse;
    private boolean mRoteY = true;
    private Camera mCamera;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depthZ, boolean reverse, boolean roteY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
        mRoteY = roteY;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }

    public void setRoteY(boolean roteY) {
        mRoteY = roteY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // Linear in the interpolated time: going from 0 to 90 degrees, time 0.5 gives 45.
        float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;

        final Matrix matrix = t.getMatrix();

        // save and restore keep each frame's translate and rotate from adding onto those of the
        // previous frame.
        camera.save();
        if (mReverse) {
            camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
        }
        if (mRoteY) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();

        float[] mValues = new float[9];
        matrix.getValues(mValues); //获取数值
        // Entries 6 and 7 are the perspective row, so on a density-3 screen the depth effect is
        // cut to a third.
        mValues[6] = mValues[6] / density; //数值修正，体现渐进
        mValues[7] = mValues[7] / density; //数值修正，体现渐进
        matrix.setValues(mValues); //重新赋值
        // Moving the pivot to the origin before the camera matrix and back after it makes the turn
        // happen about (centerX, centerY) rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

    }
}
