// Stands in for PersistentCookieJar's com.franmontiel.persistentcookiejar.persistence.CookiePersistor (library not
// served): where persistent cookies are kept between runs.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Lacks the library's clear method.
 */
public interface CookiePersistor {
    List<Cookie> loadAll();

    /** Stores the cookies, each replacing a stored one with the same name, domain and path. */
    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);
}
