/* Stand-in for the maker's unpublished (obfuscated) client callback: how a credentials check answers. */
package k4;

import com.weldaza.fma.core.domain.SubscriberClientId;

public interface ClientCallback {
    /** Nobody is signed in (any more), and the member did not sign in when asked. */
    void onCredentialsExpired();

    /** The member's client at the studio ([exception] null), or why there is none. */
    void requestLogin(SubscriberClientId clientId, Exception exception);
}
