// Stands in for the io.realm.PojoAddressBookRealmProxyInterface that Realm's annotation processor generates for PojoAddressBook
// (in-memory Realm stand-in): the accessors the pojo implements.
package io.realm;

import java.util.Date;

public interface PojoAddressBookRealmProxyInterface {
    String realmGet$address();
    String realmGet$areaCode();
    Date realmGet$dateCreated();
    String realmGet$email();
    int realmGet$id();
    String realmGet$name();
    String realmGet$phone();
    void realmSet$address(String value);
    void realmSet$areaCode(String value);
    void realmSet$dateCreated(Date value);
    void realmSet$email(String value);
    void realmSet$id(int value);
    void realmSet$name(String value);
    void realmSet$phone(String value);
}
