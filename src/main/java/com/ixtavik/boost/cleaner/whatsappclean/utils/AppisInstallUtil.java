/*
 * Reports whether a package is installed by asking the package manager for its info and treating
 * any lookup failure as not installed.
 */
package com.ixtavik.boost.cleaner.whatsappclean.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppisInstallUtil {

    public static boolean isInstalled(Context ctx, String packageName){
        PackageInfo pi = null;
        boolean isInstalled=false;
        // A null package name skips the lookup entirely and yields false.
        if(packageName != null) {
            try {
                // Flags 0 requests only basic info; a missing package throws
                // NameNotFoundException, caught below, which leaves pi null and the result false.
                pi = ctx.getPackageManager().getPackageInfo(packageName, 0);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }catch (SecurityException e){
                e.printStackTrace();
            }
            if(pi != null) {
                isInstalled = true;
            }
        }
        return isInstalled;
    }

}
