// Stand-in for Firebase Cloud Messaging's RemoteMessage, which is not served here: a message built
// from a Bundle, whose data payload is the bundle's String values by key.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
    }

    /** The String values of the bundle given to the constructor, by key (never null). */
    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
