/*
 * Stand-in for com.umeng.message.entity.UMessage of Umeng U-Push (see PushAgent): one push
 * message, built from its JSON object:
 *   {"msg_id": "...", "display_type": "notification" | "custom",
 *    "body": {"title": "...", "text": "...", "after_open": "go_app" | "go_activity",
 *             "activity": "<activity class name>", "custom": "..."},
 *    "extra": {"key": "value", ...}}
 */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public final String msg_id;
    public final String display_type;
    public final String title;
    public final String text;
    public final String after_open;
    public final String activity;
    public final String custom;
    /** The message's "extra" key/value pairs, or null when it has none. */
    public final Map<String, String> extra;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        msg_id = raw.optString("msg_id", null);
        display_type = raw.optString("display_type", "notification");
        title = body.optString("title", "");
        text = body.optString("text", "");
        after_open = body.optString("after_open", "go_app");
        activity = body.optString("activity", null);
        custom = body.optString("custom", null);
        JSONObject extraJson = raw.optJSONObject("extra");
        if (extraJson == null) {
            extra = null;
        } else {
            extra = new HashMap<>();
            for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
