/*
 * Wraps a root view and the one required TabLayout inside it. bind finds the TabLayout by id and
 * throws NullPointerException naming R.id.tabLayout when it is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.weldaza.akrfitness.R;

/** Binding of view_tab_bar: a screen's tabs. */
public final class TabBarBinding implements ViewBinding {
    /**
     * Typed as plain View, so unlike the other bindings here, bind accepts any root without a
     * cast.
     */
    @NonNull private final View rootView;
    @NonNull public final TabLayout tabLayout;

    private TabBarBinding(@NonNull View rootView, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TabBarBinding bind(@NonNull View rootView) {
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tabLayout));
        }
        return new TabBarBinding(rootView, tabLayout);
    }
}
