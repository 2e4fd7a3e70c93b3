/*
 * Gates an action behind a login check: startLoading runs a credential check and a signup flow
 * together, and a CountDownLatch of two collects their callbacks. requestLogin counts down, then a
 * background thread waits up to ten seconds for the latch and posts the decision back through a
 * Handler. There, the gym settings for account creation and profile editing choose between
 * replaying the subclass's action, asking for a profile edit, reporting session readiness, or
 * reporting an error. The loading flag and the listener are shared with subclasses, and onPause
 * clears the listener.
 */
package app.booking.flow;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import k4.ClientCallback;
import k4.LoadingListener;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import app.gym.GymStore;

import profile.AllowCreateProfileResult;

/**
 * Passes itself to CredentialsHelper and SignupFlow so they can report back through the overridden
 * callbacks; subclasses supply onRetry, the action to replay after login.
 */
public abstract class BaseLoginPresenter<T, L extends BaseLoginPresenter.PresenterCallback> extends BasePresenter implements LoadingListener, ClientCallback
{
    public interface PresenterCallback {
        void onProfileEditRequired();
        void onError(Exception exception);
        void onSessionReady(AllowCreateProfileResult availableContact);
    }

    /**
     * Resolved in the constructor, which works because field initialisers run before the
     * constructor body.
     */
    private final Lazy<GetSubscriberClientHasRequiredInfo> hasRequiredInfo =
            KoinJavaComponent.inject(GetSubscriberClientHasRequiredInfo.class);

    private CredentialsHelper credentialsHelper;
    protected SignupFlow signupFlow;
    private GymStore session;

    private CountDownLatch loadLatch;
    /**
     * The no-argument Handler binds to the Looper of the thread creating the presenter, so
     * handleResult runs on that thread.
     */
    private Handler mainHandler = new Handler();

    private boolean loading;
    private L listener;

    public BaseLoginPresenter(Fragment context, GymStore session, L listener)
    {
        this.listener = listener;
        credentialsHelper = new CredentialsHelper(session, context, this);
        signupFlow = new SignupFlow(this, hasRequiredInfo.getValue());
        this.session = session;
    }

    private void startCredentialsCheck() {
        credentialsHelper.checkCredentials();
    }

    private void beginLoad(){
        // The count of two expects two countdowns; onComplete, onFailure and requestLogin each
        // count down once per call, so the latch must exist before any of them runs.
        loadLatch = new CountDownLatch(2);
        startCredentialsCheck();
        startSignupFlow();
    }

    private void startSignupFlow(){
        signupFlow.start();
    }

    /**
     * Reached only through onSettingsLoaded, when no signup flow is active and profile editing is
     * allowed.
     */
    private void notifyReady(){
        setLoading(false);

        if(listener != null) {
            listener.onSessionReady(signupFlow.getResult());
        }
    }

    @Override
    public void onComplete() {
        loadLatch.countDown();
    }

    @Override
    public void onCredentialsExpired() {
        requestLogin(null, new ApplicationException(Application.requireInstance().getString(R.string.user_credentials_expired)));
    }

    /**
     * Records the client ID before counting down. The await result is ignored, so if only this
     * call has counted the latch from two to one, the thread resumes after ten seconds and decides
     * anyway.
     */
    @Override
    public void requestLogin (final SubscriberClientId clientId, final Exception exception) {
        Application.requireInstance().getCredentialsManager().setClientId(clientId);
        loadLatch.countDown();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadLatch.await(10, TimeUnit.SECONDS);
                } catch(Exception e){
                    e.printStackTrace();
                }

                // Posting returns to the Handler's thread before touching the listener or the
                // loading state.
                mainHandler.post(() -> handleResult(exception, clientId));
            }

            private void handleResult(Exception exception, SubscriberClientId clientId){
                GymSettings gymSettings = null;
                if (getSessionOf(BaseLoginPresenter.this).getGymInfo() != null) {
                    gymSettings = getSessionOf(BaseLoginPresenter.this).getGymInfo().getSettings();
                }

                boolean createAccount = gymSettings != null ? gymSettings.getEnableCreateAccount() : false;
                boolean editProfile = gymSettings != null ? gymSettings.getAllowEditProfile() : false;

                // Proceeds when there is no error and either a client ID exists or the gym allows
                // creating an account.
                if (exception == null && (clientId != null || createAccount)) {
                    if (signupFlow.isActive()) {
                        // A completed signup flow lets the subclass replay its action; an
                        // incomplete one stops loading and asks for a profile edit, or reports an
                        // error when the gym disallows profile editing.
                        if (signupFlow.isComplete()) {
                            onRetry();
                        } else {
                            setLoading(false);

                            if (!editProfile) {
                                String errorStr = Application.requireInstance().getString(R.string.booking_create_account_disabled);
                                Exception disallowExp = new ApplicationException(errorStr);

                                if (getListenerOf(BaseLoginPresenter.this) != null) {
                                    getListenerOf(BaseLoginPresenter.this).onError(disallowExp);
                                }
                            } else {
                                if (getListenerOf(BaseLoginPresenter.this) != null) {
                                    getListenerOf(BaseLoginPresenter.this).onProfileEditRequired();
                                }
                            }
                        }
                    } else {
                        if (!editProfile) {
                            String errorStr = Application.requireInstance().getString(R.string.booking_create_account_disabled);
                            Exception disallowExp = new ApplicationException(errorStr);

                            setLoading(false);

                            if (getListenerOf(BaseLoginPresenter.this) != null) {
                                getListenerOf(BaseLoginPresenter.this).onError(disallowExp);
                            }
                        } else {
                            onSettingsLoaded(BaseLoginPresenter.this);
                        }
                    }
                } else {
                    // Runs when exception is non-null, or when there is no client ID and account
                    // creation is off. exception.getMessage() is reached only with account
                    // creation on, which here implies a non-null exception.
                    Exception exp;

                    if (!createAccount) {
                        String errorStr = Application.requireInstance().getString(R.string.booking_create_account_disabled);
                        exp = new ApplicationException(errorStr, exception);
                    } else {
                        exp = new ApplicationException(exception.getMessage(), exception);
                    }

                    setLoading(false);

                    if (getListenerOf(BaseLoginPresenter.this) != null) {
                        getListenerOf(BaseLoginPresenter.this).onError(exp);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onFailure(Exception e) {
        loadLatch.countDown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener on pause makes later listener calls no-ops, since each call site
        // checks for null.
        setListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();

        if(credentialsHelper != null) {
            credentialsHelper.onStart();
        }

        if(session == null){
            // Restores the session if the constructor received null.
            session = GymStore.getInstance(Application.requireInstance());
        }

        if(signupFlow != null) {
            signupFlow.onStart();
        }
    }

    public L getListener() {
        return listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading){
        this.loading = loading;
    }

    protected void startLoading(){
        setLoading(true);
        beginLoad();
    }

    protected abstract void onRetry();

    /**
     * These static helpers read the outer presenter's fields from inside the anonymous Thread
     * class.
     */
    private static GymStore getSessionOf(BaseLoginPresenter presenter) {
        return presenter.session;
    }

    private static PresenterCallback getListenerOf(BaseLoginPresenter presenter) {
        return presenter.listener;
    }

    private static void onSettingsLoaded(BaseLoginPresenter presenter) {
        presenter.notifyReady();
    }
}
