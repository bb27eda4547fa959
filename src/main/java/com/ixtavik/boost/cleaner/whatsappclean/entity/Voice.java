package com.ixtavik.boost.cleaner.whatsappclean.entity;

/**
 * A WhatsApp voice note file.
 */
public class Voice extends Audio {
}
