/*
 * Reply wrapper that adds one integer cancel value to PojoBase's fields.
 */
package id.paket.tiki.pojo;

public class PojoCancelOngoinPickup extends PojoBase {
    public int cancel;
}
