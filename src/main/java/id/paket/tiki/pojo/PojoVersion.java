/*
 * Version response carrying an android_version number and a notice string.
 */
package id.paket.tiki.pojo;

public class PojoVersion extends PojoBase {

    public int android_version;
    public String notice;
}
