package id.paket.tiki.ui;

import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.pojo.BookingStatus;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.pojo.PojoBookingHistory;
import id.paket.tiki.pojo.PojoPickupHistory;
import id.paket.tiki.pojo.PojoResponseGetBooking;
import id.paket.tiki.tools.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stored bookings, their histories and the pickups. Every call opens and closes its own Realm,
 * so it can be used from any thread (e.g. clearAll on an OkHttp thread).
 */
public class BookingDatabase {

    private static BookingDatabase instance;

    public static synchronized BookingDatabase getInstance() {
        if (instance == null) {
            instance = new BookingDatabase();
        }
        return instance;
    }

    /**
     * Null when no booking has the id.
     */
    public PojoBooking getBooking(long bookingId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(PojoBooking.class).equalTo("bookingId", bookingId).findFirst();
        } finally {
            realm.close();
        }
    }

    /**
     * The booking's history entries, newest first.
     */
    public List<PojoBookingHistory> getBookingHistory(long bookingId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(PojoBookingHistory.class).equalTo("bookingId", String.valueOf(bookingId))
                    .findAllSorted("datetime", Sort.DESCENDING);
        } finally {
            realm.close();
        }
    }

    /**
     * Every stored booking, newest (highest id) first.
     */
    public RealmResults<PojoBooking> getAllBookings() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(PojoBooking.class).findAllSorted("bookingId", Sort.DESCENDING);
        } finally {
            realm.close();
        }
    }

    public List<PojoBooking> getBookings() {
        return getAllBookings();
    }

    public boolean isEmpty() {
        return getAllBookings().isEmpty();
    }

    /**
     * Signed in means a non-empty stored "user_name", as the home menu decides it.
     */
    public boolean isLoggedIn() {
        return !AppUtils.isEmpty(PreferenceHelper.getInstance().getString("user_name", ""));
    }

    /**
     * Stores a booking, replacing the one with the same id.
     */
    public void insert(PojoBooking booking) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(booking);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Stores the changed bookings and histories of a get_booking answer. A booking that comes back
     * with the DELETED status ("-4") is removed instead; a history entry replaces the stored one
     * with the same id.
     */
    public void saveBookingResponse(PojoResponseGetBooking response) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            for (PojoBooking booking : response.getBookings()) {
                if (BookingStatus.DELETED.getStrVal().equals(booking.realmGet$status())) {
                    PojoBooking stored = realm.where(PojoBooking.class)
                            .equalTo("bookingId", booking.getBookingId()).findFirst();
                    if (stored != null) {
                        stored.deleteFromRealm();
                    }
                } else {
                    realm.copyToRealmOrUpdate(booking);
                }
            }
            for (PojoBookingHistory history : response.getBookingHistories()) {
                PojoBookingHistory stored = realm.where(PojoBookingHistory.class)
                        .equalTo("id", history.getId()).findFirst();
                if (stored != null) {
                    stored.deleteFromRealm();
                }
                realm.copyToRealm(history);
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Stores the pickups, replacing those with the same pickup_id.
     */
    public void savePickups(PojoPickupHistory[] pickups) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            for (PojoPickupHistory pickup : pickups) {
                realm.copyToRealmOrUpdate(pickup);
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Every stored pickup, newest first: pickup ids are compared as numbers (a longer id is
     * larger), e.g. "10" before "9".
     */
    public List<PojoPickupHistory> getPickupHistories() {
        Realm realm = Realm.getDefaultInstance();
        try {
            List<PojoPickupHistory> pickups = new ArrayList<>(realm.where(PojoPickupHistory.class).findAll());
            Collections.sort(pickups, new Comparator<PojoPickupHistory>() {
                @Override
                public int compare(PojoPickupHistory a, PojoPickupHistory b) {
                    String x = AppUtils.safeString(a.getPickup_id());
                    String y = AppUtils.safeString(b.getPickup_id());
                    return x.length() != y.length() ? y.length() - x.length() : y.compareTo(x);
                }
            });
            return pickups;
        } finally {
            realm.close();
        }
    }

    public void deletePickup(String pickupId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            PojoPickupHistory pickup = realm.where(PojoPickupHistory.class).equalTo("pickup_id", pickupId).findFirst();
            if (pickup != null) {
                pickup.deleteFromRealm();
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Removes the user's bookings, their histories and the pickups (on logout).
     */
    public void clearAll() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.delete(PojoBooking.class);
            realm.delete(PojoBookingHistory.class);
            realm.delete(PojoPickupHistory.class);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
