/*
 * Fixed page numbers for the app's screens. They differ from declaration order (TAG_PICKUP_MAP is
 * 22 yet follows the 23 entry), so compare getPageTagNumber rather than the ordinal.
 */
package id.paket.tiki.pojo;

public enum PageTag {
    TAG_PACKAGE(0),
    TAG_PICKUP(1),
    TAG_DRIVER(2),
    TAG_ADDRESS(3),
    TAG_MAP(4),
    TAG_TARIFF_CHECK(5),
    TAG_LOGOUT(6),
    TAG_POSTCODE(7),
    TAG_PACKAGE_DETAIL(20),
    TAG_ADDRESS_DETAIL_NEW(21),
    TAG_NEW_PACKAGE(23),
    TAG_PICKUP_MAP(22),
    TAG_PICKUP_HISTORY(24),
    TAG_PICKUP_FORM(25),
    TAG_PUSH_NOTIF(26),
    TAG_HELP(27),
    TAG_SETTINGS(28),
    TAG_SUPPORT(29),
    TAG_LOGIN(30);

    private final int intVal;

    PageTag(int intVal) {
        this.intVal = intVal;
    }

    public int getPageTagNumber() {
        return intVal;
    }
}
