package app.booking.flow;

import com.mindbodyonline.contracts.interfaces.TaskCallback;

/** Tells the presenter the cart's payments are in (by card or an alternate method): it refreshes the cart. */
class CheckoutCallback implements TaskCallback<Boolean> {
    private final PosCartPresenter presenter;

    CheckoutCallback(PosCartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTaskComplete(Boolean success) {
        PosCartPresenter.notifyCheckoutDone(presenter, success);
    }
}
