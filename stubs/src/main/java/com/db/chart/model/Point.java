// Stand-in for williamchart's Point, which no registry here serves: one labelled value of a
// line; showTop makes the chart write the value above its dot.
package com.db.chart.model;

public class Point {
    private final String label;
    private final float value;
    private boolean showTop;

    public Point(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    // The getters below are read by LineChartView when drawing.

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public boolean isShowTop() {
        return showTop;
    }
}
