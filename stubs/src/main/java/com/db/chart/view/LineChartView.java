// Stand-in for williamchart's LineChartView, which no registry here serves: keeps the line sets
// it is given and, once show() is called, draws each as straight (or smoothed) segments between
// its points, spread evenly across the width and placed by value within the axis range.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing happens at once when show() is called, with no entry animation, and value labels at the
 * left appear only for a range fixed by setAxisBorderValues. This is unlike williamchart, which
 * can animate a chart in through show(Animation) and works out its axis values from the data when
 * none are set.
 */
public class LineChartView extends ChartView {
    private final List<LineSet> sets = new ArrayList<LineSet>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String symbol = "";
    private boolean shown;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(Tools.fromDpToPx(12f));
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(Tools.fromDpToPx(1f));
    }

    public void addData(LineSet set) {
        sets.add(set);
    }

    /** Text written after each value, e.g. a degree sign. */
    public void setSymbol(String symbol) {
        this.symbol = symbol == null ? "" : symbol;
    }

    public void show() {
        shown = true;
        invalidate();
    }

    /** Drops all sets; nothing is drawn until sets are added and show() is called again. */
    public void reset() {
        sets.clear();
        shown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || sets.isEmpty()) {
            return;
        }
        float min = minValue;
        float max = maxValue;
        if (!fixedRange) {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
            for (LineSet set : sets) {
                for (Point p : set.getPoints()) {
                    min = Math.min(min, p.getValue());
                    max = Math.max(max, p.getValue());
                }
            }
            if (min > max) {
                return;
            }
        }
        if (max <= min) {
            max = min + 1;
        }

        float dot = 0;
        for (LineSet set : sets) {
            dot = Math.max(dot, set.getDotsRadius());
        }
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + borderSpacing + dot;
        float right = getWidth() - getPaddingRight() - borderSpacing - dot;
        float top = getPaddingTop() + textHeight * 1.5f + dot;
        float bottom = getHeight() - getPaddingBottom() - dot;
        // Value labels need the step of a fixed range (setAxisBorderValues) to be placed.
        boolean valueLabels = labelsVisible && fixedRange;
        if (valueLabels) {
            left += textPaint.measureText(format(max) + symbol) + textHeight / 2;
        }
        if (labelsVisible) {
            bottom -= textHeight * 1.5f;
        }
        if (right <= left || bottom <= top) {
            return;
        }

        if (drawXAxis) {
            canvas.drawLine(left - dot, bottom + dot, right + dot, bottom + dot, axisPaint);
        }
        if (drawYAxis) {
            canvas.drawLine(left - dot, top - dot, left - dot, bottom + dot, axisPaint);
        }
        if (valueLabels) {
            textPaint.setColor(Color.GRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            float step = Math.max(1, this.step);
            for (float v = min; v <= max; v += step) {
                canvas.drawText(format(v) + symbol, left - dot - textHeight / 2,
                        y(v, min, max, top, bottom) + textHeight / 3, textPaint);
            }
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            LineSet set = sets.get(s);
            List<Point> points = set.getPoints();
            int n = points.size();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = n == 1 ? (left + right) / 2 : left + i * (right - left) / (n - 1);
                ys[i] = y(points.get(i).getValue(), min, max, top, bottom);
            }

            path.reset();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                if (set.isSmooth()) {
                    float midX = (xs[i - 1] + xs[i]) / 2;
                    path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            if (Color.alpha(set.getFill()) != 0) {
                Path area = new Path(path);
                area.lineTo(xs[n - 1], bottom);
                area.lineTo(xs[0], bottom);
                area.close();
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getFill());
                canvas.drawPath(area, linePaint);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getThickness());
            canvas.drawPath(path, linePaint);

            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(set.getDotsColor());
            textPaint.setColor(set.getColor());
            for (int i = 0; i < n; i++) {
                Point p = points.get(i);
                if (set.getDotsRadius() > 0) {
                    canvas.drawCircle(xs[i], ys[i], set.getDotsRadius(), linePaint);
                }
                if (p.isShowTop()) {
                    canvas.drawText(format(p.getValue()) + symbol, xs[i],
                            ys[i] - set.getDotsRadius() - textHeight / 2, textPaint);
                }
                if (labelsVisible && s == 0) {
                    textPaint.setColor(Color.GRAY);
                    canvas.drawText(p.getLabel(), xs[i], bottom + dot + textHeight * 1.25f, textPaint);
                    textPaint.setColor(set.getColor());
                }
            }
        }
    }

    private static float y(float value, float min, float max, float top, float bottom) {
        return bottom - (value - min) / (max - min) * (bottom - top);
    }

    private static String format(float value) {
        return value == Math.round(value) ? Integer.toString(Math.round(value)) : Float.toString(value);
    }
}
