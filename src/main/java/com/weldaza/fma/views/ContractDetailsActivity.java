/*
 * Shows a contract package, puts it into a fresh server-side cart, and walks the user through
 * terms, signature and checkout. onCreate decodes the package from the launching intent or from
 * saved state and shows catalog prices right away. The cart is then built by a callback chain:
 * reset cart, fetch payment configuration, add the package, and rebind with the cart's pricing.
 * Changing the start date posts the new dates and rebinds from the returned cart. The cart,
 * catalog package, payment configuration and region are saved across recreation, and the server
 * cart is reset when the screen is destroyed without a state save.
 */
package com.weldaza.fma.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.DialogFactory;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.views.fragments.dialogs.DatePickerDialogFragment;
import com.weldaza.fma.views.listrow.SimplePricingListRowView;
import com.weldaza.fma.views.widgets.MiniContractSummaryView;
import com.weldaza.fma.views.widgets.custom.TotalsRowView;
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.mindbodyonline.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.android.util.time.FastDateFormat;
import com.mindbodyonline.connect.utils.POSPaymentUtils;
import com.mindbodyonline.domain.pos.util.CartItemUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import analytics.Analytics;

import contracts.ContractTemplateHelper;

import dialogs.TotalDialogFragment;

import encoding.Base64Helper;

import errors.ApiErrorParser;

import json.JsonHelper;

import app.gym.GymStore;

/**
 * Hosts the contract detail screen; cartPackage stays null until the server returns the cart, and
 * several paths check for that null.
 */
public class ContractDetailsActivity extends BmaAppCompatActivity
{
    /**
     * Registered as field initializers so each launcher exists before the activity starts, as the
     * AndroidX result API requires; checkout is the last of the terms, signature and checkout
     * steps.
     */
    private final ActivityResultLauncher<Intent> checkoutLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onCheckoutResult);

    /**
     * Launched from the Next button or after terms are accepted; its result decides whether
     * checkout opens.
     */
    private final ActivityResultLauncher<Intent> signatureLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onSignatureResult);

	/**
	 * Only used when the contract has contract text configured; otherwise Next skips straight to
	 * signature.
	 */
	private final ActivityResultLauncher<Intent> termsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
			this::onTermsResult);

	/**
	 * Created lazily by getLoadingHelper; errorListener and onCartLoaded read this field directly,
	 * so a progress dialog must already have been shown through the getter.
	 */
	private DialogHelper loadingHelper;
    /**
     * Holds the server cart once loaded; null while only catalog data is shown.
     */
    private CartPackage cartPackage;
    /**
     * The catalog package as passed in, kept alongside the cart so date changes can be mirrored
     * onto it and it can be saved separately.
     */
    private CatalogPackage catalogPackage;
    /**
     * Set when the payment configuration call returns, then passed to the summary and totals views
     * and saved with the instance state.
     */
    private PaymentConfiguration paymentConfiguration;
    private TextView descriptionText;
    private View descriptionLabel;
    private View nextButton;
    private TotalsRowView totalsRow;
    private ViewGroup itemsContainer;
    private MiniContractSummaryView miniSummary;
    private View changeDateButton;
    private TextView startDateText;
    /**
     * Found again by tag after recreation, so an open dialog is reused rather than duplicated.
     */
    private TotalDialogFragment totalDialog;
    /**
     * Set to true in onCreate and to false in onSaveInstanceState, so onDestroy resets the cart
     * only when the activity is not being recreated.
     */
    private boolean shouldAbandonCart;

	/**
	 * Read from the intent or saved state and passed to checkout and analytics.
	 */
	private String region = "";

    /**
     * Common Volley error handler; it closes the progress dialog, then prefers the error's own
     * message, next the detail parsed from the HTTP response body, and otherwise shows a generic
     * error.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingHelper.dismissProgressDialog();
            if (error.getMessage() != null) {
	            loadingHelper.showErrorDialogWithTitle( error.getMessage(), error.getCause());
            } else if (error.networkResponse != null) {
	            loadingHelper.showErrorDialogWithTitle(ApiErrorParser.parseMBApiError(error).getDetail(), error.fillInStackTrace());
            } else {
                loadingHelper.showError(error.fillInStackTrace());
            }
        }
    };

	/**
	 * Resolved through Koin on the first getValue call, so the interactor is only created when a
	 * cart call needs the identity user id.
	 */
	private final Lazy<FamilyAccountInteractor> identityUserIdLazy = KoinJavaComponent.inject(FamilyAccountInteractor.class);

    /**
     * Starts the cart chain: reset the cart, then onCartReset fetches the payment configuration,
     * then onConfigurationReady adds the package, and onCartFetched binds the result. The progress
     * dialog stays up until onCartFetched or an error closes it.
     */
    private void initializeCart(CatalogPackage initialContract)
    {
        getLoadingHelper().showProgressDialog();
        int siteId = Application.requireInstance().getCredentialsManager().getSiteId();

        AddPackageToCartRequest addPackageToCartRequest = new AddPackageToCartRequest();
        addPackageToCartRequest.setCatalogPackage(initialContract);

	    // The reset reason marks this as a reset, so any leftover cart is cleared before the
	    // package is added.
	    CartAbandonReason cartAbandonReason = new CartAbandonReason()
            .setAsReset("Contract details initialization");

		// Read once here and carried through the callbacks, so each step in the chain uses the
		// same user id.
		String identityUserId = identityUserIdLazy.getValue().getIdentityUserId();
	    posapi.PosApi.resetCart(
		    siteId,
		    cartAbandonReason,
		    (response) -> onCartReset(siteId, identityUserId, addPackageToCartRequest, response),
		    errorListener,
			    identityUserId);
    }

	/**
	 * Rows are separated by dividers: the child-count check puts a divider before each row except
	 * the first.
	 */
	private void addItemRow(ViewGroup itemsContainer, CatalogItem item)
    {
        if(itemsContainer.getChildCount() != 0)
        {
            itemsContainer.addView(DialogFactory.createDivider(this));
        }
        SimplePricingListRowView itemRow = new SimplePricingListRowView(itemsContainer.getContext());
        ItemMetadataTemplate itemTemplate = ContractTemplateHelper.getItemMetadata(item, "ContractItem");
        // An item is labelled recurring only when its ContractItem metadata has IsAutoPayItem
        // equal to "True" in any letter case; missing metadata gives the one-time caption.
        String caption = (itemTemplate != null && "True".equalsIgnoreCase(ContractTemplateHelper.getMetadataValue(itemTemplate, "IsAutoPayItem")))
                ? getString(R.string.recurring_subtext)
                : getString(R.string.onetime_subtext);
        itemRow.setPricingData(item.getName(), null, caption);
        itemsContainer.addView(itemRow);
    }

    /**
     * Used only for the add-package call; hiding Next stops the user from moving on without a
     * cart, which onNextClicked also guards.
     */
    private void onLoadError(VolleyError error)
    {
        nextButton.setVisibility(View.GONE);
        errorListener.onErrorResponse(error);
    }

    /**
     * The configuration is stored before the add call, so it is in place when onCartFetched binds
     * the cart.
     */
    private void onConfigurationReady(int siteId, String identityUserId, AddPackageToCartRequest addPackageToCartRequest, PaymentConfiguration configuration)
    {
        paymentConfiguration = configuration;

		posapi.PosApi.addPackageToCart(
			siteId,
			identityUserId,
			addPackageToCartRequest,
			this::onCartFetched,
			this::onLoadError);
    }

    /**
     * The reset response body is not used; reaching this callback just means the reset succeeded.
     */
    private void onCartReset(int siteId, String identityUserId, AddPackageToCartRequest addPackageToCartRequest, HttpResponseMessage response)
    {
        posapi.PosApi.getPaymentConfiguration(siteId, (paymentConfig) -> onConfigurationReady(siteId, identityUserId, addPackageToCartRequest, paymentConfig), errorListener);
    }

    /**
     * Binds the returned cart with the catalog package already held in the field.
     */
    private void onCartFetched(CartPackage cartPackage)
    {
        bindContract(cartPackage, catalogPackage);
        getLoadingHelper().dismissProgressDialog();
    }

	/**
	 * Passes the checkout result and data back to whoever started this screen, then closes it.
	 */
	private void onCheckoutResult( ActivityResult result )
	{
		setResult(result.getResultCode(), result.getData());
		finish();
	}

	/**
	 * Any result other than cancelled moves on to checkout with the current cart and region.
	 */
	private void onSignatureResult( ActivityResult result )
	{
		//signature task was didn't get canceled
		if( result.getResultCode() != RESULT_CANCELED )
		{
			checkoutLauncher.launch( POSCheckoutActivity.createIntentForCart(this, cartPackage, region) );
		}
	}

	/**
	 * Any result other than cancelled moves on to the signature step.
	 */
	private void onTermsResult( ActivityResult result )
	{
		//terms task was didn't get canceled
		if( result.getResultCode() != RESULT_CANCELED )
		{
			signatureLauncher.launch( ContractSignatureActivity.createIntent(this, cartPackage) );
		}
	}

    private void onBackClicked(View v)
    {
        finish();
    }

    /**
     * Runs after a start-date update; it matches onCartFetched but uses the loadingHelper field
     * directly.
     */
    private void onCartLoaded(CartPackage package_)
    {
        bindContract(package_, catalogPackage);
        loadingHelper.dismissProgressDialog();
    }

    /**
     * Applies the picked date. Example: the contract template may move a picked date such as the
     * 10th to a later start date such as the 1st of next month. The 10th is then kept as the
     * prorate date. If computeStartDate returns the picked day, no prorate date is set.
     */
    private void onStartDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        Calendar startDateCal = Calendar.getInstance();
        // Clearing the time of day first makes prorateDate a pure date, so the equals check
        // against the computed start date compares days only; monthOfYear is zero-based as in
        // Calendar.
        CalendarHelper.setToEarliestTime(startDateCal); // set all fields of start date to earliest time
        startDateCal.set(year, monthOfYear, dayOfMonth);
        Date prorateDate = ((Calendar) startDateCal.clone()).getTime();

        ContractItemMetadataTemplate contractTemplate = cartPackage.getCatalogPackage().getContractTemplate();
        Date startDate = ContractTemplateHelper.computeStartDate(contractTemplate, prorateDate);
        if(startDate.equals(prorateDate))
        {
            prorateDate = null; // don't need to set prorate date - it is the same as start date
        }
        // Both the cart's and the catalog package's templates are updated, so a rebind or a saved
        // state shows the same dates even before the server replies.
        cartPackage.getCatalogPackage().getContractTemplate().setProrateDate(prorateDate);
        cartPackage.getCatalogPackage().getContractTemplate().setStartDate(startDate);
        catalogPackage.getContractTemplate().setProrateDate(prorateDate);
        catalogPackage.getContractTemplate().setStartDate(startDate);

	    int siteId = Application.requireInstance().getCredentialsManager().getSiteId();

	    getLoadingHelper().showProgressDialog();
	    // The server answer replaces the cart through onCartLoaded, which rebinds pricing for the
	    // new dates.
	    posapi.PosApi.updateContractStart(
		    siteId,
		    cartPackage,
		    (package_) -> onCartLoaded(package_),
		    errorListener);
    }

    /**
     * The picker opens on the prorate date, else the start date, else today when the template has
     * neither.
     */
    private void onChangeDateClicked(View v)
    {
        Calendar minCal = Calendar.getInstance();
        Date minDate = cartPackage.getCatalogPackage().getContractTemplate().getProrateDate();
        if(minDate == null)
        {
            minDate = cartPackage.getCatalogPackage().getContractTemplate().getStartDate();
        }
        if(minDate != null)
        {
            minCal.setTime(minDate);
        }

        getLoadingHelper().showDatePickerDialog(
                R.string.contract_select_start_date,
                0,
                1,
                minCal,
                DatePickerDialogFragment.FLAG_YEAR | DatePickerDialogFragment.FLAG_MONTH | DatePickerDialogFragment.FLAG_DAY,
                (view, year, monthOfYear, dayOfMonth) -> onStartDateSet(view, year, monthOfYear, dayOfMonth));
    }

    /**
     * Does nothing until the cart has loaded; contracts with configured text go through the terms
     * screen first, others go straight to signature.
     */
    private void onNextClicked(View v)
    {
        if(cartPackage == null)
        {
            return;
        }

        ContractItemMetadataTemplate contract = cartPackage.getCatalogPackage().getContractTemplate();
        if( contract.isContractTextConfigured() )
        {
            termsLauncher.launch(ContractTermsConditionsActivity.createIntent(this, cartPackage));
        }
        else
        {
            signatureLauncher.launch( ContractSignatureActivity.createIntent(this, cartPackage) );
        }
    }

    /**
     * The anchor view is not used; the dialog is shown through the fragment manager.
     */
    private void showTotalDialog(View anchor)
    {
        totalDialog.show(getSupportFragmentManager());
    }

    /**
     * Must run in onCreate before any bind, since bindContract may attach showTotalDialog, which
     * needs totalDialog to be set.
     */
    private void restoreTotalDialog()
    {
        totalDialog = (TotalDialogFragment) getSupportFragmentManager().findFragmentByTag("TODAYS_TOTAL_DIALOG_TAG");
        if (totalDialog == null)
        {
            totalDialog = new TotalDialogFragment<>()
                .setTag("TODAYS_TOTAL_DIALOG_TAG")
                .setMessage(R.string.total_dialog_message)
                .setPositiveButton(android.R.string.ok);
        }
    }

    // BundleKeys
    private static final String BUNDLE_KEY_CONTRACT = "BUNDLE_KEY_CONTRACT";
    /**
     * Used only for saved state; in the launching intent BUNDLE_KEY_CONTRACT holds the catalog
     * package, but in saved state it holds the cart.
     */
    private static final String BUNDLE_KEY_ORIGINAL_CATALOGPACKAGE = "BUNDLE_KEY_ORIGINAL_CATALOGPACKAGE";
    /**
     * Stored as plain JSON, unlike the two package keys, which are Base64-encoded JSON.
     */
    private static final String SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION = "SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION";

	/**
	 * Encodes the catalog package as Base64 JSON under BUNDLE_KEY_CONTRACT; onCreate rejects a
	 * package without a contract template.
	 */
	public static Intent createIntent(Context context, CatalogPackage catalogPackage, String region )
    {
        Intent intent = new Intent(context, ContractDetailsActivity.class);
        intent.putExtra(BUNDLE_KEY_CONTRACT, Base64Helper.encode(JsonHelper.toJson(catalogPackage)));
	    intent.putExtra("REGION", region);
	    return intent;
    }

    public DialogHelper getLoadingHelper()
    {
        if (loadingHelper == null)
        {
            loadingHelper = new DialogHelper(this);
        }
        return loadingHelper;
    }

    /**
     * Fills the screen from the cart when present and falls back to catalog pricing when
     * cartPackage is null. It can run again, since the item list is cleared and rebuilt each time.
     */
    public void bindContract(CartPackage cartPackage, CatalogPackage catalogPackage)
    {
        this.cartPackage = cartPackage;
        this.catalogPackage = catalogPackage;
        Locale locale = LocationMBOSettings.getLocale(GymStore.getInstance(this).getStudioLocale());
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(catalogPackage.getName());
        }
        ContractItemMetadataTemplate contract = catalogPackage.getContractTemplate();
        if(contract != null)
        {
            String descriptionValue = contract.getDescription();
            // An empty description falls back to the package name; the label and text are hidden
            // only if both are empty.
            if(TextUtils.isEmpty(descriptionValue))
            {
                descriptionValue = catalogPackage.getName();
            }
            descriptionText.setText(descriptionValue);
            descriptionLabel.setVisibility(TextUtils.isEmpty(descriptionValue) ? View.GONE : View.VISIBLE);
            descriptionText.setVisibility(TextUtils.isEmpty(descriptionValue) ? View.GONE : View.VISIBLE);

            miniSummary.setContractTemplate(
                contract,
                (cartPackage == null) ? catalogPackage.getPricing().getAutopayPrice() : cartPackage.getPricing().getAutopayPrice(),
                locale,
                paymentConfiguration);

            Date startDate = contract.getProrateDate();
            if(startDate == null)
            {
                startDate = contract.getStartDate();
            }
            // A missing date leaves the placeholder with an empty string rather than failing.
            String startDateString = (startDate != null)
                    ? FastDateFormat.getInstance("MM/dd/yyyy").format(startDate)
                    : "";
            startDateText.setText(getString(R.string.contract_starts, startDateString));
            // Marks the agreement terms as accepted on the template each time it is bound.
            contract.setAgreementTermsAccepted(true);
        }

        // change date button - hide if No Autopay items
        boolean contractHasAutopayItems = POSPaymentUtils.hasAutopayItems(catalogPackage.getItems());
        String startType = (cartPackage!= null) ? cartPackage.getCatalogPackage().getContractTemplate().getStartType() : "";
        // Before the cart loads, startType is empty, so visibility depends only on whether there
        // are autopay items; a SpecificDate start hides the button.
        changeDateButton.setVisibility(contractHasAutopayItems && !"SpecificDate".equals(startType) ? View.VISIBLE : View.GONE);

        // pricing
        BigDecimal purchasingPrice = (cartPackage != null) ? cartPackage.getPricing().getPurchasingPrice() : catalogPackage.getPricing().getDiscountPrice();
        BigDecimal askingPrice = (cartPackage != null) ? cartPackage.getPricing().getAskingPrice() : catalogPackage.getPricing().getBasePrice();
        BigDecimal tax = (cartPackage != null) ? cartPackage.getPricing().getTax() : BigDecimal.ZERO;
        BigDecimal savings = ((askingPrice != null) ? askingPrice : BigDecimal.ZERO)
            .subtract((purchasingPrice != null) ? purchasingPrice : BigDecimal.ZERO);
        // Example without a cart: base 100 and discount price 80 give savings 20. A discount price
        // of 120 would give minus 20, which is clamped to 0. With a cart, the cart's own discount
        // is used instead.
        savings = (cartPackage != null) ? cartPackage.getPricing().getDiscount() : ((savings.compareTo(BigDecimal.ZERO) > 0) ? savings : BigDecimal.ZERO);
        totalsRow.setTotals(
            (purchasingPrice != null) ? purchasingPrice: BigDecimal.ZERO,
            (askingPrice != null) ? askingPrice : BigDecimal.ZERO,
            tax,
            savings,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            paymentConfiguration);
        // The info icon and total dialog appear only once a cart exists and the package has
        // one-time items.
        boolean hasOneTime = (cartPackage != null) && CartItemUtil.hasOneTimeItems(catalogPackage);
        totalsRow.setInfoIcon(hasOneTime);
        if(hasOneTime)
        {
            totalsRow.getTodaysTotalLabel().setOnClickListener(this::showTotalDialog);
        }

        // items list
        itemsContainer.removeAllViews();
        // Rows go into a fresh vertical list, so addItemRow's divider check counts only this
        // bind's rows.
        LinearLayout itemsList = new LinearLayout(this);
        itemsList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsList.setOrientation(LinearLayout.VERTICAL);
        CatalogItem[] catalogItems = catalogPackage.getItems();
        for(CatalogItem catalogItem : catalogItems)
        {
            addItemRow(itemsList, catalogItem);
        }
        itemsContainer.addView(itemsList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_details);
        // Reset on every creation, including recreation, so only a later state save can prevent
        // the cart reset in onDestroy.
        shouldAbandonCart = true;

        // grab views
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarKt.setNavigationClickListener(toolbar, this::onBackClicked);

        descriptionLabel = findViewById(R.id.contract_details_description_label);
        descriptionText = (TextView) findViewById(R.id.contract_description);
        startDateText = (TextView) findViewById(R.id.contract_details_payment_start_date);
        totalsRow = (TotalsRowView) findViewById(R.id.contract_details_totals_row);
        restoreTotalDialog();
        // After recreation, a date picker fragment may still be showing but has lost its listener;
        // it is reattached here so a picked date still reaches onStartDateSet.
        DialogFragment datePicker = DialogHelper.findDatePickerFragment(this);
        if (datePicker instanceof DatePickerDialogFragment) {
            ((DatePickerDialogFragment) datePicker).setOnDateSetListener(this::onStartDateSet);
        }
        changeDateButton = findViewById(R.id.contract_details_button_change_date);
        changeDateButton.setOnClickListener(this::onChangeDateClicked);
        miniSummary = (MiniContractSummaryView) findViewById(R.id.contract_details_mini_summary);
        itemsContainer = (ViewGroup) findViewById(R.id.contract_details_items_list);
        nextButton = findViewById(R.id.contract_details_button_next);
        nextButton.setOnClickListener(this::onNextClicked);

        CartPackage existingCart = null;
        CatalogPackage initialContract = null;
        // Saved state takes priority over the intent, so a recreated screen restores its cart
        // instead of building a new one.
        if(savedInstanceState != null)
        {
            existingCart = JsonHelper.fromJson(Base64Helper.decode(savedInstanceState.getString(BUNDLE_KEY_CONTRACT)), CartPackage.class);
            initialContract = JsonHelper.fromJson(Base64Helper.decode(savedInstanceState.getString(BUNDLE_KEY_ORIGINAL_CATALOGPACKAGE)), CatalogPackage.class);
            paymentConfiguration = JsonHelper.fromJson(savedInstanceState.getString(SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION), PaymentConfiguration.class);
	        region = savedInstanceState.getString("REGION", region);
        }
        else if(getIntent().hasExtra(BUNDLE_KEY_CONTRACT))
        {
            initialContract = JsonHelper.fromJson(Base64Helper.decode(getIntent().getStringExtra(BUNDLE_KEY_CONTRACT)), CatalogPackage.class);
	        region = getIntent().getStringExtra("REGION");
        }

        // A new screen binds catalog data first for an immediate display, then builds the cart; a
        // restored screen with a cart only rebinds.
        if(existingCart == null && initialContract != null && initialContract.getContractTemplate() != null)
        {
            bindContract(null, initialContract);
            initializeCart(initialContract);
        }
        else if(existingCart != null && initialContract != null)
        {
            bindContract(existingCart, initialContract);
        }
        else
        {
            // Thrown when neither source yields a usable package, for example an intent without
            // the extra or a package without a contract template.
            throw new IllegalArgumentException("You must pass a valid contract to the intent");
        }

        // Fires on every creation, including recreation after a state save.
        Analytics.trackEvent("Contract Detail", "cart-checkout", region, "contract-detail", null);
    }

    @Override
    protected void onDestroy() {
	    super.onDestroy();
	    // Clears the server cart when the screen goes away for good; the null listeners mean the
	    // outcome is ignored.
	    if (shouldAbandonCart) {
            var siteId = String.valueOf(Application.requireInstance().getCredentialsManager().getSiteId());
            if (siteId != null) {
	            posapi.PosApi.resetCart(
            	    Integer.parseInt(siteId),
				    new CartAbandonReason(),
				    null,
				    null,
				    identityUserIdLazy.getValue().getIdentityUserId());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item behaves like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The cart is saved only once loaded; if it is missing, onCreate starts a new cart from
        // the saved catalog package.
        if(cartPackage != null)
        {
            outState.putString(BUNDLE_KEY_CONTRACT, Base64Helper.encode(JsonHelper.toJson(cartPackage)));
        }
        outState.putString(BUNDLE_KEY_ORIGINAL_CATALOGPACKAGE, Base64Helper.encode(JsonHelper.toJson(catalogPackage)));
        outState.putString(SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION, JsonHelper.toJson(paymentConfiguration));
        outState.putString("REGION", region);
        // Cleared before returning so that onDestroy keeps the cart that the recreated activity
        // will restore.
        shouldAbandonCart = false;
        super.onSaveInstanceState(outState);
    }
}
