package com.weldaza.fma.views.fragments;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.weldaza.fma.Application;
import com.weldaza.fma.util.DialogHelper;

/** Base of the app's fragments: reaches the application and the host activity's dialogs. */
public class BaseFragment extends Fragment {
    private DialogHelper dialogHelper;

    public BaseFragment() {
    }

    /** A fragment whose view is the layout [contentLayoutId]. */
    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @NonNull
    public Application getFMAApplication() {
        return (Application) requireContext().getApplicationContext();
    }

    /** The dialog helper of the host activity (progress, error and message dialogs). */
    @NonNull
    public DialogHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(requireActivity());
        }
        return dialogHelper;
    }

    @Override
    public void onDestroy() {
        if (dialogHelper != null) {
            dialogHelper.dismissProgressDialog();
        }
        super.onDestroy();
    }
}
