package com.ixtavik.boost.cleaner.filemanager.recent.config;

/**
 * Each cutoff is computed when the class is first loaded, and again each time
 * FileManagerActivity is created, so the buckets move with the clock.
 */
public class TimeConfige {
    public static long Hours_1 = System.currentTimeMillis() - 60 * 60 * 1000;
    public static long Hours_24 = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
    /**
     * 7 days is 24*60*60*1000*7 = 604,800,000 ms, which still fits in int arithmetic.
     */
    public static long Hours_24_7 = System.currentTimeMillis() - 24 * 60 * 60 * 1000 * 7;

    public TimeConfige() {
    }
}
