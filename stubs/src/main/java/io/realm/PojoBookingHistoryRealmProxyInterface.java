// Stands in for the io.realm.PojoBookingHistoryRealmProxyInterface that Realm's annotation processor generates for PojoBookingHistory
// (in-memory Realm stand-in): the accessors the pojo implements.
package io.realm;

public interface PojoBookingHistoryRealmProxyInterface {
    String realmGet$bookingId();
    String realmGet$createdOn();
    String realmGet$datetime();
    String realmGet$id();
    String realmGet$status();
    String realmGet$updatedOn();
    String realmGet$timeStamp();
    void realmSet$bookingId(String value);
    void realmSet$createdOn(String value);
    void realmSet$datetime(String value);
    void realmSet$id(String value);
    void realmSet$status(String value);
    void realmSet$updatedOn(String value);
    void realmSet$timeStamp(String value);
}
