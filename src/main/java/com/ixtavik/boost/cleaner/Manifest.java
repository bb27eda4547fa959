/*
 * Holds the permission name that NotificationHelper requires of senders of its toolbar button
 * broadcasts.
 */
package com.ixtavik.boost.cleaner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.devclubapps.boost.holaclean.permission.C2D_MESSAGE";
    }
}
