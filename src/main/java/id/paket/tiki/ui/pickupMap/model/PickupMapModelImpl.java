/*
 * Provides the memberless model class that the presenter's constructor takes and stores.
 */
package id.paket.tiki.ui.pickupMap.model;

public class PickupMapModelImpl implements PickupMapModel {
}
