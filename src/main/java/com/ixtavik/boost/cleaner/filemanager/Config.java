/*
 * Integer type tags; FileManagerActivity inserts one ADV_TYPE entry.
 */
package com.ixtavik.boost.cleaner.filemanager;

/**
 * 配置文档，配置相关的数据，方便查看和更改
 */

public class Config {
    // 图片文件类型
    public static final int PHOTO_TYPE = 0;
    public static final int ADV_TYPE = 1;
}
