package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_pickup_history: the pickups changed since the "updated_on" sent, and the new stamp.
 */
public class PojoResponseGetPickupHistory extends PojoBase {
    @SerializedName("pickup") private PojoPickupHistory[] pickup;
    @SerializedName("updated_on") private String updatedOn;

    public PojoPickupHistory[] getPickup() {
        return pickup;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }
}
