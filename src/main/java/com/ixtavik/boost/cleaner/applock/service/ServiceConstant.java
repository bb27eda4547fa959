/*
 * String constants shared across the service: package names, the uninstall activity that
 * needShowLockScreen matches, and the action and extra keys that LockScreenService's start
 * handlers dispatch on.
 */
package com.ixtavik.boost.cleaner.applock.service;

/**
 * 参数
 */

public class ServiceConstant {
    public static final String PACKAGE_NAME = "com.btod.professionalapplock";
    public static String PACKAGE_INSTALLER = "com.android.packageinstaller";
    public static final String UNINSTALL_MAIN_ACTIVITY = "com.android.packageinstaller.UninstallerActivity";

    /**
     * service常量
     */
    public static final String SERVICE_IS_RUN = "service_is_run";
    public static final String POLLING_ACTION = "polling_action";

    public static final String STOP_THREAD = "stop_service";
    public static final String RESET_RELOCK_TIMEOUT = "reset_relock_timeout";
}
