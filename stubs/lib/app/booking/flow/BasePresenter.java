/* Stand-in for the maker's presenter base (app.booking.flow.BasePresenter): the lifecycle its presenters hook into. */
package app.booking.flow;

public abstract class BasePresenter {
    /** The screen is (again) in front. */
    public void onStart() {
    }

    /** The screen left the front. */
    public void onPause() {
    }

    /** The screen is gone: the presenter lets go of what it holds. */
    public void onDestroy() {
    }
}
