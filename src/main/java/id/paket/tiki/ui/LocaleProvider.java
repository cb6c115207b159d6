package id.paket.tiki.ui;

import java.util.Locale;

/**
 * The locale of the app's addresses: Indonesian, Indonesia.
 */
public class LocaleProvider {

    private static LocaleProvider instance;

    private final Locale locale = new Locale("in", "ID");

    /**
     * Synchronized because ApiClient calls it from OkHttp threads.
     */
    public static synchronized LocaleProvider getInstance() {
        if (instance == null) {
            instance = new LocaleProvider();
        }
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }
}
