package app.booking.flow;

import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo;

import k4.LoadingListener;
import kotlin.Unit;
import profile.AllowCreateProfileResult;

/**
 * Checks that the member's client profile at the studio holds what the studio requires before booking; a member who
 * is not signed in yet is checked once they are, on the screen's next start.
 */
public class SignupFlow {
    private final LoadingListener listener;
    private final GetSubscriberClientHasRequiredInfo hasRequiredInfo;
    private boolean awaitingSignIn;
    private AllowCreateProfileResult result;

    public SignupFlow(LoadingListener listener, GetSubscriberClientHasRequiredInfo hasRequiredInfo) {
        this.listener = listener;
        this.hasRequiredInfo = hasRequiredInfo;
    }

    public void start() {
        result = null;
        awaitingSignIn = !hasRequiredInfo.isSignedIn();
        if (!awaitingSignIn) check();
    }

    public void onStart() {
        if (!awaitingSignIn) return;
        awaitingSignIn = false;
        if (hasRequiredInfo.isSignedIn()) {
            check();
        } else {
            listener.onFailure(new IllegalStateException("Nobody is signed in"));
        }
    }

    private void check() {
        hasRequiredInfo.execute(answer -> {
            result = answer;
            listener.onComplete();
            return Unit.INSTANCE;
        }, e -> {
            listener.onFailure(e);
            return Unit.INSTANCE;
        });
    }

    /** The check answered that the member's profile lets booking go on. */
    public boolean isActive() {
        return result != null && !result.isMissingRequiredFields();
    }

    /** Nothing more is asked of the member: the same as {@link #isActive()}, the studio asks for no more than its fields. */
    public boolean isComplete() {
        return isActive();
    }

    public AllowCreateProfileResult getResult() {
        return result;
    }
}
