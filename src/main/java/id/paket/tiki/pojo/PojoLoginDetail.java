/*
 * Flat holder of customer identity, contact fields and an integer point count.
 */
package id.paket.tiki.pojo;

public class PojoLoginDetail {
    public String customerid;
    public String user_name;
    public String user_email;
    public String user_phone;
    public int tooz_point;
}
