/*
 * Collects a signature for a cart's contract and uploads it. The cart package arrives as
 * Base64-encoded JSON in the intent or saved state and must carry a catalog package with a
 * contract template. The menu item checks that something was drawn, hides itself, shows progress
 * and uploads on a new thread; success returns RESULT_OK, and failure clears the pad and shows an
 * error on the UI thread.
 */
package com.weldaza.fma.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.weldaza.fma.util.DialogHelper;
import com.google.android.material.snackbar.Snackbar;
import com.mindbodyonline.android.api.sales.model.MBApiErrorResponse;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.views.BitmapComposer;
import com.mindbodyonline.domain.apiModels.ErrorCodeResponse;

import json.JsonHelper;

import org.koin.java.KoinJavaComponent;

import encoding.Base64Helper;

import errors.ApiErrorParser;

public class ContractSignatureActivity extends SignatureEntryActivity
{
	/**
	 * Fetched from Koin when the activity is constructed; supplies the user id sent with the
	 * upload.
	 */
	GetSelectedIdentityUserId identityUserHelper = KoinJavaComponent.get(GetSelectedIdentityUserId.class);
    private CartPackage cartPackage;
    private DialogHelper loadingHelper;

    /**
     * RESULT_OK is what makes the details screen open checkout.
     */
    private void finishWithSuccess()
    {
        setResult(RESULT_OK);
        loadingHelper.dismissProgressDialog();
        finish();
    }

    /**
     * Finishing is posted to the UI thread so it runs there whichever thread delivers the
     * callback.
     */
    private void onUploadSucceeded(Void signatureIDResponse)
    {
        runOnUiThread(this::finishWithSuccess);
    }

    /**
     * Same order as the details screen's handler, except that HTTP errors try an error-code body
     * before the API error detail.
     */
    private void showUploadError(VolleyError error)
    {
        loadingHelper.dismissProgressDialog();
        if (error.getMessage() != null) {
	        loadingHelper.showErrorDialogWithTitle(error.getMessage(), error.getCause());
        } else if (error.networkResponse != null) {
	        ErrorCodeResponse errorCodeResponse = ApiErrorParser.parseErrorCodeResponse(error);
	        MBApiErrorResponse mboApiErrorResponse = ApiErrorParser.parseMBApiError(error);
	        if(errorCodeResponse != null) {
		        loadingHelper.showErrorDialogWithTitle(errorCodeResponse.Message, error.fillInStackTrace());
	        } else if (mboApiErrorResponse != null) {
		        loadingHelper.showErrorDialogWithTitle(mboApiErrorResponse.getDetail(), error.fillInStackTrace());
	        }
        } else {
	        loadingHelper.showError(error.fillInStackTrace());
        }
    }


    /**
     * The pad is cleared and the hint shown again so the user signs afresh before retrying.
     */
    private void onUploadFailed(VolleyError error)
    {
        getSignatureView().clearSignature();
        getSignHereHint().setVisibility(View.VISIBLE);
        runOnUiThread(() -> showUploadError(error));
    }

    private void uploadSignature()
    {
        // Renders the parent layout, not only the pad, into a bitmap and compresses it; the bitmap
        // is recycled right after because only the bytes are sent.
        Bitmap croppedBitmap = BitmapComposer.createBitmap(getParentLayout(), 800, getSignatureView().getBitmapConfig());
        byte[] image = BitmapComposer.toByteArray(croppedBitmap, 80);
        croppedBitmap.recycle();
        int siteId = Application.requireInstance().getCredentialsManager().getSiteId();
	    posapi.PosApi.uploadSignature(
		    siteId,
		    cartPackage.getId(),
		    identityUserHelper.getUser().getUserId(),
		    image,
		    (response) -> onUploadSucceeded(response),
		    (error) -> onUploadFailed(error));
    }

    /**
     * Encoded the same way onCreate and onSaveInstanceState decode it.
     */
    public static Intent createIntent(Context context, CartPackage cartPackage)
    {
        Intent intent = new Intent(context, ContractSignatureActivity.class);
        intent.putExtra(BUNDLE_KEY_CART_CONTRACT, Base64Helper.encode(JsonHelper.toJson(cartPackage)));
        return intent;
    }

    /**
     * An empty pad only shows a snackbar; otherwise the submit item is hidden to block a second
     * upload while this one runs.
     */
    private void submitSignature()
    {
        if (!getSignatureView().hasSignature()) {
            String message = getString(R.string.required_signature);
            Snackbar.make(getSignatureView(), message, Snackbar.LENGTH_LONG).show();
        } else {
            getSubmitMenuItem().setVisible(false);
            loadingHelper.showProgressDialog();
            // The upload starts off the main thread; both callbacks move back with runOnUiThread.
            new Thread(this::uploadSignature).start();
        }
    }

    public void initContract(CartPackage cartPackage)
    {
        this.cartPackage = cartPackage;
        setHeaderText(getString(R.string.contract_signature_header));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadingHelper = new DialogHelper(this);
        CartPackage package_ = null;
        if(savedInstanceState != null)
        {
            package_ = JsonHelper.fromJson(Base64Helper.decode(savedInstanceState.getString(BUNDLE_KEY_CART_CONTRACT)), CartPackage.class);
        }
        else if(getIntent().hasExtra(BUNDLE_KEY_CART_CONTRACT))
        {
            package_ = JsonHelper.fromJson(Base64Helper.decode(getIntent().getStringExtra(BUNDLE_KEY_CART_CONTRACT)), CartPackage.class);
        }
        // Saved state takes priority over the intent; a package without a catalog package or
        // contract template is rejected.
        if(package_ != null && package_.getCatalogPackage() != null && package_.getCatalogPackage().getContractTemplate() != null)
        {
            initContract(package_);
        }
        else
        {
            throw new IllegalArgumentException("You must pass a valid cart package to the intent");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean result = super.onCreateOptionsMenu(menu);
        // The submit item is retitled after the superclass call.
        getSubmitMenuItem().setTitle(getString(R.string.agree));
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.menu_item)
        {
            submitSignature();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // BundleKeys
    private static final String BUNDLE_KEY_CART_CONTRACT = "BUNDLE_KEY_CART_CONTRACT";

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saved unconditionally because onCreate always sets the cart before state can be saved.
        outState.putString(BUNDLE_KEY_CART_CONTRACT, Base64Helper.encode(JsonHelper.toJson(cartPackage)));
        super.onSaveInstanceState(outState);
    }
}
