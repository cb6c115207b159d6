/*
 * Login reply wrapper that adds the signed-in customer's details to PojoBase.
 */
package id.paket.tiki.pojo;

public class PojoLogin extends PojoBase {
    public PojoLoginDetail detail;
}
