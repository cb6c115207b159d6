/*
 * Gson model of a geocoding reply: an array of results, each holding its types, a formatted
 * address and its address components. The position helpers treat a negative index as "no result"
 * and return an empty string or an empty array instead of reading the array.
 */
package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

public class PojoGeocodingResults {
    @SerializedName("results") private Result[] results;

    public Result[] getResults() {
        return results;
    }

    public String getFormattedAddressAt(int position) {
        // Only negative positions are guarded, so a non-negative position must be below
        // results.length and results must be non-null.
        if (position < 0) return "";
        return results[position].getFormattedAddress();
    }

    public AddressComponent[] getAddressComponentAt(int position) {
        if (position < 0) return new AddressComponent[0];
        return results[position].getAddressComponents();
    }

    /**
     * Inner, non-static classes, so each Result and AddressComponent is tied to an enclosing
     * PojoGeocodingResults.
     */
    public class Result {
        @SerializedName("types") private String[] types;
        @SerializedName("formatted_address") private String formattedAddress;
        @SerializedName("address_components") private AddressComponent[] addressComponents;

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
        @SerializedName("long_name") public String longName;
        @SerializedName("short_name") public String shortName;
        @SerializedName("types") public String[] types;
    }
}
