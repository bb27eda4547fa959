package com.ixtavik.boost.cleaner.clean.sdutils;

/**
 * Free and total bytes of one storage volume.
 */
public class SDCardInfo {
    /**
     * Both fields are in bytes and taken at one moment; they are not refreshed later.
     */
    public long free;
    public long total;
}
