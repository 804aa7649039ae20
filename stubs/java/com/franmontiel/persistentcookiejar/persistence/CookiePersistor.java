// Stand-in for com.github.franmontiel:PersistentCookieJar's persistence.CookiePersistor (not served by any
// registry).
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/** Where a PersistentCookieJar keeps its persistent cookies between runs. */
public interface CookiePersistor {
    List<Cookie> loadAll();

    /** Stores the cookies, each replacing a stored one with the same name, domain, path and flags. */
    void saveAll(Collection<Cookie> cookies);

    /** Removes the stored cookies with the same name, domain, path and flags as these. */
    void removeAll(Collection<Cookie> cookies);

    void clear();
}
