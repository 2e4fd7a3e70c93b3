/*
 * Drives a point-of-sale flow. It loads catalog items for a service category, an appointment, or a
 * class or enrollment, and builds and edits the server cart. It also applies discounts, loads
 * payment configuration and countries, and runs checkout, then polls the cart state until the
 * order settles. Results go back through six listener fields that are each checked for null before
 * use, and onDestroy clears them all. The catalog fields (feed id, expiration, last feed and the
 * accumulated item list) are shared between loadCatalog paging and the appointment and class
 * loads, and resetCatalog clears them together. Checkout runs checkout, then submitCheckout, then
 * onCheckoutSubmitted, which schedules checkCartState; that check re-polls every 500 ms while the
 * cart is Locked or OrderCreated.
 */
package app.booking.flow;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.Gym;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.data.remote.model.ServiceCategory;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor;
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClientsResponse;
import com.weldaza.fma.model.enums.CatalogFeedItemPackageSortOrder;
import com.weldaza.fma.util.CartCallbacks;
import com.weldaza.fma.util.POSCache;
import com.weldaza.fma.util.StringUtils2;
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage;
import com.mindbodyonline.android.api.sales.model.enums.CServiceCategoryType;
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem;
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.payments.PaymentProcessingFailure;
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest;
import com.mindbodyonline.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.mindbodyonline.android.api.sales.model.pos.ODataFilters;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartState;
import com.mindbodyonline.android.api.sales.model.pos.catalog.AppointmentSearchDefinition;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.mindbodyonline.android.api.sales.model.pos.odata.FilterGrouping;
import com.mindbodyonline.android.api.sales.model.pos.odata.FilterPair;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogFeedReference;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.connect.utils.POSPaymentUtils;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Enrollment;
import com.mindbodyonline.domain.EnrollmentSchedule;
import com.mindbodyonline.domain.EnrollmentScheduleKt;
import com.mindbodyonline.domain.ProgramType;
import entity.Country;
import com.mindbodyonline.domain.pos.util.CartItemUtil;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.koin.java.KoinJavaComponent;

import clients.ClientLookupTask;
import app.gym.GymStore;
import logging.Logger;
import payments.CartItemFinder;
import payments.PaymentFacade;
import posapi.PosApi;
import network.CancelableRequest;
import sales.BillingService;
import sales.CountryService;
import settings.SortOrderMapper;
import tasks.TaskBatch;

/*
    Presenter that coordinates POS catalog loading, cart handling and checkout.
 */
public class PosCartPresenter extends BasePresenter {
    /**
     * Static Koin lazy shared by every presenter instance; the subscriber id is read from it again
     * on each request rather than cached, so a change of family account is seen by the next call.
     */
    private static final Lazy<FamilyAccountInteractor> familyAccountInteractor
            = KoinJavaComponent.inject(FamilyAccountInteractor.class);
    /**
     * Base error callback; CatalogListener extends it, and the catalog load paths report their
     * request failures through onError.
     */
    public interface ErrorListener {
        void onError(Exception error);
    }

    /**
     * onCatalogItems receives the presenter's own accumulated catalogItems list, not a copy, so
     * later appends or clearCatalogItems change what the listener holds.
     */
    public interface CatalogListener extends ErrorListener {
        void onCatalogItems(ServiceCategory category, List<CatalogItemOrPackageContainer> catalogItems);
    }

    /**
     * onConfigLoaded fires only after both the payment configuration and the billing info items
     * have loaded; a failure of either request goes to onError3.
     */
    public interface PaymentConfigListener {
        void onConfigLoaded(PaymentConfiguration config);

        void onError3(Exception error);
    }

    /**
     * onMethodSelected gets the loaded method plus the same paymentMethodId string that was passed
     * to loadPaymentMethod, delivered in the postCheckoutUrl slot.
     */
    public interface PaymentMethodListener {
        void onMethodSelected(PaymentMethod selectedMethod, String postCheckoutUrl);

        void onError(Exception error);
    }

    /**
     * order is the index of the default country that CountryService.indexOfDefault finds in the
     * loaded list.
     */
    public interface RegionListener {
        void onRegionsLoaded(List<Country> regions, int  order);

        void onRegionsError(Exception error);
    }

    /**
     * onRefreshed is the success signal after a discount, package or checkout change;
     * onDiscountError is used only when adding a discount code fails.
     */
    public interface CartListener {
        void onCartLoaded(Cart cart);

        void onCartError(Exception error);

        void onDiscountError(Exception error);

        void onRefreshed();
    }

    /**
     * onCartReady follows createCart; the other three callbacks come from the cart-state check
     * that runs after checkout.
     */
    public interface CheckoutListener {
        void onCartReady();

        void onError2(Exception error);

        void onAuthRedirect(String redirectUrl);
        void onAuthFailed();
    }

    /**
     * Grows across publishCatalogItems calls and is only emptied in place by clearCatalogItems or
     * resetCatalog; while it is non-empty the appointment and class loaders return true without
     * any request.
     */
    private ArrayList<CatalogItemOrPackageContainer> catalogItems = new ArrayList<>();

    /**
     * The client lookup in flight from createCart; it is cancelled when createCart runs again and
     * set to null once the lookup succeeds or fails.
     */
    private ClientLookupTask pendingCartRequest;
    /**
     * When true, checkCartState returns without fetching; onCheckoutSubmitted sets it to false so
     * the post-checkout poll is not skipped.
     */
    private boolean cartRefreshPending;

    /**
     * Set to a single pricing category by the appointment and class loaders, and cleared by
     * resetCatalog.
     */
    private ServiceCategory[] categories;

    private PaymentConfigListener paymentConfigListener;
    private PaymentMethodListener paymentMethodListener;
    private RegionListener regionListener;
    private CartListener cartListener;
    private CatalogListener catalogListener;
    private CheckoutListener checkoutListener;

    /**
     * Paging state for loadCatalog: the feed id and expiration keep their previous values when a
     * response omits them, and while catalogFeed is set and unexpired the next call fetches a
     * following page instead of searching.
     */
    private String catalogFeedId;
    private Calendar catalogExpiration;
    private CatalogFeedResponse catalogFeed;

    /**
     * Optional; with the no-argument constructor it stays null, so schedulesLoad does nothing and
     * class items go through the plain addCatalogItemToCart path.
     */
    private POSViewModel posViewModel = null;

    public PosCartPresenter() {
    }

    public PosCartPresenter(POSViewModel posViewModelInput) {
        posViewModel = posViewModelInput;
    }

    /**
     * Ensures the GymStore has a client id, then signals onCartReady. When the id is missing it is
     * looked up first, and onCartReady fires whether that lookup succeeds or fails.
     */
    private void createCart() {
        GymStore gymStore = Application.requireInstance().getCredentialsManager();

        // Cancelling the older lookup keeps at most one lookup tracked in pendingCartRequest.
        if (pendingCartRequest != null){
            pendingCartRequest.cancel();
        }

        if (gymStore.getClientId() == null) {
            pendingCartRequest = new ClientLookupTask(
                    this::onPendingCartFailed,
                    getClientResponse -> onClientLoaded(gymStore, getClientResponse),
                    false);

            pendingCartRequest.execute();
        } else {
            if (checkoutListener != null) {
                checkoutListener.onCartReady();
            }
        }
    }

    /**
     * Stores the looked-up client's unique id so later createCart calls skip the lookup and signal
     * onCartReady at once.
     */
    private void onClientLoaded(GymStore gymStore, GetClientsResponse response) {
        pendingCartRequest = null;
        gymStore.setClientId(new SubscriberClientId(response.getClient().getUniqueId()));
        if (checkoutListener != null) {
            checkoutListener.onCartReady();
        }
    }

    /**
     * On failure the client id stays null, so the next createCart will try the lookup again;
     * onCartReady is still sent so the checkout flow is not left waiting.
     */
    private void onPendingCartFailed(VolleyError error) {
        pendingCartRequest = null;

        if (checkoutListener != null) {
            checkoutListener.onCartReady();
        }
    }

    /**
     * Forwards the cart, the overrides map and the int argument to POSPaymentUtils.processPayment,
     * with a PaymentCallback bound to this presenter to receive the outcome.
     */
    private void processPayment(Cart cart,
                                Map paymentOverrides,
                                int totalDue,
                                CartPackage selectedPackage) {
        POSPaymentUtils.processPayment(cart, paymentOverrides, totalDue,
                new PaymentCallback(this));
    }

    /**
     * Payment-side failures are reported through the cart listener's generic error callback.
     */
    private void onPaymentError(VolleyError error) {
        if (cartListener != null) {
            cartListener.onCartError(error);
        }
    }

    private void onCheckoutCompleted(Boolean ignored) {
        if (cartListener != null) {
            cartListener.onRefreshed();
        }
    }

    private void onRefreshComplete(Boolean ignored) {
        if (cartListener != null) {
            cartListener.onRefreshed();
        }
    }

    /**
     * The site id string from site info is parsed with Integer.parseInt, so a non-numeric id
     * throws NumberFormatException before any request is made; the other site-scoped calls here
     * parse it the same way.
     */
    public void loadCart() {
        GymStore gymStore = Application.requireInstance().getCredentialsManager();
        int siteId = Integer.parseInt(gymStore.getSiteInfo().getSiteId());
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        PosApi.getCart(siteId, this::onCartLoaded, this::onCartLoadError, subscriberId);
    }

    private void onCartLoaded(Cart cart) {
        if (cartListener != null) {
            cartListener.onCartLoaded(cart);
        }
    }

    private void onCartLoadError(VolleyError error) {
        if (cartListener != null) {
            cartListener.onCartError(error);
        }
    }

    /**
     * Fetches the current cart and routes on its state in onCartStateLoaded; it is reached only
     * through the two 500 ms delayed posts, and it is skipped entirely while cartRefreshPending is
     * true.
     */
    private void checkCartState() {
        if (cartRefreshPending) {
            return;
        }

        int siteId = Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId());
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        PosApi.getCart(siteId, this::onCartStateLoaded, this::onCartStateError, subscriberId);
    }

    private void onCartStateLoaded(Cart cart) {
        // A missing cart or a missing state cannot be routed, so both are reported to the checkout
        // listener as a VolleyError and polling stops.
        if (cart == null) {
            if (checkoutListener != null) {
                checkoutListener.onError2(new VolleyError("Null cart returned"));
            }
            return;
        }

        CartState state = cart.getState();
        if (state == null) {
            if (checkoutListener != null) {
                checkoutListener.onError2(new VolleyError("Cart State is [null]"));
            }
            return;
        }

        Logger.debug("State of cart: %s (%d)", state.name(), cart.getState().ordinal());
        // Finalized, Created and Creating all go to createCart, which ends in onCartReady; any
        // state without a case of its own falls to the default branch and is reported as an error
        // carrying the state name.
        switch (state) {
            case Finalized:
            case Created:
            case Creating:
                createCart();
                break;
            // new Handler() binds to the looper of the thread running this callback, and each
            // re-check can land here again. The cart is therefore polled every 500 ms until it
            // reaches another state or the fetch fails.
            case Locked:
            case OrderCreated:
                // The order is still being processed, poll again shortly
                new Handler().postDelayed(this::recheckCartState, 500L);
                break;
            case PaymentAuthenticationRequired:
                // Only the first failure that has an authentication redirect URL is reported; the
                // inner break leaves just the loop. If no failure carries a URL, or no checkout
                // listener is set, nothing is reported.
                for (PaymentProcessingFailure failure : cart.getPaymentProcessingFailures().values()) {
                    if (checkoutListener != null && failure.getAuthenticationRedirectUrl() != null) {
                        checkoutListener.onAuthRedirect(failure.getAuthenticationRedirectUrl());
                        break;
                    }
                }
                break;
            // Authentication failure has its own callback, separate from onError2, so the UI can
            // tell it apart from request errors.
            case PaymentAuthenticationFailed:
                if (checkoutListener != null) {
                    checkoutListener.onAuthFailed();
                }
                break;
            default:
                if (checkoutListener != null) {
                    checkoutListener.onError2(new VolleyError("Cart state: " + cart.getState().toString()));
                }
                break;
        }
    }

    private void onCartStateError(VolleyError error) {
        if (checkoutListener != null) {
            checkoutListener.onError2(error);
        }
    }

    /**
     * Target of the delayed poll for Locked and OrderCreated; it simply runs checkCartState again.
     */
    private void recheckCartState() {
        checkCartState();
    }

    /**
     * Target of the delayed post made after a successful checkout submission; it runs the same
     * state check.
     */
    private void checkCartStateAfterCheckout() {
        checkCartState();
    }

    public void checkout(String paymentReference) {
        // The subscriber id is captured before the asynchronous location lookup; submitCheckout
        // runs with the resolved location id, and lookup failures go to onCheckoutSubscriberError.
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        ((GetSelectedLocationSubscriberId) KoinJavaComponent.inject(GetSelectedLocationSubscriberId.class).getValue())
                .execute(
                    locationId -> submitCheckout(subscriberId, paymentReference, locationId),
                    this::onCheckoutSubscriberError
               );
    }

    /**
     * The resolved location id serves as the int id for the checkout call and, as a string, as the
     * last field of the request. The method returns Unit because it is the success callback given
     * to a Kotlin use case.
     */
    private Unit submitCheckout(String subscriberId, String paymentReference, Long locationId) {
        PosApi.checkoutCart(locationId.intValue(), subscriberId,
                new ConsumerCheckoutRequest(null, Boolean.TRUE, paymentReference, locationId.toString()),
                this::onCheckoutSubmitted, this::onCheckoutError);
        return Unit.INSTANCE;
    }

    /**
     * The 500 ms delay gives the server time before the first state check, which then keeps
     * polling while the order is still processing.
     */
    private void onCheckoutSubmitted(HttpResponseMessage message) {
        cartRefreshPending = false;
        new Handler().postDelayed(this::checkCartStateAfterCheckout, 500L);
    }

    private void onCheckoutError(VolleyError error) {
        if (checkoutListener != null) {
            checkoutListener.onError2(error);
        }
    }

    /**
     * Returns Unit because it serves as the Kotlin error callback; the exception is logged and
     * forwarded.
     */
    private Unit onCheckoutSubscriberError(Exception exception) {
        Logger.error(exception);
        if (checkoutListener != null) {
            checkoutListener.onError2(exception);
        }
        return Unit.INSTANCE;
    }

    /**
     * Passing null for both listeners makes this fire-and-forget: no listener hears whether the
     * reset succeeded.
     */
    public void abandonCart() {
        int siteId = Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId());
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        PosApi.resetCart(siteId, new CartAbandonReason(), null, null, subscriberId);
    }

    /**
     * The payment-update branch runs only when the flag is on and the cart has exactly one payment
     * whose method is not an alternate payment. In that case the first CreditCard payment item is
     * updated before the discount is added. cache.getCart() is read only when the flag is on,
     * because the && stops evaluation early.
     */
    public void applyDiscount(String discountCode, POSCache cache) {
        int siteId = Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId());
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        if (DevelopmentFlags.DISCOUNT_BUGFIX.isEnabled() && cache.getCart().getPayments().length == 1
                && !cache.getCart().getPayments()[0].getPaymentMethod().isAlternatePayment()) {
            CartPaymentItem paymentItem = (CartPaymentItem) CartItemFinder.findPaymentsOfType(cache.getCart(), "CreditCard").get(0);
            if (paymentItem != null) {
                // The discount is added only in the update's success callback. An update error
                // goes to ignorePaymentItemError, which does nothing, so no discount request is
                // sent and no listener is told.
                PosApi.updatePaymentItem(siteId, subscriberId, paymentItem,
                        updatedItem -> onPaymentItemUpdated(discountCode, siteId, subscriberId, updatedItem),
                        PosCartPresenter::ignorePaymentItemError);
            }
        } else {
            addDiscountCode(discountCode, siteId, subscriberId);
        }
    }

    /**
     * Success ends in cartListener.onRefreshed and failure ends in onDiscountError.
     */
    private void addDiscountCode(String discountCode, int siteId, String subscriberId) {
        PosApi.addDiscount(
                siteId,
                subscriberId,
                discountCode,
                this::onDiscountApplied,
                this::onDiscountFailed);
    }

    /**
     * The updated item is not used; this only chains to adding the discount once the payment
     * update has gone through.
     */
    private void onPaymentItemUpdated(String discountCode, int siteId, String subscriberId, CartPaymentItem item) {
        addDiscountCode(discountCode, siteId, subscriberId);
    }

    /**
     * Deliberately empty error callback for the payment-item update in applyDiscount.
     */
    private static void ignorePaymentItemError(VolleyError error) {
    }

    private void onDiscountApplied(CartDiscountItem discountItem) {
        if (cartListener != null) {
            cartListener.onRefreshed();
        }
    }

    private void onDiscountFailed(VolleyError error) {
        if (cartListener != null) {
            cartListener.onDiscountError(error);
        }
    }

    /**
     * A null item means there is nothing to remove, yet onRefreshed is still sent so the caller's
     * refresh path runs either way.
     */
    public void removeDiscount(CartDiscountItem discountItem) {
        if (discountItem != null) {
            PosApi.removeDiscount(
                    Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId()),
                    familyAccountInteractor.getValue().getSubscriberId(),
                    discountItem.getId(),
                    this::onDiscountRemoved,
                    this::onDiscountRemoveError);
        } else {
            if (cartListener != null) {
                cartListener.onRefreshed();
            }
        }
    }

    /**
     * The removal response has no body, hence the Void parameter; success only triggers a refresh.
     */
    private void onDiscountRemoved(Void ignored) {
        if (cartListener != null) {
            cartListener.onRefreshed();
        }
    }

    private void onDiscountRemoveError(VolleyError error) {
        if (cartListener != null) {
            cartListener.onCartError(error);
        }
    }

    /**
     * The result reaches regionListener together with the default country's index.
     */
    public void loadCountries() {
        CountryService.getInstance().loadCountries(this::onCountriesLoaded, this::onCountriesError);
    }

    /**
     * The list arrives as a raw List and is passed through unchanged; the default index is
     * computed only when a listener is set to receive it.
     */
    private void onCountriesLoaded(List countries) {
        if (regionListener != null) {
            int defaultIndex = CountryService.indexOfDefault(countries);
            regionListener.onRegionsLoaded(countries, defaultIndex);
        }
    }

    private void onCountriesError(VolleyError error) {
        if (regionListener != null) {
            regionListener.onRegionsError(error);
        }
    }

    /**
     * The id is captured in the lambda so onPaymentMethodLoaded can hand it back together with the
     * loaded method.
     */
    public void loadPaymentMethod(String paymentMethodId) {
        PosApi.getPaymentMethod(paymentMethodId,
                Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId()),
                method -> onPaymentMethodLoaded(paymentMethodId, method),
                this::onPaymentMethodError);
    }

    private void onPaymentMethodLoaded(String paymentMethodId, PaymentMethod method) {
        if (paymentMethodListener != null) {
            paymentMethodListener.onMethodSelected(method, paymentMethodId);
        }
    }

    private void onPaymentMethodError(VolleyError error) {
        if (paymentMethodListener != null) {
            paymentMethodListener.onError(error);
        }
    }

    /**
     * The first step of a two-request chain: the configuration is fetched first, and the billing
     * info items are fetched in its success callback.
     */
    public void loadPaymentConfiguration() {
        POSPaymentUtils.getPaymentConfiguration(
                Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId()),
                this::onPaymentConfigurationLoaded,
                this::onPaymentConfigurationError);
    }

    /**
     * The configuration is held in the lambda until the billing items arrive, so the listener
     * never sees a configuration without them.
     */
    private void onPaymentConfigurationLoaded(PaymentConfiguration configuration) {
        BillingService.getInstance().billingInfoItems().fetch(
                items -> onBillingInfoLoaded(configuration, items),
                this::onBillingInfoError);
    }

    private void onPaymentConfigurationError(VolleyError error) {
        if (paymentConfigListener != null) {
            paymentConfigListener.onError3(error);
        }
    }

    /**
     * assignBillingInfoItemIds changes the configuration object before it is delivered.
     */
    private void onBillingInfoLoaded(PaymentConfiguration configuration, BillingInfoItem[] items) {
        configuration.assignBillingInfoItemIds(items);
        if (paymentConfigListener != null) {
            paymentConfigListener.onConfigLoaded(configuration);
        }
    }

    private void onBillingInfoError(VolleyError error) {
        if (paymentConfigListener != null) {
            paymentConfigListener.onError3(error);
        }
    }

    /**
     * Success only signals onRefreshed; the updated package returned by the server is not passed
     * on.
     */
    public void updatePackage(CartPackage cartPackage, String subscriberId) {
        PosApi.updateCartPackage(
                Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId()),
                cartPackage, subscriberId, this::onCartPackageUpdated, this::onCartPackageUpdateError);
    }

    private void onCartPackageUpdated(CartPackage cartPackage) {
        if (cartListener != null) {
            cartListener.onRefreshed();
        }
    }

    private void onCartPackageUpdateError(VolleyError error) {
        if (cartListener != null) {
            cartListener.onCartError(error);
        }
    }

    /**
     * Chooses one of three paths. With a pending package, the package is updated first and payment
     * runs in that update's success callback. Otherwise, if any payment method is an alternate
     * one, the payment goes through PaymentFacade, and if none is, through POSPaymentUtils. A
     * failed package update reaches onCartError through onPaymentError.
     */
    public void submitPayment(Cart cart, Map<PaymentMethod, BigDecimal> paymentAmounts) {
        int siteId = Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId());
        CartPackage pendingPackage = POSPaymentUtils.getPendingPackage(cart);
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        if (pendingPackage != null) {
            PosApi.updateCartPackage(siteId, pendingPackage, subscriberId,
                    updatedPackage -> processPayment(cart, paymentAmounts, siteId, updatedPackage),
                    this::onPaymentError);
        } else {
            // Picks the first alternate method in the key set's iteration order, so with several
            // alternate methods the choice depends on the map implementation.
            PaymentMethod alternateMethod = CollectionsKt.firstOrNull(paymentAmounts.keySet(),
                    (Function1<PaymentMethod, Boolean>) PaymentMethod::isAlternatePayment);
            if (alternateMethod != null) {
                PaymentFacade.INSTANCE.payWithAlternateMethod(cart, alternateMethod, siteId, new CheckoutCallback(this));
            } else {
                POSPaymentUtils.processPayment(cart, paymentAmounts, siteId, new CheckoutCallback(this));
            }
        }
    }

    public void setCartListener(CartListener cartListener) {
        this.cartListener = cartListener;
    }

    public void setCheckoutListener(CheckoutListener checkoutListener) {
        this.checkoutListener = checkoutListener;
    }

    public void setRegionListener(RegionListener regionListener) {
        this.regionListener = regionListener;
    }

    public void setPaymentConfigListener(PaymentConfigListener paymentConfigListener) {
        this.paymentConfigListener = paymentConfigListener;
    }

    public void setPaymentMethodListener(PaymentMethodListener paymentMethodListener) {
        this.paymentMethodListener = paymentMethodListener;
    }

    public void setCatalogListener(CatalogListener catalogListener) {
        this.catalogListener = catalogListener;
    }

    /**
     * Clearing every listener means network callbacks that arrive after destruction are dropped,
     * since each handler checks its listener for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setCatalogListener(null);
        setCheckoutListener(null);
        setRegionListener(null);
        setPaymentMethodListener(null);
        setPaymentConfigListener(null);
        setCartListener(null);
    }

    /**
     * Builds a category with id 0 whose name comes from the string resource and whose program type
     * is OTHER; the three Boolean arguments are passed through as they stand.
     */
    public ServiceCategory createPricingCategory() {
        return new ServiceCategory(
                0,
                Application.requireInstance().getString(R.string.profile_myaccount_pricing_options),
                ProgramType.OTHER.name(),
                Boolean.TRUE,
                Boolean.FALSE,
                Boolean.FALSE);
    }

    /**
     * Builds OData filters from the category and the current gym's location, then resolves the
     * selected location before fetching; the filters matter only when fetchCatalog takes its
     * fresh-search path.
     */
    public void loadCatalog(ServiceCategory serviceCategory) {
        final ODataFilters filters = new ODataFilters();
        // The id is boxed, so it is null-checked before the numeric comparison to avoid unboxing
        // null. For that one id the ServiceCategoryId filter is left out entirely.
        final Integer serviceCategoryId = serviceCategory.getId();

        // Packages with contracts only are fetched by applying the following condition:
        if (serviceCategoryId != null && serviceCategoryId == 42096) {
            filters.addOrSet(new FilterGrouping(ODataFilters.Operator.AND)
                    .add(new FilterPair(
                            "ItemType",
                            ODataFilters.FilterType.EQ,
                            "Package"))
                    .add(new FilterPair(
                            "HasContract",
                            ODataFilters.FilterType.EQ,
                            true)));
        } else {
            // Every other id, including null, becomes a plain equality filter on
            // ServiceCategoryId.
            filters.addOrSet(new FilterPair(
                    "ServiceCategoryId",
                    ODataFilters.FilterType.EQ,
                    serviceCategoryId));
        }


        //include location as condition if found and not 0.
        final Integer selectedId;
        // With no current gym, or a location id that converts to null or 0, no UsedAtLocationId
        // filter is added.
        Gym selectedGym = Application.requireInstance().getCurrentGym();
        if (selectedGym != null) {
            selectedId = StringUtils2.toInt(selectedGym.getLocationId());
        } else {
            selectedId = null;
        }
        final Integer validatedLocationId;
        if (selectedId == null || selectedId == 0) {
            validatedLocationId = null;
        } else {
            validatedLocationId = selectedId;
        }
        if (validatedLocationId != null) {
            filters.addOrSet(new FilterPair(
                    "UsedAtLocationId",
                    ODataFilters.FilterType.EQ,
                    validatedLocationId));
        }

        //get location and fetch catalog.
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        ((GetSelectedLocationSubscriberId) KoinJavaComponent.inject(GetSelectedLocationSubscriberId.class)
                .getValue())
                .execute(
                    locationId -> fetchCatalog(serviceCategory, subscriberId, filters, locationId),
                    this::onCatalogSubscriberError
               );
    }

    /**
     * Returns Unit because it is the Kotlin success callback. While a cached feed exists and its
     * expiration is still in the future, the next page is requested from the stored feed id with
     * skip = previous skip + 50 and size 50; for example, skips of 0, 50, 100 follow one another.
     * Otherwise a fresh search starts at skip 0. The filters are used only by the fresh search, so
     * resetCatalog must clear the feed before a different category is searched.
     */
    private Unit fetchCatalog(ServiceCategory serviceCategory, String subscriberId, ODataFilters filters, Long locationId) {
        Response.Listener<CatalogFeedResponse> listener = response -> onCatalogLoaded(serviceCategory, response);
        Response.ErrorListener errorListener = this::onCatalogError;

        if (catalogFeed != null && catalogExpiration != null && catalogExpiration.after(Calendar.getInstance())) {
            PosApi.getCatalogFeedPage(
                    locationId.intValue(),
                    subscriberId,
                    catalogFeedId,
                    catalogFeed.getSkip() + 50,
                    50,
                    listener,
                    errorListener
            );
        } else {
            PosApi.searchCatalog(
                    locationId.intValue(),
                    subscriberId,
                    filters,
                    null,
                    0,
                    50,
                    listener,
                    errorListener
            );
        }
        return Unit.INSTANCE;
    }

    /**
     * Location-lookup failures are reported through the catalog listener's onError.
     */
    private Unit onCatalogSubscriberError(Exception exception) {
        if (getCatalogListener() != null) {
            getCatalogListener().onError(exception);
        }
        return Unit.INSTANCE;
    }

    /**
     * The whole response becomes the paging cursor. The expiration and feed id are replaced only
     * when present, so a page without them keeps the earlier values, and the items are appended
     * with isEnrollment false.
     */
    private void onCatalogLoaded(ServiceCategory serviceCategory,
                                 CatalogFeedResponse catalogFeedResponse) {
        catalogFeed = catalogFeedResponse;

        if (catalogFeedResponse.getExpirationDate() != null) {
            catalogExpiration = catalogFeedResponse.getExpirationDate();
        }

        if (catalogFeedResponse.getCatalogFeedId() != null) {
            catalogFeedId = catalogFeedResponse.getCatalogFeedId();
        }

        List<CatalogItemOrPackageContainer> catalogItemOrPackageContainerList =
                CartItemUtil.getListFromCatalogFeedResponse(catalogFeedResponse);

        publishCatalogItems(catalogItemOrPackageContainerList, serviceCategory, false);
    }

    /**
     * Failed searches and failed page fetches are both reported as catalog errors.
     */
    private void onCatalogError(VolleyError error) {
        if (getCatalogListener() != null) {
            getCatalogListener().onError(error);
        }
    }

    /**
     * Returns true when items are already cached, in which case the caller should use them and no
     * request is made; categories is reset in both cases. Otherwise it requests a feed reference
     * for the appointment, polls that feed through a TaskBatch, and returns false, with the items
     * arriving later through onCatalogItems.
     */
    public boolean loadAppointmentPackages(Appointment appointment) {
        ServiceCategory pricingServiceCategory = createPricingCategory();
        categories = new ServiceCategory[]{pricingServiceCategory};

        if (catalogItems.size() != 0) {
            return true;
        }

        Response.ErrorListener catalogServerErrorListener = this::onCatalogRequestError;

        Application app = Application.requireInstance();
        // Unlike the Integer.parseInt calls elsewhere, the site id here goes through
        // StringUtils2.toInt. The subscriber id sent for the reference request is explicitly null.
        int siteId = StringUtils2.toInt(app.getCredentialsManager().getSiteInfo().getSiteId());
        String subscriberId = null;

        PosApi.getAppointmentCatalogFeed(siteId, subscriberId, buildAppointmentSearch(appointment),
                catalogFeedReference -> requestCatalogReference(siteId, pricingServiceCategory,
                        catalogServerErrorListener, catalogFeedReference),
                catalogServerErrorListener);

        return false;
    }

    private void onCatalogRequestError(VolleyError error) {
        if (getCatalogListener() != null) {
            getCatalogListener().onError(error);
        }

    }

    /**
     * The start time and session type are required, since both are dereferenced without checks.
     * The end time, staff and location are set only when present, and the times are written in ISO
     * local date-time form without a zone.
     */
    private AppointmentSearchDefinition buildAppointmentSearch(Appointment appointment) {
        AppointmentSearchDefinition definition = new AppointmentSearchDefinition();
        definition.setStart(appointment.getLocalStartDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        if (appointment.getLocalEndDateTime() != null) {
            definition.setEnd(appointment.getLocalEndDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        }
        if (appointment.getStaff() != null) {
            definition.setStaffId(appointment.getStaff().getId().intValue());
        }

        if (appointment.getLocation() != null) {
            definition.setLocationId(appointment.getLocation().getId());
        }
        definition.setSessionTypeId(appointment.getSessionType().getId());
        return definition;
    }

    /**
     * Class catalog load with no category id; the return value means the same as in
     * loadCatalogForClass.
     */
    public boolean loadClassCatalog(final ClassTypeObject classTypeObject) {
        return loadCatalogForClass(classTypeObject, null);
    }

    /**
     * An Enrollment instance selects the Enrollment category type and any other object selects
     * Class. That type is passed both to the server request and to the contract filtering later.
     * It returns true with no request when items are already cached, and false once the
     * asynchronous load has started.
     */
    public boolean loadCatalogForClass(final ClassTypeObject classTypeObject, final Integer categoryId) {
        CServiceCategoryType categoryType = classTypeObject instanceof Enrollment
                ? CServiceCategoryType.Enrollment
                : CServiceCategoryType.Class;
        ServiceCategory enrollmentServiceCategory = createPricingCategory();
        categories = new ServiceCategory[]{enrollmentServiceCategory};

        if (catalogItems.size() != 0) {
            return true;
        }

        // Listeners
        final Response.ErrorListener errorListener = this::onCatalogListError;

        int siteId = StringUtils2.toInt(
                Application.requireInstance()
                           .getCredentialsManager()
                           .getSiteInfo()
                           .getSiteId());
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();


        PosApi.getClassCatalogFeed(siteId,
                subscriberId,
                classTypeObject.getId(),
                categoryId,
                categoryType,
                catalogFeedReference ->
                        requestEnrollmentReference(siteId,
                                enrollmentServiceCategory,
                                categoryType,
                                errorListener,
                                catalogFeedReference),
                errorListener);
        return false;
    }

    /**
     * Does nothing without a view model; load errors are dropped through ignoreString.
     */
    public void schedulesLoad(ClassSchedule classSchedule) {
        if (posViewModel != null) {
            posViewModel.loadEnrollmentSchedules(classSchedule, this::onEnrollmentSchedulesLoaded, PosCartPresenter::ignoreString);
        }
    }

    /**
     * Nothing happens for an empty list. Otherwise the first schedule's class instance id becomes
     * an Enrollment id, and the number of schedules is passed as the categoryId argument of
     * loadCatalogForClass.
     */
    private Unit onEnrollmentSchedulesLoaded(List classSchedules) {
        if (!classSchedules.isEmpty()) {
            ClassTypeObject enrollment = new Enrollment();
            enrollment.setId(StringUtils2.toInt(((EnrollmentSchedule) classSchedules.get(0))
                    .getClassInstanceId()));
            loadCatalogForClass(enrollment, classSchedules.size());
        }
        return Unit.INSTANCE;
    }

    private void onCatalogListError(VolleyError error) {
        if (getCatalogListener() != null) {
            getCatalogListener().onError(error);
        }
    }

    /**
     * The cart is reset first and the items are added only in the reset's success callback, so
     * they land in an emptied cart. If the reset fails, onCartError fires and nothing is added.
     */
    public void addToNewCart(final CatalogItem catalogItem,
                             final Long validForClientId,
                             final CatalogPackage pkg,
                             final ClassSchedule classSchedule,
                             final CartCallbacks.Listener listener) {
        int siteId = Integer.parseInt(Application.requireInstance().getCredentialsManager().getSiteInfo().getSiteId());
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        PosApi.resetCart(siteId, new CartAbandonReason(),
                message -> addItemToCart(listener, catalogItem, classSchedule, siteId, subscriberId,
                        validForClientId, pkg, message),
                this::onCartResetError, subscriberId);
    }

    private void onCartResetError(VolleyError error) {
        if (cartListener != null) {
            cartListener.onCartError(error);
        }
    }

    /**
     * Up to three additions are made independently for whichever of catalogItem, validForClientId
     * and pkg are non-null, each registered with the same CartCallbacks. A class item with a
     * schedule and a view model is added only after the schedules load, so its request is
     * registered later than the other two.
     */
    private void addItemToCart(final CartCallbacks.Listener listener,
                               final CatalogItem catalogItem,
                               final ClassSchedule classSchedule,
                               final int siteId,
                               final String subscriberId,
                               final Long validForClientId,
                               final CatalogPackage pkg,
                               final HttpResponseMessage ignored) {
        CartCallbacks cartCallbacks = new CartCallbacks(listener);
        if (catalogItem != null) {
            if (posViewModel != null && classSchedule != null) {
                posViewModel.loadEnrollmentSchedules(
                        classSchedule,
                        classSchedules -> onActiveSchedulesCounted(
                                catalogItem, cartCallbacks, siteId, subscriberId, classSchedules),
                        PosCartPresenter::ignoreMessage);
            } else {
                // Non-class items, or non-series classes
                cartCallbacks.track(PosApi.addCatalogItemToCart(
                        siteId,
                        subscriberId,
                        catalogItem,
                        cartCallbacks.getSuccessListener(),
                        cartCallbacks.getErrorListener()));
            }
        }

        if (validForClientId != null) {
            cartCallbacks.track(PosApi.addItemById(
                    siteId,
                    subscriberId,
                    validForClientId.intValue(),
                    cartCallbacks.getSuccessListener(),
                    cartCallbacks.getErrorListener()));
        }

        if (pkg != null) {
            AddPackageToCartRequest request = new AddPackageToCartRequest();
            request.setCatalogPackage(pkg);

            cartCallbacks.track(PosApi.addPackageToCart(
                    siteId,
                    subscriberId,
                    request,
                    cartCallbacks.getSuccessListener(),
                    cartCallbacks.getErrorListener()));
        }
    }

    /**
     * The clientId parameter receives the subscriber id passed along by addItemToCart. The catalog
     * item id is parsed with Integer.parseInt, so a non-numeric id throws before the request is
     * made.
     */
    private Unit onActiveSchedulesCounted(CatalogItem catalogItem,
                                          CartCallbacks cartCallbacks,
                                          int siteId,
                                          String clientId,
                                          List classSchedules) {
        // Counts only active schedules, and the count is divided by the item's session count to
        // get the number of series to add.
        int classCount = EnrollmentScheduleKt.getActiveCount(classSchedules);

        // For example, 10 active classes with a session count of 4 give ceil(10 / 4.0) = ceil(2.5)
        // = 3.
        int maxSessionCount = pageCount(classCount, catalogItem.getSessionCount());

        cartCallbacks.track(PosApi.addSeriesItemToCart(
                siteId,
                clientId,
                Integer.parseInt(catalogItem.getId()),
                maxSessionCount,
                cartCallbacks.getSuccessListener(),
                cartCallbacks.getErrorListener()));

        return Unit.INSTANCE;
    }

    /**
     * Uses double division so any remainder rounds up. A pageSize of 0 with a positive count gives
     * Infinity, which the int cast turns into Integer.MAX_VALUE, while 0 / 0 gives NaN, which
     * casts to 0.
     */
    private int pageCount(int objectCount, int pageSize) {
        return (int)Math.ceil((double)objectCount / pageSize);
    }

    /**
     * Clears the list in place, so a listener still holding the list from onCatalogItems sees it
     * empty, and the next appointment or class load goes to the server again.
     */
    public void clearCatalogItems() {
        catalogItems.clear();
    }

    /**
     * After this call the next loadCatalog does a fresh filtered search instead of paging, and the
     * other loaders no longer find cached items.
     */
    public void resetCatalog() {
        categories = null;
        catalogFeed = null;
        catalogExpiration = null;
        catalogFeedId = null;
        clearCatalogItems();
    }

    /**
     * No-op Kotlin error callback for schedulesLoad.
     */
    private static Unit ignoreString(String str) {
        return Unit.INSTANCE;
    }

    /**
     * No-op Kotlin error callback for the schedule load in addItemToCart.
     */
    private static Unit ignoreMessage(String msg) {
        return Unit.INSTANCE;
    }

    public CatalogListener getCatalogListener() {
        return catalogListener;
    }

    /**
     * Static entry point that routes a finished checkout to cartListener.onRefreshed; the success
     * flag is not used.
     */
    public static void notifyCheckoutDone(PosCartPresenter presenter, Boolean success) {
        presenter.onCheckoutCompleted(success);
    }

    /**
     * Static entry point that routes a finished purchase to onRefreshed in the same way, again
     * ignoring the flag.
     */
    public static void notifyPurchaseDone(PosCartPresenter presenter, Boolean success) {
        presenter.onRefreshComplete(success);
    }

    /**
     * Requests the first page (skip 0, size 50) of a feed id. Every success response passes
     * through ignoreError2 before reaching the caller's listener, while errors go straight to
     * errorListener.
     */
    private static CancelableRequest
    fetchCatalogFeed(TaskBatch batch,
                     int siteId,
                     String catalogFeedId,
                     Response.Listener<CatalogFeedResponse> listener,
                     Response.ErrorListener errorListener) {
        String subscriberId = familyAccountInteractor.getValue().getSubscriberId();
        return PosApi.getCatalogFeedPage(siteId, subscriberId, catalogFeedId, 0, 50,
                response -> PosCartPresenter.ignoreError2(batch, listener, response), errorListener);
    }

    // Retries the batch while the feed is still being prepared on the server
    private static void
    ignoreError2(TaskBatch batch,
                 Response.Listener<CatalogFeedResponse> listener,
                 CatalogFeedResponse response) {
        // Only a response that is no longer pending reaches the caller's listener; a pending one
        // asks the batch to retry instead.
        if (response.requestPending()) {
            batch.retry();
        } else {
            listener.onResponse(response);
        }
    }

    /**
     * setTask runs before start, and the task refers to its own batch so that ignoreError2 can
     * retry that same batch while the feed is pending.
     */
    private void requestCatalogReference(int siteId,
                                         ServiceCategory pricingServiceCategory,
                                         Response.ErrorListener errorListener,
                                         CatalogFeedReference reference) {
        final TaskBatch loadAsync = new TaskBatch();
        loadAsync.setTask(
                () -> loadCatalogReference(loadAsync, siteId, reference, pricingServiceCategory, errorListener));

        loadAsync.start();
    }

    /**
     * Same batch setup as requestCatalogReference, but it also carries the category type so the
     * enrollment handler can decide on contract filtering.
     */
    private void requestEnrollmentReference(int siteId,
                                            ServiceCategory enrollmentServiceCategory,
                                            CServiceCategoryType categoryType,
                                            Response.ErrorListener errorListener,
                                            CatalogFeedReference reference) {
        final TaskBatch loadAsync = new TaskBatch();
        loadAsync.setTask(
                () -> loadEnrollmentReference(loadAsync, siteId, reference,
                        enrollmentServiceCategory, categoryType, errorListener));

        loadAsync.start();
    }

    /**
     * Loads the referenced feed through fetchCatalogFeed and passes the finished response to
     * onCatalogPageLoaded.
     */
    private void loadCatalogReference(TaskBatch taskBatch,
                                      int siteId,
                                      CatalogFeedReference reference,
                                      ServiceCategory pricingServiceCategory,
                                      Response.ErrorListener errorListener) {
        fetchCatalogFeed(taskBatch, siteId, reference.getCatalogFeedId(),
                catalogFeedResponse ->
                        onCatalogPageLoaded(reference, pricingServiceCategory, catalogFeedResponse),
                errorListener);
    }

    /**
     * Loads the referenced feed and passes the finished response, with the category type, to
     * onEnrollmentCatalogLoaded.
     */
    private void loadEnrollmentReference(TaskBatch taskBatch,
                                         int siteId,
                                         CatalogFeedReference reference,
                                         ServiceCategory enrollmentServiceCategory,
                                         CServiceCategoryType categoryType,
                                         Response.ErrorListener errorListener) {
        fetchCatalogFeed(taskBatch, siteId, reference.getCatalogFeedId(),
                catalogFeedResponse ->
                        onEnrollmentCatalogLoaded(reference, enrollmentServiceCategory, categoryType, catalogFeedResponse),
                errorListener);
    }

    /**
     * Stamps the response with the reference's feed id and expiry, with 30 passed as given. The
     * response is not stored in catalogFeed, so loadCatalog's paging state is left unchanged.
     */
    private void onEnrollmentCatalogLoaded(CatalogFeedReference reference,
                                           ServiceCategory enrollmentServiceCategory,
                                           CServiceCategoryType categoryType,
                                           CatalogFeedResponse catalogFeedResponse) {
        if (catalogFeedResponse != null) {
            catalogFeedResponse.setCatalogFeedId(reference.getCatalogFeedId());
            catalogFeedResponse.setExpirationTime(reference.getExpiresIn(), 30);
        }

        List<CatalogItemOrPackageContainer> catalogItemOrPackageContainerList =
                CartItemUtil.getListFromCatalogFeedResponse(catalogFeedResponse);

        // Only an Enrollment category type turns on the enrollment rule in publishCatalogItems.
        boolean isEnrollment = categoryType == CServiceCategoryType.Enrollment;
        publishCatalogItems(catalogItemOrPackageContainerList, enrollmentServiceCategory, isEnrollment);
    }

    /**
     * Same stamping as the enrollment handler, but the items are always published with
     * isEnrollment false.
     */
    private void onCatalogPageLoaded(CatalogFeedReference reference,
                                     ServiceCategory pricingServiceCategory,
                                     CatalogFeedResponse catalogFeedResponse) {
        if (catalogFeedResponse != null) {
            catalogFeedResponse.setCatalogFeedId(reference.getCatalogFeedId());
            catalogFeedResponse.setExpirationTime(reference.getExpiresIn(), 30);
        }

        List<CatalogItemOrPackageContainer> catalogItemOrPackageContainerList =
                CartItemUtil.getListFromCatalogFeedResponse(catalogFeedResponse);

        publishCatalogItems(catalogItemOrPackageContainerList, pricingServiceCategory, false);
    }

    /**
     * Sorts the new page with deals first and then by the gym's sort order, or by ascending price
     * when there are no settings. It appends the kept entries to catalogItems and hands the whole
     * accumulated list to the listener, so the sort applies within each page and not across pages.
     */
    private void publishCatalogItems(List<CatalogItemOrPackageContainer> catalogItemOrPackageContainerList,
                                     ServiceCategory pricingServiceCategory, boolean isEnrollment) {
        GymSettings settings = Application.requireInstance().getCredentialsManager().getSettings();
        CatalogFeedItemPackageSortOrder defaultSortOrder = settings == null ?
                CatalogFeedItemPackageSortOrder.PRICE_ASC : SortOrderMapper.fromSettings(settings);

        Collections.sort(catalogItemOrPackageContainerList, CatalogFeedItemPackageSortOrder.DEALS_FIRST.getComparator(defaultSortOrder.getComparator()));

        Iterator iterator = catalogItemOrPackageContainerList.iterator();

        while(iterator.hasNext()) {
            CatalogItemOrPackageContainer catalogItemOrPackageContainer = (CatalogItemOrPackageContainer)iterator.next();
            // Tracing the condition: an entry with no package is always kept, and a non-contract
            // package makes the inner test true, so it is dropped. A contract package is kept only
            // when isEnrollment is false, so for example a contract package in a Class load stays
            // and the same package in an Enrollment load is dropped.
            if (catalogItemOrPackageContainer.getPackage() == null ||
                    !(isEnrollment && catalogItemOrPackageContainer.getPackage().isContract() ||
                    !catalogItemOrPackageContainer.getPackage().isContract())) {
                catalogItems.add(catalogItemOrPackageContainer);
            }
        }

        if (getCatalogListener() != null) {
            getCatalogListener().onCatalogItems(pricingServiceCategory, catalogItems);
        }
    }

}
