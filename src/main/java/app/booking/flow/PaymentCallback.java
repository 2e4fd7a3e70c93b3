package app.booking.flow;

import com.mindbodyonline.contracts.interfaces.TaskCallback;

/** Tells the presenter the payments for the updated package are in: it refreshes the cart. */
class PaymentCallback implements TaskCallback<Boolean> {
    private final PosCartPresenter presenter;

    PaymentCallback(PosCartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTaskComplete(Boolean success) {
        PosCartPresenter.notifyPurchaseDone(presenter, success);
    }
}
