/*
 * Carries one booking both as the object Gson builds from a response and as a row Realm stores.
 * Gson writes the annotated fields directly, while app code reads through getters that go via
 * realmGet$. On a plain object those accessors touch the fields; Realm's proxy subclass overrides
 * them to reach the stored row instead. Gson and Realm use the no-argument constructor, the full
 * constructor builds an object by hand through the realmSet$ calls, and getStatusTextColor maps
 * the status text to a colour through the BookingStatus constants.
 */
package id.paket.tiki.pojo;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import id.paket.tiki.R;

import io.realm.PojoBookingRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * A booking as the server sends it ("detail" of create_booking, "bookings" of get_booking) and as
 * it is stored in Realm. Every value is text except the numeric booking id. fromCity, toCity,
 * barcode and userId are never sent; they are filled only through the full constructor.
 */
public class PojoBooking extends RealmObject implements PojoBookingRealmProxyInterface {
    /**
     * As the Realm primary key, bookingId identifies the stored row, and Realm keeps at most one
     * object per id. It is the only primitive field, so a response without booking_id leaves it 0
     * rather than null.
     */
    @PrimaryKey
    @SerializedName("booking_id") private long bookingId;
    /**
     * This is the code FragmentDialogPackages matches on and BookingCreatedFragment shows; it
     * stays null when the response omits it.
     */
    @SerializedName("booking_code") private String bookingCode;
    /**
     * A status code held as text and compared by exact string in getStatusTextColor, so a value
     * with padding or extra spaces matches no constant.
     */
    @SerializedName("status") private String status;
    @SerializedName("booking_status_text") private String booking_status_text;
    /**
     * The sender and receiver fields run in parallel, from and to, each with the same seven
     * values.
     */
    @SerializedName("from_name") private String fromName;
    @SerializedName("from_phone") private String fromPhone;
    @SerializedName("from_address") private String fromAddress;
    @SerializedName("from_zip_code") private String fromZipCode;
    @SerializedName("from_email") private String fromEmail;
    @SerializedName("from_daerah") private String fromDaerah;
    @SerializedName("from_city") private String fromCity;
    @SerializedName("to_name") private String toName;
    @SerializedName("to_phone") private String toPhone;
    @SerializedName("to_address") private String toAddress;
    @SerializedName("to_zip_code") private String toZipCode;
    @SerializedName("to_email") private String toEmail;
    @SerializedName("to_daerah") private String toDaerah;
    @SerializedName("to_city") private String toCity;
    @SerializedName("vendor_airway_bill") private String vendorAirwayBill;
    @SerializedName("service_code") private String serviceCode;
    @SerializedName("service_name") private String serviceName;
    /**
     * weight, volume, volumetricWeight, tariff and insuredValue are kept as the server's text and
     * never parsed here, so their number format and units are whatever the response carries.
     */
    @SerializedName("weight") private String weight;
    @SerializedName("volume") private String volume;
    @SerializedName("volumetric_weight") private String volumetricWeight;
    @SerializedName("eta") private String eta;
    @SerializedName("currency_unit_code") private String currencyUnitCode;
    @SerializedName("tariff") private String tariff;
    @SerializedName("message") private String message;
    @SerializedName("content") private String content;
    @SerializedName("note") private String note;
    @SerializedName("insured_value") private String insuredValue;
    @SerializedName("barcode") private String barcode;
    @SerializedName("user_id") private String userId;
    /**
     * Both timestamps are stored as received text; nothing here parses or compares them.
     */
    @SerializedName("created_on") private String createdOn;
    @SerializedName("updated_on") private String updatedOn;

    /**
     * A Realm proxy subclass needs its object context injected when it is constructed. Plain
     * instances skip this.
     */
    public PojoBooking() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Argument order: bookingCode, bookingId, then status, booking_status_text, the sender's name,
     * phone, address, zip code, email, daerah and city, the receiver's same seven, vendorAirwayBill,
     * serviceCode, serviceName, weight, volume, volumetricWeight, eta, currencyUnitCode, tariff,
     * message, content, note, insuredValue, barcode, userId, createdOn and updatedOn.
     */
    public PojoBooking(String bookingCode, long bookingId, String status,
            String booking_status_text, String fromName, String fromPhone, String fromAddress,
            String fromZipCode, String fromEmail, String fromDaerah, String fromCity,
            String toName, String toPhone, String toAddress, String toZipCode, String toEmail,
            String toDaerah, String toCity, String vendorAirwayBill, String serviceCode,
            String serviceName, String weight, String volume, String volumetricWeight, String eta,
            String currencyUnitCode, String tariff, String message, String content, String note,
            String insuredValue, String barcode, String userId, String createdOn,
            String updatedOn) {
        // this() runs first, so the proxy check happens before any value is set.
        this();
        // Each value goes through its realmSet$ call rather than the field, which is the same path
        // the getters read back through.
        realmSet$bookingCode(bookingCode);
        realmSet$bookingId(bookingId);
        realmSet$status(status);
        realmSet$booking_status_text(booking_status_text);
        realmSet$fromName(fromName);
        realmSet$fromPhone(fromPhone);
        realmSet$fromAddress(fromAddress);
        realmSet$fromZipCode(fromZipCode);
        realmSet$fromEmail(fromEmail);
        realmSet$fromDaerah(fromDaerah);
        realmSet$fromCity(fromCity);
        realmSet$toName(toName);
        realmSet$toPhone(toPhone);
        realmSet$toAddress(toAddress);
        realmSet$toZipCode(toZipCode);
        realmSet$toEmail(toEmail);
        realmSet$toDaerah(toDaerah);
        realmSet$toCity(toCity);
        realmSet$vendorAirwayBill(vendorAirwayBill);
        realmSet$serviceCode(serviceCode);
        realmSet$serviceName(serviceName);
        realmSet$weight(weight);
        realmSet$volume(volume);
        realmSet$volumetricWeight(volumetricWeight);
        realmSet$eta(eta);
        realmSet$currencyUnitCode(currencyUnitCode);
        realmSet$tariff(tariff);
        realmSet$message(message);
        realmSet$content(content);
        realmSet$note(note);
        realmSet$insuredValue(insuredValue);
        realmSet$barcode(barcode);
        realmSet$userId(userId);
        realmSet$createdOn(createdOn);
        realmSet$updatedOn(updatedOn);
    }

    /**
     * Returns 0, not null, for a booking built without an id.
     */
    public long getBookingId() {
        // Accessors call realmGet$ instead of reading the fields, so a proxy overriding them reads
        // the stored row.
        return realmGet$bookingId();
    }

    /**
     * This getter and those below may return null when the server left the key out, since Gson
     * leaves absent fields unset.
     */
    public String getBookingCode() {
        return realmGet$bookingCode();
    }

    /**
     * This getter keeps the field's underscore name, to match its realmGet$ and realmSet$ pair.
     */
    public String getBooking_status_text() {
        return realmGet$booking_status_text();
    }

    public String getToName() {
        return realmGet$toName();
    }

    public String getToPhone() {
        return realmGet$toPhone();
    }

    public String getToAddress() {
        return realmGet$toAddress();
    }

    public String getFromName() {
        return realmGet$fromName();
    }

    public String getFromPhone() {
        return realmGet$fromPhone();
    }

    public String getFromAddress() {
        return realmGet$fromAddress();
    }

    public String getContent() {
        return realmGet$content();
    }

    /**
     * The creation time comes back as the stored text, unparsed.
     */
    public String getCreatedOn() {
        return realmGet$createdOn();
    }

    /**
     * The colour of the status code as its BookingStatus, e.g. "2" (DELIVERED) gives
     * R.color.status_delivered. An unknown or missing code gives grey.
     */
    public int getStatusTextColor(Context context) {
        // In the order of the BookingStatus constants.
        int[] colors = {R.color.status_deleted, R.color.status_returned, R.color.status_void,
                R.color.status_expired, R.color.status_booked, R.color.status_sent,
                R.color.status_delivered, R.color.status_picked};
        // colors is indexed by the matched constant's ordinal, so it must list one colour per
        // constant in the same order; a constant past the eighth would throw
        // ArrayIndexOutOfBoundsException when its value matched.
        for (BookingStatus s : BookingStatus.values()) {
            // The first constant whose value equals the status wins; the status is only ever an
            // argument of equals, so a null status is compared, not dereferenced.
            if (s.getStrVal().equals(realmGet$status())) {
                // getColor turns the resource id into an ARGB int, the same kind of value as the
                // Color.GRAY returned below.
                return ContextCompat.getColor(context, colors[s.ordinal()]);
            }
        }
        return Color.GRAY;
    }

    /**
     * These only touch the plain fields. On a managed object the proxy's overrides replace them.
     */
    @Override
    public long realmGet$bookingId() {
        // The primitive field has no null state, so an unset id reads 0 here.
        return bookingId;
    }

    @Override
    public String realmGet$bookingCode() {
        return bookingCode;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$booking_status_text() {
        return booking_status_text;
    }

    @Override
    public String realmGet$fromName() {
        return fromName;
    }

    @Override
    public String realmGet$fromPhone() {
        return fromPhone;
    }

    @Override
    public String realmGet$fromAddress() {
        return fromAddress;
    }

    @Override
    public String realmGet$fromZipCode() {
        return fromZipCode;
    }

    @Override
    public String realmGet$fromEmail() {
        return fromEmail;
    }

    @Override
    public String realmGet$fromDaerah() {
        // fromDaerah and toDaerah have no plain getter; they go in and out only through these
        // realm accessors.
        return fromDaerah;
    }

    @Override
    public String realmGet$fromCity() {
        return fromCity;
    }

    @Override
    public String realmGet$toName() {
        return toName;
    }

    @Override
    public String realmGet$toPhone() {
        return toPhone;
    }

    @Override
    public String realmGet$toAddress() {
        return toAddress;
    }

    @Override
    public String realmGet$toZipCode() {
        return toZipCode;
    }

    @Override
    public String realmGet$toEmail() {
        return toEmail;
    }

    @Override
    public String realmGet$toDaerah() {
        return toDaerah;
    }

    @Override
    public String realmGet$toCity() {
        return toCity;
    }

    @Override
    public String realmGet$vendorAirwayBill() {
        return vendorAirwayBill;
    }

    @Override
    public String realmGet$serviceCode() {
        return serviceCode;
    }

    @Override
    public String realmGet$serviceName() {
        return serviceName;
    }

    @Override
    public String realmGet$weight() {
        return weight;
    }

    @Override
    public String realmGet$volume() {
        return volume;
    }

    @Override
    public String realmGet$volumetricWeight() {
        return volumetricWeight;
    }

    @Override
    public String realmGet$eta() {
        return eta;
    }

    @Override
    public String realmGet$currencyUnitCode() {
        return currencyUnitCode;
    }

    @Override
    public String realmGet$tariff() {
        // tariff, weight and insuredValue also lack plain getters, so they are read through their
        // realmGet$ methods.
        return tariff;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public String realmGet$insuredValue() {
        return insuredValue;
    }

    @Override
    public String realmGet$barcode() {
        // barcode has no plain getter, so code outside reaches it only through this public
        // accessor and its setter.
        return barcode;
    }

    @Override
    public String realmGet$userId() {
        // The same holds for userId: realmGet$userId and realmSet$userId are its only public way
        // in.
        return userId;
    }

    @Override
    public String realmGet$createdOn() {
        return createdOn;
    }

    @Override
    public String realmGet$updatedOn() {
        return updatedOn;
    }

    @Override
    public void realmSet$bookingId(long value) {
        // Setters only assign, so null and empty text are stored as given. On a managed object the
        // proxy override writes instead, and Realm does not let a primary key change once the
        // object exists.
        bookingId = value;
    }

    @Override
    public void realmSet$bookingCode(String value) {
        // Changing the code on a plain object affects only this instance, not any row already
        // stored.
        bookingCode = value;
    }

    @Override
    public void realmSet$status(String value) {
        status = value;
    }

    @Override
    public void realmSet$booking_status_text(String value) {
        booking_status_text = value;
    }

    @Override
    public void realmSet$fromName(String value) {
        fromName = value;
    }

    @Override
    public void realmSet$fromPhone(String value) {
        fromPhone = value;
    }

    @Override
    public void realmSet$fromAddress(String value) {
        fromAddress = value;
    }

    @Override
    public void realmSet$fromZipCode(String value) {
        fromZipCode = value;
    }

    @Override
    public void realmSet$fromEmail(String value) {
        fromEmail = value;
    }

    @Override
    public void realmSet$fromDaerah(String value) {
        fromDaerah = value;
    }

    @Override
    public void realmSet$fromCity(String value) {
        fromCity = value;
    }

    @Override
    public void realmSet$toName(String value) {
        toName = value;
    }

    @Override
    public void realmSet$toPhone(String value) {
        toPhone = value;
    }

    @Override
    public void realmSet$toAddress(String value) {
        toAddress = value;
    }

    @Override
    public void realmSet$toZipCode(String value) {
        toZipCode = value;
    }

    @Override
    public void realmSet$toEmail(String value) {
        toEmail = value;
    }

    @Override
    public void realmSet$toDaerah(String value) {
        toDaerah = value;
    }

    @Override
    public void realmSet$toCity(String value) {
        toCity = value;
    }

    @Override
    public void realmSet$vendorAirwayBill(String value) {
        vendorAirwayBill = value;
    }

    @Override
    public void realmSet$serviceCode(String value) {
        serviceCode = value;
    }

    @Override
    public void realmSet$serviceName(String value) {
        serviceName = value;
    }

    @Override
    public void realmSet$weight(String value) {
        weight = value;
    }

    @Override
    public void realmSet$volume(String value) {
        volume = value;
    }

    @Override
    public void realmSet$volumetricWeight(String value) {
        volumetricWeight = value;
    }

    @Override
    public void realmSet$eta(String value) {
        // eta, like the other text values, is stored exactly as given, with no date parsing.
        eta = value;
    }

    @Override
    public void realmSet$currencyUnitCode(String value) {
        currencyUnitCode = value;
    }

    @Override
    public void realmSet$tariff(String value) {
        tariff = value;
    }

    @Override
    public void realmSet$message(String value) {
        message = value;
    }

    @Override
    public void realmSet$content(String value) {
        // content, unlike note and message, also has a plain getter.
        content = value;
    }

    @Override
    public void realmSet$note(String value) {
        note = value;
    }

    @Override
    public void realmSet$insuredValue(String value) {
        // insuredValue is stored as text, so a caller must parse it before doing any arithmetic.
        insuredValue = value;
    }

    @Override
    public void realmSet$barcode(String value) {
        barcode = value;
    }

    @Override
    public void realmSet$userId(String value) {
        userId = value;
    }

    @Override
    public void realmSet$createdOn(String value) {
        // On a plain object, createdOn changes only through this setter or through Gson writing
        // the field directly.
        createdOn = value;
    }

    @Override
    public void realmSet$updatedOn(String value) {
        // This is the last setter the full constructor calls, so every field of a hand-built
        // object has been assigned once the constructor returns.
        updatedOn = value;
    }
}
