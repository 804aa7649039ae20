// Stand-in for com.github.franmontiel:PersistentCookieJar's ClearableCookieJar (not served by any registry).
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** A CookieJar whose cookies can all be dropped at once. */
public interface ClearableCookieJar extends CookieJar {
    /** Drops every cookie, kept in memory and on disk. */
    void clear();
}
