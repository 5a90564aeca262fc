/*
 * Stand-in for the JAnalytics SDK (not served by any registry): an analytics event with its extra
 * key-value pairs.
 */
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event for {@link JAnalyticsInterface#onEvent}: its kind, its own fields and any extra
 * key-value pairs.
 */
public abstract class Event {
    private final String mType;
    private final Map<String, String> mExtra = new LinkedHashMap<>();

    protected Event(String type) {
        mType = type;
    }

    public Event addKeyValue(String key, String value) {
        mExtra.put(key, value);
        return this;
    }

    public Event addExtMap(Map<String, String> extMap) {
        if (extMap != null) {
            mExtra.putAll(extMap);
        }
        return this;
    }

    /** The event's own fields, as they are reported. */
    protected abstract String describeFields();

    @Override
    public String toString() {
        return mType + "{" + describeFields() + ", extra=" + mExtra + "}";
    }
}
