/*
 * Helpers for finding accessibility nodes in another app's window, either by view ID or by the
 * text of one of that app's own string resources. getNodeInfoByText resolves the string through
 * getTextByStringId, which reads it from a package context, and then searches the node tree for
 * that text. Both search methods return null rather than an empty list when nothing matches.
 */
package com.ixtavik.boost.cleaner.gameboost.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public class AccessibilityServiceUtils {

    private static String TAG = "AccUtils";

    /**
     * 根据String ID和包名获取到String的值
     */
    public static String getTextByStringId(Context ctx, String key, String pkg) {
        Context ctxPackage = null;
        String value = null;
        try {
            // If the package is not installed, the exception is printed, ctxPackage stays null and
            // the method returns null.
            ctxPackage = ctx.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ctxPackage != null) {
            Log.v(TAG, TAG + " packageContext is not null");
            try {
                Resources resources = ctxPackage.getResources();
                // getIdentifier returns 0 for an unknown key, and getString(0) then throws; the
                // empty catch swallows that and value stays null.
                int id = resources.getIdentifier(key, "string", pkg);
                value = resources.getString(id);
                if (value != null) {
                    Log.v(TAG, TAG + " str is " + value);
                }
            } catch (Exception e) {

            }
        }
        return value;
    }

    /**
     * 根据identifier值，获取所需要的节点对象。
     */
    @SuppressLint("NewApi")
    public static List<AccessibilityNodeInfo> getNodeInfoById(Context context, AccessibilityNodeInfo nodeInfo, String[] identifiers) {
        List<AccessibilityNodeInfo> nodeInfoList = null;
        // findAccessibilityNodeInfosByViewId requires API 18, so older devices always get null.
        if (Build.VERSION.SDK_INT < 18) {
            return null;
        }
        if (nodeInfo == null) {
            return null;
        }
        // IDs are tried in array order and the first one with a match wins; later IDs are not
        // searched. Example: ["a", "b"] where "a" matches returns only the nodes for "a".
        for (int i = 0; i < identifiers.length; i++) {
            nodeInfoList = nodeInfo.findAccessibilityNodeInfosByViewId(identifiers[i]);
            if (nodeInfoList != null && nodeInfoList.size() > 0) {
                break;
            }
        }
        if (nodeInfoList == null || nodeInfoList.size() <= 0) {
            return null;
        }
        return nodeInfoList;
    }

    /**
     * 根据文本获取到所需要的节点对象（只使用第一个String ID）。
     */
    public static List<AccessibilityNodeInfo> getNodeInfoByText(Context context, AccessibilityNodeInfo nodeInfo, String[] strTexts, String pkg) {
        List<AccessibilityNodeInfo> nodeInfoList = null;
        // Only the first key is looked up; an empty array, or a key that cannot be resolved, gives
        // null.
        if (strTexts.length > 0) {
            String key = strTexts[0];
            String value = getTextByStringId(context, key, pkg);
            if (value != null) {
                nodeInfoList = nodeInfo.findAccessibilityNodeInfosByText(value);
            }
        }
        if (nodeInfoList == null || nodeInfoList.size() <= 0) {
            return null;
        }
        return nodeInfoList;
    }
}
