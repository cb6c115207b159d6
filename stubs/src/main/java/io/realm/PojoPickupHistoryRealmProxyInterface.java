// Stand-in for Realm's generated proxy interface io.realm.PojoPickupHistoryRealmProxyInterface (in-memory Realm
// stand-in): the accessors PojoPickupHistory implements.
package io.realm;

public interface PojoPickupHistoryRealmProxyInterface {
    String realmGet$pickup_id();
    String realmGet$status();
    String realmGet$bookings();
    String realmGet$driver_phone();
    String realmGet$user_name();
    String realmGet$user_phone();
    String realmGet$address();
    String realmGet$extra_detail();
    String realmGet$vehicle_type();
    String realmGet$zip_code();
    String realmGet$lat();
    String realmGet$lon();
    void realmSet$pickup_id(String value);
    void realmSet$status(String value);
    void realmSet$bookings(String value);
    void realmSet$driver_phone(String value);
    void realmSet$user_name(String value);
    void realmSet$user_phone(String value);
    void realmSet$address(String value);
    void realmSet$extra_detail(String value);
    void realmSet$vehicle_type(String value);
    void realmSet$zip_code(String value);
    void realmSet$lat(String value);
    void realmSet$lon(String value);
}
