// Stands in for PersistentCookieJar's com.franmontiel.persistentcookiejar.cache.CookieCache (library not served):
// the cookies in memory; the iterator may remove.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * Lacks the library's clear method.
 */
public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, each replacing a cached one with the same name, domain and path. */
    void addAll(Collection<Cookie> cookies);
}
