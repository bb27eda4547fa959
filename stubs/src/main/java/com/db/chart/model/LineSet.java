// Stand-in for williamchart's LineSet, which no registry here serves: the points of one line and
// how it is drawn (line colour and thickness, fill under it, dot colour and radius, smoothing).
package com.db.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineSet {
    private final List<Point> points = new ArrayList<Point>();
    private int color = Color.BLACK;
    private int fill = Color.TRANSPARENT;
    private int dotsColor = Color.BLACK;
    private boolean smooth;
    private float dotsRadius;
    private float thickness = 1f;

    public void addPoint(Point point) {
        points.add(point);
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setFill(int fill) {
        this.fill = fill;
        return this;
    }

    public LineSet setDotsColor(int dotsColor) {
        this.dotsColor = dotsColor;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public LineSet setDotsRadius(float dotsRadius) {
        this.dotsRadius = dotsRadius;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    // The getters below are read by LineChartView when drawing.

    public List<Point> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getFill() {
        return fill;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public float getDotsRadius() {
        return dotsRadius;
    }

    public float getThickness() {
        return thickness;
    }
}
