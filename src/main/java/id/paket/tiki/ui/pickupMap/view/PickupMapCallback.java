/*
 * Declares an empty interface, so implementing it imposes no methods.
 */
package id.paket.tiki.ui.pickupMap.view;

public interface PickupMapCallback {
}
