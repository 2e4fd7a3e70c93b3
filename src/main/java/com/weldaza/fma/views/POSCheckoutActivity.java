/*
 * Runs checkout as a chain of PosCartPresenter callbacks. onCreate loads the payment
 * configuration, onConfigLoaded loads the cart, and onCartLoaded then either fetches the saved
 * cards and binds them with the totals or, once paying is set, checks the cart out. Discount
 * changes and the submitted payment end in onRefreshed, which reloads the cart and so passes
 * through onCartLoaded again. paying, selectedMethod, cart and cache are the state these calls
 * share, and every error path dismisses the progress dialog.
 */
package com.weldaza.fma.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.flow.PosCartPresenter;
import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.familyaccounts.data.RelatedUser;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor;
import com.weldaza.fma.util.CartUpdateEvent;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.POSCache;
import com.weldaza.fma.views.fragments.adapters.PaymentMethodAdapter;
import com.weldaza.fma.views.widgets.custom.TotalsRowView;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.domain.ClassTypeObject;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import encoding.Base64Helper;
import errors.ApiErrorParser;
import json.JsonHelper;
import posapi.PosApi;

/**
 * Checkout, through PosCartPresenter: the cart's totals, a discount code (applied or removed) and the member's saved
 * cards; the chosen card's payment goes on the cart, the cart is checked out and, once the sales API has taken the
 * order, answers {@link #RESULT_PURCHASE_COMPLETE} with the product's name and the buyer's first name (ShoppingCart.ARG_*).
 */
public class POSCheckoutActivity extends BmaAppCompatActivity implements PosCartPresenter.PaymentConfigListener,
        PosCartPresenter.CartListener, PosCartPresenter.CheckoutListener {
    /**
     * The result code callers compare against to learn that a purchase completed; onCartReady is
     * the only place that sets it.
     */
    public static final int RESULT_PURCHASE_COMPLETE = 555;
    private static final String EXTRA_CART_PACKAGE = "POSCheckoutActivity.CART_PACKAGE";

    private final FamilyAccountInteractor familyAccountInteractor = KoinJavaComponent.get(FamilyAccountInteractor.class);
    private final PosCartPresenter presenter = new PosCartPresenter();
    private DialogHelper dialogHelper;
    private CartPackage cartPackage;
    private TotalsRowView totalsRow;
    private RecyclerView cardList;
    private View buyButton;
    private EditText discountCode;
    private View removeDiscount;
    private PaymentMethod selectedMethod;
    private PaymentConfiguration configuration;
    private Cart cart;
    private POSCache cache;
    private boolean paying;

    /** Checkout of the cart holding [cartPackage] (a contract set up on the contract screens). */
    public static Intent createIntentForCart(Context context, CartPackage cartPackage, String region) {
        // The package travels as Base64 of its JSON, and onCreate decodes it with the same
        // helpers.
        return new Intent(context, POSCheckoutActivity.class)
                .putExtra(EXTRA_CART_PACKAGE, Base64Helper.encode(JsonHelper.toJson(cartPackage)))
                .putExtra("REGION", region);
    }

    /** Checkout of the cart the catalog put the service [item] in (bought for a class, appointment or enrollment when given). */
    public static Intent createIntentForService(Context context, CatalogItem item, ClassTypeObject classType,
                                                Appointment appointment, ClassSchedule classSchedule, String promoCode) {
        // Wraps the item's id and name in a CartPackage with no cart, then takes the common cart
        // path.
        return createIntentForCart(context, new CartPackage(null, new CatalogPackage(item.getId(), item.getName())), null);
    }

    /** Checkout of the cart the catalog put [catalogPackage] in. */
    public static Intent createIntentForPackage(Context context, CatalogPackage catalogPackage, ClassTypeObject classType,
                                                Appointment appointment, ClassSchedule classSchedule, String promoCode) {
        return createIntentForCart(context, new CartPackage(null, catalogPackage), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_checkout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        totalsRow = findViewById(R.id.checkout_totals);
        cardList = findViewById(R.id.checkout_cards);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        buyButton = findViewById(R.id.checkout_buy);
        // Stays disabled until onPaymentSelected checks a card, because checkout uses
        // selectedMethod.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(v -> checkout());
        discountCode = findViewById(R.id.checkout_discount_code);
        findViewById(R.id.checkout_discount_apply).setOnClickListener(v -> applyDiscount());
        removeDiscount = findViewById(R.id.checkout_discount_remove);
        removeDiscount.setOnClickListener(v -> {
            dialogHelper.showProgressDialog();
            // The button is visible only while the cart has a discount, so index 0 exists; with
            // several discounts, each tap removes the first.
            presenter.removeDiscount(cart.getDiscounts()[0]);
        });
        // Created before any progress dialog is shown; the click listeners above use it only when
        // tapped, after onCreate.
        dialogHelper = new DialogHelper(this);
        // When the extra decodes to no catalog package, the title is left as it is.
        cartPackage = JsonHelper.fromJson(Base64Helper.decode(getIntent().getStringExtra(EXTRA_CART_PACKAGE)), CartPackage.class);
        if (cartPackage != null && cartPackage.getCatalogPackage() != null) {
            setTitle(cartPackage.getCatalogPackage().getName());
        }
        presenter.setPaymentConfigListener(this);
        presenter.setCartListener(this);
        presenter.setCheckoutListener(this);
        // The dialog stays up through the configuration, cart and card loading until bind or
        // onError dismisses it.
        dialogHelper.showProgressDialog();
        presenter.loadPaymentConfiguration();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    private int siteId() {
        return Application.requireInstance().getCredentialsManager().getSiteId();
    }

    @Override
    public void onConfigLoaded(PaymentConfiguration configuration) {
        this.configuration = configuration;
        // The configuration is kept for bind, which needs it for the totals and the POSCache.
        presenter.loadCart();
    }

    /** The cart as it now is: paid for, it is checked out; else its totals and the cards to pay with are shown. */
    @Override
    public void onCartLoaded(Cart cart) {
        this.cart = cart;
        // Only checkout sets paying, so this branch is the reload after submitPayment's
        // onRefreshed; without the flag, a paid cart would be shown again instead of checked out.
        if (paying) {
            presenter.checkout(selectedMethod.getId());
        } else {
            // Each reload while not paying (first show, a discount change) fetches the cards again
            // and rebinds.
            PosApi.getPaymentMethods(siteId(), familyAccountInteractor.getSubscriberId(), this::bind, this::onError);
        }
    }

    /** A discount was applied or removed, or the payment is on the cart: the cart is loaded again. */
    @Override
    public void onRefreshed() {
        presenter.loadCart();
    }

    private void bind(List<PaymentMethod> methods) {
        dialogHelper.dismissProgressDialog();
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        // Sums the pricing of each package; for example, two packages asking 20.00 and 30.00 with
        // tax 1.50 and 2.00 give a subtotal of 50.00 and tax of 3.50, while the total shown is the
        // cart's own.
        for (CartPackage item : cart.getPackages()) {
            subtotal = subtotal.add(item.getPricing().getAskingPrice());
            tax = tax.add(item.getPricing().getTax());
            discount = discount.add(item.getPricing().getDiscount());
        }
        totalsRow.setTotals(cart.getTotal(), subtotal, tax, discount, BigDecimal.ZERO, BigDecimal.ZERO, configuration);
        removeDiscount.setVisibility(cart.getDiscounts().length > 0 ? View.VISIBLE : View.GONE);
        // The previous cache's CartUpdateEvent is reused on rebinds, and the selected card is put
        // again with the new total, so after a discount the chosen payment follows the reduced
        // amount.
        CartUpdateEvent payments = cache == null ? new CartUpdateEvent() : cache.getCart();
        if (selectedMethod != null) {
            payments.addPaymentMethod(selectedMethod, cart.getTotal());
        }
        // Each bind builds a new POSCache and adapter with the latest configuration and cards.
        cache = new POSCache(payments, configuration, methods);
        cardList.setAdapter(new PaymentMethodAdapter(cache, cart.getTotal(), this::onPaymentSelected));
    }

    private void applyDiscount() {
        String code = discountCode.getText().toString().trim();
        // Does nothing for an empty code, or before the first bind has built the cache the
        // presenter needs.
        if (!code.isEmpty() && cache != null) {
            dialogHelper.showProgressDialog();
            presenter.applyDiscount(code, cache);
        }
    }

    /** The sales API refused the code: its message shows on the code's field. */
    @Override
    public void onDiscountError(Exception error) {
        dialogHelper.dismissProgressDialog();
        // Like onError, but the message shows on the field and paying is left as it is.
        discountCode.setError(error instanceof VolleyError && ((VolleyError) error).networkResponse != null
                ? ApiErrorParser.parseMBApiError((VolleyError) error).getDetail() : getString(R.string.generic_error_message_network_unavailable));
    }

    private void onPaymentSelected(boolean checked, PaymentMethod method) {
        // A checked card becomes the one paid with; unchecking clears it and disables buying.
        selectedMethod = checked ? method : null;
        buyButton.setEnabled(checked);
    }

    /** The chosen card pays the whole cart: the payment goes on the cart, then the cart is checked out. */
    private void checkout() {
        dialogHelper.showProgressDialog();
        // Set before submitPayment so that the onRefreshed and onCartLoaded that follow check out
        // instead of rebinding.
        paying = true;
        // One payment of the cart's current total; for example, a 45.00 cart puts 45.00 on the
        // selected card.
        presenter.submitPayment(cart, Collections.singletonMap(selectedMethod, cart.getTotal()));
    }

    /** The order is taken and a new cart is ready: the purchase is done. */
    @Override
    public void onCartReady() {
        dialogHelper.dismissProgressDialog();
        // The family member selected in the interactor; with none, the first-name extra is null.
        RelatedUser buyer = familyAccountInteractor.getSelected().getValue();
        Intent result = new Intent()
                .putExtra("ShoppingCart.ARG_PRODUCT_NAME", cartPackage.getCatalogPackage().getName())
                .putExtra("ShoppingCart.ARG_USER_FIRST_NAME", buyer != null ? buyer.getFirstName() : null);
        setResult(RESULT_PURCHASE_COMPLETE, result);
        finish();
    }

    @Override
    public void onAuthRedirect(String redirectUrl) {
        dialogHelper.dismissProgressDialog();
        // The payment needs an external authentication step, opened as a view of the URL; the
        // dialog is dismissed and paying stays set.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
    }

    @Override
    public void onAuthFailed() {
        // Wrapped as a VolleyError with no network response, so onError shows it through showError
        // rather than as API detail.
        onError(new VolleyError(getString(R.string.checkout_payment_authentication_failed)));
    }

    @Override
    public void onError3(Exception error) {
        onError(error);
    }

    @Override
    public void onCartError(Exception error) {
        onError(error);
    }

    @Override
    public void onError2(Exception error) {
        onError(error);
    }

    /**
     * Clearing paying lets the next cart load rebind instead of checking out again; errors with a
     * server response show their parsed detail, and all others go to showError.
     */
    private void onError(Exception error) {
        dialogHelper.dismissProgressDialog();
        paying = false;
        if (error instanceof VolleyError && ((VolleyError) error).networkResponse != null) {
            dialogHelper.showErrorDialogWithTitle(ApiErrorParser.parseMBApiError((VolleyError) error).getDetail(), error);
        } else {
            dialogHelper.showError(error);
        }
    }
}
