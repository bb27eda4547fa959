package com.ixtavik.boost.cleaner.filemanager.recent.config;

/**
 * Each cutoff is computed once, when the class is first loaded, so these are fixed timestamps
 * rather than windows that move with the clock.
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
