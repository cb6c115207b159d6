package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of pickup/check: an HTML text to confirm, whether a driver is available (1) or not (0),
 * and the id under which the pickup can then be booked.
 */
public class PojoResponseCheckPickup extends PojoBase {
    @SerializedName("info") private String info;
    @SerializedName("available") private int available;
    @SerializedName("pickup_id") private String pickupId;

    public String getInfo() {
        return info;
    }

    public int getAvailable() {
        return available;
    }

    public String getPickupId() {
        return pickupId;
    }
}
