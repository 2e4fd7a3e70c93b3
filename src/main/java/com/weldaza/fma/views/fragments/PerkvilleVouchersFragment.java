/*
 * Loads the signed-in client's Perkville vouchers and shows them in a list sorted by expiry date,
 * earliest first. Each onResume, and each pull-to-refresh through onRefresh, calls loadVouchers.
 * It reads the client id from GymStore and a token from the injected TokenService, then starts a
 * VouchersRequest. Whether the request succeeds or fails, its callback hides the progress dialog
 * and the refresh spinner. The voucherRequest field holds the request in flight, and onPause
 * cancels it.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.PKVGetVouchersResponse;
import com.weldaza.fma.model.enums.PKVVoucherSortOrder;
import com.weldaza.fma.views.fragments.adapters.VoucherAdapter;
import com.mindbodyonline.data.services.TokenService;

import app.gym.GymStore;
import x5.VouchersRequest;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Fragment used to show the client's Perkville vouchers.
 */
public class PerkvilleVouchersFragment extends PaginatedListFragment {

    private final Lazy<TokenService> dataService = KoinJavaComponent.inject(TokenService.class);

    private TokenService getDataService() {
        return dataService.getValue();
    }

    /**
     * The request in flight, or null when none is pending; loadVouchers and onPause cancel it
     * through this reference.
     */
    private VouchersRequest voucherRequest = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perkville_vouchers, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels and forgets the pending request when the fragment pauses. onResume then starts a
        // new one.
        if (voucherRequest != null) {
            voucherRequest.cancel();
            voucherRequest = null;
        }
    }

    private void onVouchersLoaded(PKVGetVouchersResponse response) {
        if (response != null) {
            // The adapter is replaced only for a successful, non-empty response. A failed or empty
            // result leaves the list as it was.
            if (response.isSuccess() && response.getExpanded().size() > 0) {
                List vouchers = response.getExpanded();
                // Sorts the list from getExpanded in place, by expiry date in ascending order.
                Collections.sort(vouchers, PKVVoucherSortOrder.EXP_DATE_ASC.getComparator());

                setAdapter(new VoucherAdapter(getActivity(), vouchers));
            }
        }

        // The dialog and spinner are cleared even when the response is null or unusable, so the
        // screen never stays in a loading state.
        getDialogHelper().dismissProgressDialog();
        setRefreshing(false);
    }

    private void onVouchersError(VolleyError volleyError) {
        getDialogHelper().dismissProgressDialog();
        setRefreshing(false);
        getDialogHelper().showError(volleyError);
    }

    private void loadVouchers() {
        if (!isRefreshing()) {
            getDialogHelper().showProgressDialog();
        }

        GymStore store = GymStore.getInstance(getContext());
        String clientId = store.getClientId().getValue();

        String referralToken = getDataService().getToken("");

        // Cancels any earlier request before starting a new one, so overlapping refreshes do not
        // both stay pending.
        if (this.voucherRequest != null) {
            this.voucherRequest.cancel();
        }

        if (!isRefreshing()) {
            getDialogHelper().showProgressDialog();
        }

        voucherRequest = new VouchersRequest(clientId, referralToken, this::onVouchersLoaded, this::onVouchersError);
        voucherRequest.execute();
    }

    @Override
    public void addDecorations(RecyclerView recyclerView) {
        // do not add any decorations
    }

    @Override
    public void onResume() {
        super.onResume();

        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadVouchers();
    }
}
