/*
 * Declares an empty utility class with no members.
 */
package com.ixtavik.boost.cleaner.networkcheck.utils;

public class WifiCheckUtils {
}
