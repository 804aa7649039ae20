/* Stand-in for the tag manager interface of Umeng U-Push (see PushAgent and TagManager). */
package com.umeng.message;

public interface ITagManager {
    void addTags(TagManager.TCallBack callback, String... tags);

    void deleteTags(TagManager.TCallBack callback, String... tags);

    /** The outcome of a tag request: "ok" or "fail", a message, and the tags the device holds after it. */
    class Result {
        public final String status;
        public final String msg;
        public final String tags;

        public Result(String status, String msg, String tags) {
            this.status = status;
            this.msg = msg;
            this.tags = tags;
        }

        @Override
        public String toString() {
            return "{status:" + status + ", msg:" + msg + ", tags:" + tags + "}";
        }
    }
}
