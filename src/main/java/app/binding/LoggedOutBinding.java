/*
 * Wraps a LinearLayout root and three required children found by id in bind, which throws if any
 * of them is absent. loggedOutState is the root itself under a second name.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

/** Binding of view_logged_out: what a tab shows while nobody is signed in. */
public final class LoggedOutBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LinearLayout loggedOutState;
    @NonNull public final TextView header;
    @NonNull public final ComposeView composeView;
    @NonNull public final Button createAccount;

    private LoggedOutBinding(@NonNull LinearLayout rootView, @NonNull TextView header, @NonNull ComposeView composeView,
            @NonNull Button createAccount) {
        this.rootView = rootView;
        // Same object as rootView: the root LinearLayout doubles as the logged-out state view, so
        // changes made through either field affect one view.
        this.loggedOutState = rootView;
        this.header = header;
        this.composeView = composeView;
        this.createAccount = createAccount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoggedOutBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so when a lookup returns null the exception
        // after the nested checks names that view. For example, if header is found but composeView
        // is absent, id stays at R.id.composeView and the message names it.
        int id = R.id.header;
        TextView header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = R.id.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView != null) {
                id = R.id.createAccount;
                Button createAccount = ViewBindings.findChildViewById(rootView, id);
                if (createAccount != null) {
                    // The cast throws ClassCastException if the root view is not a LinearLayout.
                    return new LoggedOutBinding((LinearLayout) rootView, header, composeView, createAccount);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
