/*
 * Shows the perks passed in through navigation arguments, lets the user pick one, and redeems it
 * for a voucher through a network request. Perks and the points entity are read from the arguments
 * in onCreateView, and the list is rebuilt on each onResume. A tap opens a confirmation dialog,
 * and only its positive button calls redeemPerk. The request's success or error callback closes
 * the progress dialog and then shows either a success message that leads to the vouchers screen or
 * an error dialog. The one request in flight is kept in a field so it can be cancelled before a
 * new one starts and whenever the fragment pauses.
 */
package com.weldaza.fma.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.PKVEntity;
import com.weldaza.fma.model.PKVErrorCode;
import com.weldaza.fma.model.PKVRedeemPointsResponse;
import com.weldaza.fma.model.Perk;
import com.weldaza.fma.model.enums.PerkSortOrder;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.views.fragments.adapters.PerkAdapter;
import com.weldaza.fma.views.fragments.adapters.HeaderedListAdapter;
import com.weldaza.fma.views.fragments.dialogs.RedeemConfirmDialog;
import com.mindbodyonline.data.services.TokenService;

import app.gym.GymStore;
import x5.RedeemPointsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;

import org.koin.java.KoinJavaComponent;

public class PerkvilleRedeemFragment extends PaginatedListFragment implements HeaderedListAdapter.ItemClickListener<Perk> {

    /**
     * Resolved through Koin only on the first getDataService call, not when the fragment is
     * constructed.
     */
    private final Lazy<TokenService> dataService = KoinJavaComponent.inject(TokenService.class);

    private PKVEntity pkvEntity;
    private List<Perk> perks;

    /**
     * Holds at most one redemption in flight. redeemPerk replaces it and onPause cancels and
     * clears it.
     */
    private RedeemPointsRequest redeemRequest;
    private TokenService getDataService() {
        return dataService.getValue();
    }

    private void showRedeemConfirmation(@NonNull final Perk perk) {
        RedeemConfirmDialog redeemDialog = RedeemConfirmDialog.newInstance(
                R.string.pkv_redeem_points,
                pkvEntity,
                perk,
                (dialog, which) -> onRedeemConfirmed(perk, dialog, which)
        );

        DialogHelper.showFragment(getActivity(), redeemDialog);
    }

    /**
     * Only the positive button redeems. Any other button does nothing here.
     */
    private void onRedeemConfirmed(@NonNull final Perk perk, final DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            redeemPerk(perk);
        }
    }

    /**
     * Runs when the success message's button is pressed. Both arguments are ignored.
     */
    private void navigateToVouchers(final DialogInterface dialog, int flags) {
        NavController navController = FragmentKt.findNavController(this);
        NavDirections navDirections = PerkvilleRedeemDirections.Companion.getVouchersDirections();
        navController.navigate(navDirections);
   }

    private void onRedeemResponse(PKVRedeemPointsResponse response) {
        String error;

        // Closed first on every path because redeemPerk opened it before sending the request.
        getDialogHelper().dismissProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {
                String successMessage = getString(R.string.pkv_voucher_created);

                getDialogHelper().showSuccessMessage(successMessage,
                        (di, i) -> navigateToVouchers(di, i));
            }
            else {
                List<PKVErrorCode> errors = response.getErrors();
                // A failed response with no error codes gets the same generic server error as a
                // null response.
                if (errors == null || errors.isEmpty()) {
                    getDialogHelper().showErrorDialogWithTitle(getString(R.string.dialog_error_title), new Throwable(getString(R.string.server_data_error)));
                    return;
                }
                // Only the first error code is reported. Any others are ignored.
                PKVErrorCode errorCode = errors.get(0);
                error = errorCode.getMessage();

                // special handling for some errors
                if (errorCode.getCodeType() == PKVErrorCode.PKVErrorCodes.PKVNotEnoughPointsError) {
                    // Replaces the server's text with the app's localized message for this code
                    // only.
                    error = getString(R.string.pkv_voucher_message_not_enough);
                }

                getDialogHelper().showErrorDialogWithTitle(getString(R.string.dialog_error_title), new Throwable(error));
            }
        }
        else {
            getDialogHelper().showErrorDialogWithTitle(getString(R.string.dialog_error_title), new Throwable(getString(R.string.server_data_error)));
        }
    }

    private void onRedeemError(VolleyError volleyError) {
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showError(volleyError);
    }

    /**
     * Keeps only perks whose isRedeem is true and orders them with the POINT_ASC comparator. A new
     * adapter is built on every call, with this fragment as its click listener.
     */
    private void showRedeemablePerks(List<Perk> perks) {
        List<Perk> rewards = new ArrayList<>();
        for (Perk perk : perks) {
            if (perk.isRedeem()) {
                rewards.add(perk);
            }
        }

        Collections.sort(rewards, PerkSortOrder.POINT_ASC.getComparator());

        HeaderedListAdapter<Perk> adapter = new PerkAdapter(getActivity(), rewards);
        adapter.setItemListener(this);
        setAdapter(adapter);
    }

    @Override
    public boolean onSectionClick(String section) {
        return false;
    }

    @Override
    public void onItemClick(Perk perk) {
        if (perk != null) {
            showRedeemConfirmation(perk);
        }
    }

    private void redeemPerk(@NonNull final Perk perk) {
        // Cancelling the previous request first stops two confirmations in a row from leaving two
        // requests whose callbacks would both open dialogs.
        if (this.redeemRequest != null) {
            this.redeemRequest.cancel();
        }
        getDialogHelper().showProgressDialog();

        GymStore store = GymStore.getInstance(getContext());
        // The client id comes from the gym store, and the perk id is sent as its string form.
        String clientId = store.getClientId().getValue();

        String referralToken = getDataService().getToken("");
        String perkId = String.valueOf(perk.getId());

        redeemRequest = new RedeemPointsRequest(clientId, referralToken, perkId, this::onRedeemResponse, this::onRedeemError);
        redeemRequest.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perkville_redeem, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            PerkvilleRedeemArgs args = PerkvilleRedeemArgs.fromBundle(arguments);
            // The perks array from the arguments is turned into a list, which is kept for every
            // later onResume.
            this.perks = ArraysKt.toList(args.getPerks());
            this.pkvEntity = args.getPkvEntity();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (redeemRequest != null) {
            redeemRequest.cancel();
            // Cleared so the next redeemPerk does not cancel it again.
            redeemRequest = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redrawn from the perks captured in onCreateView each time the fragment resumes.
        showRedeemablePerks(this.perks);
    }
}
