package id.paket.tiki.pojo;

import com.google.a.a.c;

public class PojoGeocodingResults {
    @c(a = "results") private Result[] results;

    public Result[] getResults() {
        return results;
    }

    public String getFormattedAddressAt(int position) {
        // A negative position gives "" without touching the array; any other position needs
        // non-null results and an index below results.length.
        if (position < 0) return "";
        return results[position].getFormattedAddress();
    }

    public AddressComponent[] getAddressComponentAt(int position) {
        // Negative position yields a fresh empty array, never null; other positions may return
        // null components.
        if (position < 0) return new AddressComponent[0];
        return results[position].getAddressComponents();
    }

    /**
     * Non-static inner class, so each Result keeps a reference to its enclosing
     * PojoGeocodingResults.
     */
    public class Result {
        @c(a = "types") private String[] types;
        @c(a = "formatted_address") private String formattedAddress;
        @c(a = "address_components") private AddressComponent[] addressComponents;

        public String[] getTypes() {
            return types;
        }

        public AddressComponent[] getAddressComponents() {
            return addressComponents;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }
    }

    public class AddressComponent {
        @c(a = "long_name") public String longName;
        @c(a = "short_name") public String shortName;
        @c(a = "types") public String[] types;
    }
}
