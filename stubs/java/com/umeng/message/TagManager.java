/*
 * Stand-in for the tag manager of Umeng U-Push (see PushAgent): the device's tags are kept in
 * SharedPreferences, and each request is answered to its callback with the tags held after it.
 * A device not yet registered, or an empty tag, is refused.
 */
package com.umeng.message;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class TagManager implements ITagManager {
    private static final String KEY_TAGS = "tags";
    private final PushAgent agent;

    TagManager(PushAgent agent) {
        this.agent = agent;
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    @Override
    public void addTags(TCallBack callback, String... tags) {
        change(callback, true, tags);
    }

    @Override
    public void deleteTags(TCallBack callback, String... tags) {
        change(callback, false, tags);
    }

    /**
     * Answers at once on the calling thread from local storage, whereas U-Push sends tag requests
     * to its server and answers later.
     */
    private void change(TCallBack callback, boolean add, String... tags) {
        SharedPreferences prefs = agent.prefs;
        Set<String> held = new TreeSet<>(prefs.getStringSet(KEY_TAGS, new TreeSet<>()));
        String refusal = null;
        if (TextUtils.isEmpty(agent.getRegistrationId())) {
            refusal = "device not registered";
        } else if (tags == null || tags.length == 0) {
            refusal = "no tags given";
        } else {
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    refusal = "empty tag in " + Arrays.toString(tags);
                    break;
                }
            }
        }
        if (refusal != null) {
            callback.onMessage(false, new ITagManager.Result("fail", refusal, held.toString()));
            return;
        }
        if (add) {
            held.addAll(Arrays.asList(tags));
        } else {
            held.removeAll(Arrays.asList(tags));
        }
        prefs.edit().putStringSet(KEY_TAGS, held).apply();
        callback.onMessage(true, new ITagManager.Result("ok", (add ? "added " : "deleted ") + Arrays.toString(tags), held.toString()));
    }
}
