/*
 * Holds one tracking status entry (date, status, name, place and a note) as a Realm object, with
 * Gson mapping each snake_case JSON key onto a field. Every public getter and setter goes through
 * the matching realmGet$/realmSet$ method instead of the field. A Realm proxy subclass can
 * override those methods to read and write the database. On a plain, unmanaged instance the base
 * methods simply use the fields.
 */
package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.PojoTrackingStatusRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PojoTrackingStatus extends RealmObject implements PojoTrackingStatusRealmProxyInterface {

    @SerializedName("entry_date")
    private String entryDate;
    @SerializedName("status")
    private String status;
    @SerializedName("entry_name")
    private String entryName;
    @SerializedName("entry_place")
    private String entryPlace;
    @SerializedName("noted")
    private String noted;

    public PojoTrackingStatus() {
        // When Realm builds this as its proxy subclass, the object context is injected before any
        // accessor runs. A plain instance skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @return The entryDate
     */
    public String getEntryDate() {
        // Going through realmGet$ rather than the field lets a managed proxy answer from the
        // database. Reading entryDate directly would return only the unmanaged field value.
        return realmGet$entryDate();
    }

    /**
     * @param entryDate The entry_date
     */
    public void setEntryDate(String entryDate) {
        realmSet$entryDate(entryDate);
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return realmGet$status();
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        realmSet$status(status);
    }

    /**
     * @return The entryName
     */
    public String getEntryName() {
        return realmGet$entryName();
    }

    /**
     * @param entryName The entry_name
     */
    public void setEntryName(String entryName) {
        realmSet$entryName(entryName);
    }

    /**
     * @return The entryPlace
     */
    public String getEntryPlace() {
        return realmGet$entryPlace();
    }

    /**
     * @param entryPlace The entry_place
     */
    public void setEntryPlace(String entryPlace) {
        realmSet$entryPlace(entryPlace);
    }

    /**
     * @return The noted
     */
    public String getNoted() {
        return realmGet$noted();
    }

    /**
     * @param noted The noted
     */
    public void setNoted(String noted) {
        realmSet$noted(noted);
    }

    /**
     * These base implementations touch only the Java fields. They are the path taken when the
     * object is not managed by Realm.
     */
    @Override
    public String realmGet$entryDate() {
        return entryDate;
    }

    @Override
    public String realmGet$entryName() {
        return entryName;
    }

    @Override
    public String realmGet$entryPlace() {
        return entryPlace;
    }

    @Override
    public String realmGet$noted() {
        return noted;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$entryDate(String value) {
        entryDate = value;
    }

    @Override
    public void realmSet$entryName(String value) {
        entryName = value;
    }

    @Override
    public void realmSet$entryPlace(String value) {
        entryPlace = value;
    }

    @Override
    public void realmSet$noted(String value) {
        noted = value;
    }

    @Override
    public void realmSet$status(String value) {
        status = value;
    }
}
