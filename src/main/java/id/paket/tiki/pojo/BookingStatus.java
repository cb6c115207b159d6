/*
 * Booking status codes, each held as a numeric string from -4 to 3, that can be read as a string
 * or as a parsed int.
 */
package id.paket.tiki.pojo;

public enum BookingStatus {


    DELETED("-4"),
    RETURNED("-3"),
    VOID("-2"),
    EXPIRED("-1"),
    BOOKED("0"),
    SENT("1"),
    DELIVERED("2"),
    PICKED("3");


    private final String statusVal;

    BookingStatus(String status) {
        this.statusVal = status;

    }

    public String getStrVal() {
        return statusVal;
    }

    /**
     * Every listed code parses, so these constants never reach the 99 fallback.
     */
    public int getIntVal() {
        try {
            return Integer.parseInt(statusVal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 99;
        }
    }
}
