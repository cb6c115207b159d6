package id.paket.tiki.tools;

/**
 * Builds the courier API's URLs from paths such as "mobile_api/get_booking".
 */
public final class UrlBuilder {

    public static final String BASE_URL = "http://mobile.courier.example/";

    private UrlBuilder() {
    }

    public static String build(String relativePath) {
        return BASE_URL + relativePath;
    }
}
