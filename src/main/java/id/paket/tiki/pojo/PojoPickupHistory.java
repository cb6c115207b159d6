package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.PojoPickupHistoryRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * One pickup of the signed-in user ("pickup" of get_pickup_history), stored in Realm. Every value
 * is text: status "0".."3" is still active, vehicle_type "1" is a bike and "2" a car, and bookings
 * holds comma-separated booking codes. Field names equal the JSON keys.
 */
public class PojoPickupHistory extends RealmObject implements PojoPickupHistoryRealmProxyInterface {
    @PrimaryKey
    @SerializedName("pickup_id") private String pickup_id;
    @SerializedName("status") private String status;
    @SerializedName("bookings") private String bookings;
    @SerializedName("driver_phone") private String driver_phone;
    @SerializedName("user_name") private String user_name;
    @SerializedName("user_phone") private String user_phone;
    @SerializedName("address") private String address;
    @SerializedName("extra_detail") private String extra_detail;
    @SerializedName("vehicle_type") private String vehicle_type;
    @SerializedName("zip_code") private String zip_code;
    @SerializedName("lat") private String lat;
    @SerializedName("lon") private String lon;

    /**
     * A Realm proxy subclass needs its object context injected when it is constructed. Plain
     * instances skip this.
     */
    public PojoPickupHistory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPickup_id() {
        return realmGet$pickup_id();
    }

    public String getStatus() {
        return realmGet$status();
    }

    public String getBookings() {
        return realmGet$bookings();
    }

    public String getDriver_phone() {
        return realmGet$driver_phone();
    }

    public String getUser_name() {
        return realmGet$user_name();
    }

    public String getUser_phone() {
        return realmGet$user_phone();
    }

    public String getAddress() {
        return realmGet$address();
    }

    public String getExtra_detail() {
        return realmGet$extra_detail();
    }

    public String getVehicle_type() {
        return realmGet$vehicle_type();
    }

    public String getZip_code() {
        return realmGet$zip_code();
    }

    public String getLat() {
        return realmGet$lat();
    }

    public String getLon() {
        return realmGet$lon();
    }

    @Override
    public String realmGet$pickup_id() {
        return pickup_id;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$bookings() {
        return bookings;
    }

    @Override
    public String realmGet$driver_phone() {
        return driver_phone;
    }

    @Override
    public String realmGet$user_name() {
        return user_name;
    }

    @Override
    public String realmGet$user_phone() {
        return user_phone;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$extra_detail() {
        return extra_detail;
    }

    @Override
    public String realmGet$vehicle_type() {
        return vehicle_type;
    }

    @Override
    public String realmGet$zip_code() {
        return zip_code;
    }

    @Override
    public String realmGet$lat() {
        return lat;
    }

    @Override
    public String realmGet$lon() {
        return lon;
    }

    @Override
    public void realmSet$pickup_id(String value) {
        pickup_id = value;
    }

    @Override
    public void realmSet$status(String value) {
        status = value;
    }

    @Override
    public void realmSet$bookings(String value) {
        bookings = value;
    }

    @Override
    public void realmSet$driver_phone(String value) {
        driver_phone = value;
    }

    @Override
    public void realmSet$user_name(String value) {
        user_name = value;
    }

    @Override
    public void realmSet$user_phone(String value) {
        user_phone = value;
    }

    @Override
    public void realmSet$address(String value) {
        address = value;
    }

    @Override
    public void realmSet$extra_detail(String value) {
        extra_detail = value;
    }

    @Override
    public void realmSet$vehicle_type(String value) {
        vehicle_type = value;
    }

    @Override
    public void realmSet$zip_code(String value) {
        zip_code = value;
    }

    @Override
    public void realmSet$lat(String value) {
        lat = value;
    }

    @Override
    public void realmSet$lon(String value) {
        lon = value;
    }
}
