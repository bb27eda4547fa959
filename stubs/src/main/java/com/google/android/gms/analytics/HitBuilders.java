// Stand-in for Google Analytics' hit builders, which can't be reached here: each builder fills
// the map of one hit's parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hits here are maps keyed by plain names such as "hitType" and "category", unlike Google
 * Analytics, whose builders use measurement-protocol keys such as "&t" and "&ec".
 */
public class HitBuilders {
    private HitBuilders() {
    }

    private static class Builder {
        final Map<String, String> params = new HashMap<String, String>();

        Builder(String hitType) {
            params.put("hitType", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }

    public static class AppViewBuilder extends Builder {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends Builder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("value", Long.toString(value));
            return this;
        }
    }

    public static class TimingBuilder extends Builder {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            params.put("timingCategory", category);
            return this;
        }

        public TimingBuilder setValue(long millis) {
            params.put("timingValue", Long.toString(millis));
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            params.put("timingVariable", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            params.put("timingLabel", label);
            return this;
        }
    }
}
