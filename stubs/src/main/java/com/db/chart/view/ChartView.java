// Stand-in for williamchart's ChartView, which no registry here serves: the axis settings shared
// by charts (axis lines, labels, value range, spacing at the ends; no grid).
package com.db.chart.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class ChartView extends View {

    public enum GridType {
        NONE
    }

    boolean drawXAxis = true;
    boolean drawYAxis = true;
    boolean labelsVisible = true;
    float borderSpacing;
    boolean fixedRange;
    int minValue;
    int maxValue;
    int step = 1;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView setXAxis(boolean draw) {
        drawXAxis = draw;
        invalidate();
        return this;
    }

    public ChartView setYAxis(boolean draw) {
        drawYAxis = draw;
        invalidate();
        return this;
    }

    /** Space in px kept free between the view's sides and the first and last points. */
    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        invalidate();
        return this;
    }

    /** Fixes the value range drawn from bottom to top; the step spaces the value labels. */
    public ChartView setAxisBorderValues(int min, int max, int step) {
        fixedRange = true;
        minValue = min;
        maxValue = max;
        this.step = step;
        invalidate();
        return this;
    }

    /** NONE is the only type offered: no grid line is drawn, so the paint is not needed. */
    public ChartView setGrid(GridType type, Paint paint) {
        return this;
    }

    /** Whether the point labels (under the chart) and value labels (at its left) are drawn. */
    public ChartView setXYvisible(boolean visible) {
        labelsVisible = visible;
        invalidate();
        return this;
    }
}
