/*
 * Shared response fields: an integer success code and a message string.
 */
package id.paket.tiki.pojo;

public class PojoBase {
    public int success;
    public String msg;

}
