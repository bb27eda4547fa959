// Stand-in for the bestgo ads plugin's filter, which can't be reached here: an activity says
// whether an ad may be shown over it (no ad is ever shown by the stand-in plugin).
package com.bestgo.adsplugin.ads.activity;

public interface ShowAdFilter {
    boolean allowShowAd();
}
