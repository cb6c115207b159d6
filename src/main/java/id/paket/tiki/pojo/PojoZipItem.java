package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One postcode with the area, sub-district and district it covers.
 */
public class PojoZipItem {
    @SerializedName("zip_code") private String zipCode;
    @SerializedName("area") private String area;
    @SerializedName("sub_district") private String subDistrict;
    @SerializedName("district") private String district;

    public String getZipCode() {
        return zipCode;
    }

    public String getArea() {
        return area;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getDistrict() {
        return district;
    }
}
