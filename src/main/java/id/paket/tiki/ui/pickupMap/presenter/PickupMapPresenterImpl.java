/*
 * Builds a presenter that keeps the activity as its view callback and the model implementation as
 * its model, both set once in the constructor.
 */
package id.paket.tiki.ui.pickupMap.presenter;

import id.paket.tiki.ui.pickupMap.model.PickupMapModel;
import id.paket.tiki.ui.pickupMap.model.PickupMapModelImpl;
import id.paket.tiki.ui.pickupMap.view.PickupMapActivity;
import id.paket.tiki.ui.pickupMap.view.PickupMapCallback;

public class PickupMapPresenterImpl implements PickupMapPresenter {
    private PickupMapCallback view;
    private PickupMapModel model;
    /**
     * The activity is stored in a PickupMapCallback field, so PickupMapActivity must be assignable
     * to that type.
     */
    public PickupMapPresenterImpl(PickupMapActivity pickupMapActivity, PickupMapModelImpl pickupMapModel) {
        view = pickupMapActivity;
        model = pickupMapModel;
    }
}
