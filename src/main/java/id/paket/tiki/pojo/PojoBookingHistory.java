/*
 * Holds one booking history entry that Gson fills from the JSON keys named in the annotations and
 * that Realm can store. Every public getter and setter goes through a realmGet$ or realmSet$
 * accessor rather than the field itself. When Realm hands out a managed proxy subclass, its
 * overrides of those accessors read and write the database. On a plain instance they fall back to
 * the fields below. The getters for status and update time return an empty string in place of
 * null.
 */
package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.PojoBookingHistoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PojoBookingHistory extends RealmObject implements PojoBookingHistoryRealmProxyInterface {
    /**
     * All seven values, including the time fields, are kept as raw strings with no parsing, so any
     * date handling is left to callers.
     */
    @SerializedName("booking_id") private String bookingId;
    @SerializedName("created_on") private String createdOn;
    @SerializedName("datetime") private String datetime;
    @SerializedName("id") private String id;
    @SerializedName("status") private String status;
    @SerializedName("updated_on") private String updatedOn;
    @SerializedName("timestamp") private String timeStamp;

    public String getBookingId() {
        // Calling the accessor instead of reading bookingId directly is what lets a managed proxy
        // supply the stored value.
        return realmGet$bookingId();
    }

    public void setBookingId(String bookingId) {
        realmSet$bookingId(bookingId);
    }

    public String getCreatedOn() {
        return realmGet$createdOn();
    }

    public void setCreatedOn(String createdOn) {
        realmSet$createdOn(createdOn);
    }

    public String getDatetime() {
        return realmGet$datetime();
    }

    public void setDatetime(String datetime) {
        realmSet$datetime(datetime);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getStatus() {
        // A missing status becomes "" so callers can compare or display it without a null check,
        // while the stored value stays null.
        return realmGet$status() != null ? realmGet$status() : "";
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getUpdatedOn() {
        // A missing update time is also returned as "", unlike getCreatedOn and getDatetime, which
        // can return null.
        return realmGet$updatedOn() != null ? realmGet$updatedOn() : "";
    }

    public void setUpdatedOn(String updatedOn) {
        realmSet$updatedOn(updatedOn);
    }

    public String getTimeStamp() {
        return realmGet$timeStamp();
    }

    public void setTimeStamp(String timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    /**
     * The call runs only when this instance also implements RealmObjectProxy; a plain instance does nothing here.
     */
    public PojoBookingHistory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$bookingId() {
        // This is a plain field read used only while the object is unmanaged, since a Realm proxy
        // overrides this accessor and its siblings.
        return bookingId;
    }

    @Override
    public String realmGet$createdOn() {
        return createdOn;
    }

    @Override
    public String realmGet$datetime() {
        return datetime;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$updatedOn() {
        return updatedOn;
    }

    @Override
    public String realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$bookingId(String value) {
        // Setters store the value exactly as given, null included, and getStatus and getUpdatedOn
        // hide the null only when it is read.
        bookingId = value;
    }

    @Override
    public void realmSet$createdOn(String value) {
        createdOn = value;
    }

    @Override
    public void realmSet$datetime(String value) {
        datetime = value;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public void realmSet$status(String value) {
        status = value;
    }

    @Override
    public void realmSet$updatedOn(String value) {
        updatedOn = value;
    }

    @Override
    public void realmSet$timeStamp(String value) {
        timeStamp = value;
    }
}
