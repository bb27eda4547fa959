/*
 * Holds two public static string values, neither declared final.
 */
package com.ixtavik.boost.cleaner.clean;

public class Constant {
    public static String THIS_APP_PACKAGE_NAME = "com.scroll.sos.flashlight";
    public static String CLEAN_MEMORY_FINISH = "clean_memory_finish";
}
