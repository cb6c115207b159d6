/*
 * Declares the pickup map model type, which has no methods; the presenter stores one.
 */
package id.paket.tiki.ui.pickupMap.model;

public interface PickupMapModel {
}
