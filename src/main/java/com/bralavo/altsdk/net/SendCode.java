package com.bralavo.altsdk.net;

import java.util.HashMap;

/**
 * Request body: sent as JSON {"data":{...}}.
 */
public class SendCode {
    public HashMap<String, Object> data = new HashMap<>();

    public void dataPut(String key, Object value) {
        // A repeated key overwrites the earlier value.
        data.put(key, value);
    }
}
