/*
 * Collects a card number, an expiry month and year, and a billing country, then posts them through
 * PosApi.addPaymentCard for the current site and the selected family member's subscriber id.
 * PosCartPresenter fills the country spinner through the RegionListener callbacks. save checks the
 * fields and disables the button while the request runs; onError enables it again. On success it
 * tracks an analytics event with the caller's region, sets RESULT_OK if asked, and closes.
 */
package com.weldaza.fma.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import app.booking.flow.PosCartPresenter;
import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import org.koin.java.KoinJavaComponent;
import analytics.Analytics;
import errors.ApiErrorParser;
import entity.Country;
import java.util.List;
import posapi.PosApi;

/**
 * Saves a card to pay with: its number, expiry and the country of its billing address (from the countries
 * PosCartPresenter loads), which the studio checks (no payment processor in between).
 * Answers RESULT_OK when the card is saved and the caller asked for the result.
 */
public class AddPaymentCardActivity extends BmaAppCompatActivity implements PosCartPresenter.RegionListener {
    private static final String EXTRA_REGION = "AddPaymentCardActivity.REGION";
    private static final String EXTRA_RETURN_RESULT = "AddPaymentCardActivity.RETURN_RESULT";

    /**
     * Resolved from Koin when the activity is built; it supplies the subscriber id sent with the
     * card.
     */
    private final FamilyAccountInteractor familyAccountInteractor = KoinJavaComponent.get(FamilyAccountInteractor.class);
    private final PosCartPresenter presenter = new PosCartPresenter();
    private Spinner country;
    private EditText number;
    private EditText month;
    private EditText year;
    private TextView error;
    private Button save;

    /** Opened from the screen of analytics [region]; [returnResult]: answer RESULT_OK once the card is saved. */
    public static Intent createIntent(Context context, String region, boolean returnResult) {
        return new Intent(context, AddPaymentCardActivity.class)
                .putExtra(EXTRA_REGION, region)
                .putExtra(EXTRA_RETURN_RESULT, returnResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_card);
        number = findViewById(R.id.card_number);
        month = findViewById(R.id.card_exp_month);
        year = findViewById(R.id.card_exp_year);
        error = findViewById(R.id.card_error);
        save = findViewById(R.id.card_save);
        save.setOnClickListener(v -> save());
        country = findViewById(R.id.card_country);
        // The listener is set before loadCountries so that the loaded or failed result reaches
        // this screen.
        presenter.setRegionListener(this);
        presenter.loadCountries();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onRegionsLoaded(List<Country> regions, int order) {
        country.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, regions));
        country.setSelection(order);
    }

    /** No countries to choose from: the card is saved without its billing country. */
    @Override
    public void onRegionsError(Exception error) {
    }

    private void save() {
        String cardNumber = number.getText().toString().trim();
        Integer expMonth = parse(month);
        Integer expYear = parse(year);
        // An empty number, or a month or year that is not a whole number, shows one message and
        // sends nothing; for example, month "1a" parses to null.
        if (cardNumber.isEmpty() || expMonth == null || expYear == null) {
            error.setText(R.string.add_card_fields_required);
            return;
        }
        // Stays disabled until onError, so a second tap cannot post the card twice while the
        // request runs; on success the screen finishes instead.
        save.setEnabled(false);
        // The country code is null when the spinner has no selected item, as after onRegionsError
        // or before the countries arrive.
        PosApi.addPaymentCard(Application.requireInstance().getCredentialsManager().getSiteId(),
                familyAccountInteractor.getSubscriberId(), cardNumber, expMonth, expYear,
                country.getSelectedItem() == null ? null : ((Country) country.getSelectedItem()).getCode(), this::onSaved, this::onError);
    }

    /**
     * Integer.valueOf accepts a leading sign, so "-3" parses; an empty field throws
     * NumberFormatException and becomes null.
     */
    private static Integer parse(EditText field) {
        try {
            return Integer.valueOf(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void onSaved(PaymentMethod method) {
        Analytics.trackEvent("Card Added", "payment", getIntent().getStringExtra(EXTRA_REGION), "add-card", null);
        // RESULT_OK is set only when createIntent asked for it; otherwise the caller gets the
        // default RESULT_CANCELED.
        if (getIntent().getBooleanExtra(EXTRA_RETURN_RESULT, false)) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void onError(VolleyError volleyError) {
        save.setEnabled(true);
        // With a server response, the API's parsed error detail is shown; without one, as with no
        // connection or a timeout, a generic network message is shown.
        if (volleyError.networkResponse != null) {
            error.setText(ApiErrorParser.parseMBApiError(volleyError).getDetail());
        } else {
            error.setText(R.string.generic_error_message_network_unavailable);
        }
    }
}
