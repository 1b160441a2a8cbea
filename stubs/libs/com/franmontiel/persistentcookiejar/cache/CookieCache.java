// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar): okhttp3 CookieJar over a memory cache and a persistor.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
