// Stand-in for the event sink of the bestgo ads plugin, which can't be reached here: the app's
// own Firebase class implements it so it can be handed to AdAppHelper.FIREBASE.
package com.bestgo.adsplugin.ads.analytics;

public interface IFirebase {
    void logEvent(String category, String action);

    void logEvent(String category, String action, String label);
}
