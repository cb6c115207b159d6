/*
 * Address book entry stored in Realm, with id as its primary key, that can also travel in a Parcel
 * between components. Every read and write inside the class goes through the realmGet$/realmSet$
 * accessors of the Realm proxy interface, and here these simply touch the fields. The full
 * constructor fills every field and stamps dateCreated with the current time. writeToParcel and
 * the private Parcel constructor mirror each other field by field.
 */
package id.paket.tiki.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.PojoAddressBookRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Address Book entry pojo. Implements RealmObject: means that data can be persisted in Realm DB
 *
 */
public class PojoAddressBook extends RealmObject implements Parcelable, PojoAddressBookRealmProxyInterface {
    public String address;
    public String areaCode;
    public Date dateCreated;
    public String name;
    public String phone;
    public String email;

    /**
     * Primary key: each persisted entry needs its own id, which callers choose and pass to the
     * full constructor.
     */
    @PrimaryKey
    private int id;

    /**
     * Leaves every field null or zero, including dateCreated, so an entry built this way cannot be
     * written to a Parcel until a date is set.
     */
    public PojoAddressBook() {
    }

    public int getId() {
        return realmGet$id();
    }

    public PojoAddressBook(int id, String name, String address, String areaCode, String phone, String email) {
        realmSet$id(id);
        realmSet$dateCreated(new Date());
        realmSet$name(name);
        realmSet$address(address);
        realmSet$areaCode(areaCode);
        realmSet$phone(phone);
        realmSet$email(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Requires dateCreated to be non-null. The date travels as epoch milliseconds, and the
        // field order here must match the Parcel constructor exactly: id, date, name, address,
        // areaCode, phone, email.
        dest.writeInt(realmGet$id());
        dest.writeLong(realmGet$dateCreated().getTime());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$address());
        dest.writeString(realmGet$areaCode());
        dest.writeString(realmGet$phone());
        dest.writeString(realmGet$email());

    }

    private PojoAddressBook(Parcel in) {
        realmSet$id(in.readInt());
        // Rebuilds the date from the epoch milliseconds written by writeToParcel, so the time
        // survives to the millisecond.
        realmSet$dateCreated(new Date(in.readLong()));
        realmSet$name(in.readString());
        realmSet$address(in.readString());
        realmSet$areaCode(in.readString());
        realmSet$phone(in.readString());
        realmSet$email(in.readString());
    }

    /**
     * Parcelable looks up this static CREATOR to rebuild entries, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<PojoAddressBook> CREATOR
            = new Parcelable.Creator<PojoAddressBook>() {
        @Override
        public PojoAddressBook createFromParcel(Parcel in) {
            return new PojoAddressBook(in);
        }

        @Override
        public PojoAddressBook[] newArray(int size) {
            return new PojoAddressBook[size];
        }
    };

    /**
     * These are plain field accessors. Realm's generated proxy overrides them for managed objects,
     * and the other members of the class read and write only through them, so they work on both
     * managed and unmanaged instances.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$areaCode() {
        return areaCode;
    }

    @Override
    public Date realmGet$dateCreated() {
        return dateCreated;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$areaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public void realmSet$dateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }
}
