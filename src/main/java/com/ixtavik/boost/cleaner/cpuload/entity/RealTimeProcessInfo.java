/*
 * Holds one row of process data for display: label, package, memory and CPU text, an integer CPU
 * value, a system flag and an icon. As a Comparator it orders rows by cpuPercents from highest to
 * lowest, and equal values compare as 0.
 */
package com.ixtavik.boost.cleaner.cpuload.entity;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class RealTimeProcessInfo implements Comparator<RealTimeProcessInfo> {
    //应用名称
    public String appName;
    //应用包名
    public String packageName;
    //应用占用内存
    public String memorySize;
    //应用占用cpu
    public String cpuPercent;
    public int cpuPercents;

    public boolean isSys;

    public Drawable icon;

    @Override
    public String toString() {
        return appName + ">>>>>>>>>>appname>>>>>>>//n"
                + packageName + ">>>>>>>>>>>>>>>packagename>>>>>>>>>>>"
                + memorySize + ">>>>>>>>>memorySize>>>>>"
                + cpuPercent + ">>>>>>>>>cpuPercent";
    }

    @Override
    public int compare(RealTimeProcessInfo o1, RealTimeProcessInfo o2) {
        if (o1.cpuPercents > o2.cpuPercents) {
            return -1;
        } else if (o1.cpuPercents < o2.cpuPercents) {
            return 1;
        }
        return 0;
    }
}
