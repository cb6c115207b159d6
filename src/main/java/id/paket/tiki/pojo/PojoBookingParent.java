/*
 * Reply wrapper that adds one booking, held in detail, to PojoBase's fields.
 */
package id.paket.tiki.pojo;

public class PojoBookingParent extends PojoBase {
    public PojoBooking detail;
}
