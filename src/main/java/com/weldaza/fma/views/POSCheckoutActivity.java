package com.weldaza.fma.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.domain.ClassTypeObject;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;

import java.math.BigDecimal;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import encoding.Base64Helper;
import errors.ApiErrorParser;
import json.JsonHelper;
import posapi.PosApi;

/**
 * Checkout: the cart's totals and the member's saved cards; the chosen card pays the cart. Answers
 * {@link #RESULT_PURCHASE_COMPLETE} with the product's name and the buyer's first name (ShoppingCart.ARG_*).
 */
public class POSCheckoutActivity extends BmaAppCompatActivity {
    public static final int RESULT_PURCHASE_COMPLETE = 555;
    private static final String EXTRA_CART_PACKAGE = "POSCheckoutActivity.CART_PACKAGE";

    private final FamilyAccountInteractor familyAccountInteractor = KoinJavaComponent.get(FamilyAccountInteractor.class);
    private DialogHelper dialogHelper;
    private CartPackage cartPackage;
    private TotalsRowView totalsRow;
    private RecyclerView cardList;
    private View buyButton;
    private PaymentMethod selectedMethod;

    /** Checkout of the cart holding [cartPackage] (a contract set up on the contract screens). */
    public static Intent createIntentForCart(Context context, CartPackage cartPackage, String region) {
        return new Intent(context, POSCheckoutActivity.class)
                .putExtra(EXTRA_CART_PACKAGE, Base64Helper.encode(JsonHelper.toJson(cartPackage)))
                .putExtra("REGION", region);
    }

    /** Checkout of the cart the catalog put the service [item] in (bought for a class, appointment or enrollment when given). */
    public static Intent createIntentForService(Context context, CatalogItem item, ClassTypeObject classType,
                                                Appointment appointment, ClassSchedule classSchedule, String promoCode) {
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
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(v -> checkout());
        dialogHelper = new DialogHelper(this);
        cartPackage = JsonHelper.fromJson(Base64Helper.decode(getIntent().getStringExtra(EXTRA_CART_PACKAGE)), CartPackage.class);
        if (cartPackage != null && cartPackage.getCatalogPackage() != null) {
            setTitle(cartPackage.getCatalogPackage().getName());
        }
        dialogHelper.showProgressDialog();
        PosApi.getPaymentConfiguration(siteId(), this::onConfigurationLoaded, this::onError);
    }

    private int siteId() {
        return Application.requireInstance().getCredentialsManager().getSiteId();
    }

    private void onConfigurationLoaded(PaymentConfiguration configuration) {
        PosApi.getCart(siteId(), cart -> onCartLoaded(configuration, cart), this::onError,
                familyAccountInteractor.getSubscriberId());
    }

    private void onCartLoaded(PaymentConfiguration configuration, Cart cart) {
        PosApi.getPaymentMethods(siteId(), familyAccountInteractor.getSubscriberId(),
                methods -> bind(configuration, cart, methods), this::onError);
    }

    private void bind(PaymentConfiguration configuration, Cart cart, List<PaymentMethod> methods) {
        dialogHelper.dismissProgressDialog();
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        for (CartPackage item : cart.getPackages()) {
            subtotal = subtotal.add(item.getPricing().getAskingPrice());
            tax = tax.add(item.getPricing().getTax());
            discount = discount.add(item.getPricing().getDiscount());
        }
        totalsRow.setTotals(cart.getTotal(), subtotal, tax, discount, BigDecimal.ZERO, BigDecimal.ZERO, configuration);
        POSCache cache = new POSCache(new CartUpdateEvent(), configuration, methods);
        cardList.setAdapter(new PaymentMethodAdapter(cache, cart.getTotal(), this::onPaymentSelected));
    }

    private void onPaymentSelected(boolean checked, PaymentMethod method) {
        selectedMethod = checked ? method : null;
        buyButton.setEnabled(checked);
    }

    private void checkout() {
        String locationId = Application.requireInstance().getCredentialsManager().getLocationIdString();
        dialogHelper.showProgressDialog();
        PosApi.checkoutCart(Integer.parseInt(locationId), familyAccountInteractor.getSubscriberId(),
                new ConsumerCheckoutRequest(null, Boolean.TRUE, selectedMethod.getId(), locationId),
                this::onCheckedOut, this::onError);
    }

    private void onCheckedOut(HttpResponseMessage message) {
        dialogHelper.dismissProgressDialog();
        RelatedUser buyer = familyAccountInteractor.getSelected().getValue();
        Intent result = new Intent()
                .putExtra("ShoppingCart.ARG_PRODUCT_NAME", cartPackage.getCatalogPackage().getName())
                .putExtra("ShoppingCart.ARG_USER_FIRST_NAME", buyer != null ? buyer.getFirstName() : null);
        setResult(RESULT_PURCHASE_COMPLETE, result);
        finish();
    }

    private void onError(VolleyError error) {
        dialogHelper.dismissProgressDialog();
        if (error.networkResponse != null) {
            dialogHelper.showErrorDialogWithTitle(ApiErrorParser.parseMBApiError(error).getDetail(), error);
        } else {
            dialogHelper.showError(error);
        }
    }
}
