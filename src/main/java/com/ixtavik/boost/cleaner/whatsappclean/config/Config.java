/*
 * Holds the package name that the WhatsApp cache-size query looks up, plus fixed integer codes for
 * each media category and for junk.
 */
package com.ixtavik.boost.cleaner.whatsappclean.config;

public class Config {
    public static String WhatsAppPackageName = "com.whatsapp";
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 4;
    public static final int VOICE = 3;
    public static final int DOCUMENT = 5;
    public static final int JUNK = 6;
}
