package app.booking.flow;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.weldaza.fma.feature.authentication.AuthenticationActivity;
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs;

import app.gym.GymStore;
import k4.ClientCallback;

/** Makes sure a member is signed in before an action goes on: asks them to sign in when nobody is. */
public class CredentialsHelper {
    private final GymStore session;
    private final Fragment fragment;
    private final ClientCallback callback;
    private boolean awaitingSignIn;

    public CredentialsHelper(GymStore session, Fragment fragment, ClientCallback callback) {
        this.session = session;
        this.fragment = fragment;
        this.callback = callback;
    }

    public void checkCredentials() {
        if (!session.isLoggedOut()) {
            callback.requestLogin(session.getClientId(), null);
        } else {
            awaitingSignIn = true;
            Intent intent = new Intent(fragment.requireContext(), AuthenticationActivity.class);
            intent.putExtras(new AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle());
            fragment.startActivity(intent);
        }
    }

    /** Back on the screen: after the sign-in it asked for, the action goes on, or ends when the member did not sign in. */
    public void onStart() {
        if (awaitingSignIn) {
            awaitingSignIn = false;
            if (session.isLoggedOut()) {
                callback.onCredentialsExpired();
            } else {
                callback.requestLogin(session.getClientId(), null);
            }
        }
    }
}
