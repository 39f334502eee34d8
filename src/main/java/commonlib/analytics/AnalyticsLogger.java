/*
 * Sends named events to Flurry, with optional parameters given as alternating key and value
 * strings that buildParams turns into a map.
 */
package commonlib.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsLogger {

    public static Map<String, String> buildParams(String... params) {
        final Map<String, String> param;

        if (params == null || params.length == 0) {
            param = Collections.emptyMap();
        } else {
            param = new HashMap<String, String>();
            // Pairs are counted by integer division, so a trailing key without a value is dropped:
            // five strings give two entries. A repeated key keeps its last value.
            int cnt = params.length / 2;
            for (int i = 0; i < cnt; i++) {
                param.put(params[2 * i], params[2 * i + 1]);
            }
        }
        return param;
    }

    public static void logEvent(String eventName, String... params) {
        final Map<String, String> param;

        // With no parameters the event is logged by name alone.
        if (params == null || params.length == 0) {
            FlurryAgent.logEvent(eventName);
        } else {
            param = buildParams(params);
            FlurryAgent.logEvent(eventName, param);
        }
    }
}
