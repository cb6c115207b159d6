package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_booking: the bookings and booking histories changed since the "updated_on" sent,
 * and the server's new "updated_on" stamp for the next request.
 */
public class PojoResponseGetBooking extends PojoBase {
    @SerializedName("bookings") private PojoBooking[] bookings;
    @SerializedName("booking_histories") private PojoBookingHistory[] bookingHistories;
    @SerializedName("updated_on") private String updatedOn;

    public PojoBooking[] getBookings() {
        return bookings;
    }

    public PojoBookingHistory[] getBookingHistories() {
        return bookingHistories;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }
}
