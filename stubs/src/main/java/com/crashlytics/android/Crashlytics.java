// Stand-in for Crashlytics, which can't be reached here: a kit handed to Fabric.with that
// reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
