/*
 * Declares the pickup map presenter type, with no methods, implemented by PickupMapPresenterImpl.
 */
package id.paket.tiki.ui.pickupMap.presenter;

public interface PickupMapPresenter {
}
