// Stand-in for com.github.franmontiel:PersistentCookieJar's cache.CookieCache (not served by any registry).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/** The cookies a PersistentCookieJar holds in memory; its iterator can remove. */
public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, each replacing a held one with the same name, domain, path and flags. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
