// Stands in for the io.realm.PojoTrackingStatusRealmProxyInterface that Realm's annotation processor generates for PojoTrackingStatus
// (in-memory Realm stand-in): the accessors the pojo implements.
package io.realm;

public interface PojoTrackingStatusRealmProxyInterface {
    String realmGet$entryDate();
    String realmGet$entryName();
    String realmGet$entryPlace();
    String realmGet$noted();
    String realmGet$status();
    void realmSet$entryDate(String value);
    void realmSet$entryName(String value);
    void realmSet$entryPlace(String value);
    void realmSet$noted(String value);
    void realmSet$status(String value);
}
