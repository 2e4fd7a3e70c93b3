/*
 * Base of the signature screens. onCreate sets up the toolbar, finds the pad, the signature view,
 * the hint and the header, and hides the hint once the user signs. onCreateOptionsMenu supplies
 * the submit item. Subclasses reach these views through the protected getters and fill in the
 * header text.
 */
package com.weldaza.fma.views;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.views.widgets.SignatureView;

/**
 * A screen that asks for a signature: a header, a pad to sign on with its "sign here" hint, and a menu item
 * ({@code R.id.menu_item}) that submits it.
 */
public abstract class SignatureEntryActivity extends BmaAppCompatActivity {
    private View parentLayout;
    private SignatureView signatureView;
    private View signHereHint;
    private TextView headerText;
    /**
     * Null until onCreateOptionsMenu has run, so a subclass must check it before it enables or
     * disables submitting.
     */
    private MenuItem submitMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_entry);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon closes the screen without submitting anything.
        toolbar.setNavigationOnClickListener(v -> finish());
        parentLayout = findViewById(R.id.signature_pad);
        signatureView = findViewById(R.id.signature_view);
        signHereHint = findViewById(R.id.sign_here_hint);
        headerText = findViewById(R.id.signature_header);
        // Only this listener hides the hint, and nothing here shows it again. A subclass that
        // clears the pad has to restore it through getSignHereHint.
        signatureView.setOnSignListener(() -> signHereHint.setVisibility(View.GONE));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signature, menu);
        submitMenuItem = menu.findItem(R.id.menu_item);
        // Returning true lets the inflated menu show.
        return true;
    }

    /** The pad as a whole (what the signature image shows). */
    protected View getParentLayout() {
        return parentLayout;
    }

    protected SignatureView getSignatureView() {
        return signatureView;
    }

    protected View getSignHereHint() {
        return signHereHint;
    }

    protected MenuItem getSubmitMenuItem() {
        return submitMenuItem;
    }

    protected void setHeaderText(String text) {
        // Works only after onCreate, because headerText is found there.
        headerText.setText(text);
    }
}
