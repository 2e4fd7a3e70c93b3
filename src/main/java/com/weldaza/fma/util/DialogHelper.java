package com.weldaza.fma.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.EngageDialogBuilder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.views.fragments.dialogs.DatePickerDialogFragment;

import java.util.Calendar;

/**
 * Utility class for displaying reusable dialogs in {@link Activity}s.
 */
public class DialogHelper {

    private final Activity hostActivity;

    private @Nullable
    Dialog currentDialog;

    /**
     * Instantiates a new instance.
     *
     * @param hostActivity the activity that owns the dialog.
     */
    public DialogHelper(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * Displays the date picker fragment, and hooks up the callback for when the date is set.
     *
     * @param type The type of date pattern displayed in the field.
     * @param minOffset The minimum relative offset.
     * @param maxOffset The maximum relative offset.
     * @param initialDate The date to select when the fragment is displayed.
     * @param showDateFormat Display flags passed to the date picker.
     * @param onDateSetListener The listener to fire after a date is selected.
     * @param onDismissListener The listener to fire when the fragment is dismissed.
     */
    private static void showDatePickerFragment(final FragmentActivity hostActivity,
                                               final int type, final int minOffset,
                                               final int maxOffset, final Calendar initialDate,
                                               final int showDateFormat, final DatePickerDialog.OnDateSetListener onDateSetListener,
                                               final DialogInterface.OnDismissListener onDismissListener) {
        if (hostActivity.isFinishing()) {
            return;
        }

        dismissDatePickerFragment(hostActivity);

        // open the fragment
        final FragmentTransaction ft = hostActivity.getSupportFragmentManager()
                .beginTransaction();
        final DatePickerDialogFragment df = DatePickerDialogFragment.newInstance(type, minOffset,
                maxOffset, initialDate, showDateFormat, onDateSetListener, onDismissListener);
        df.show(ft, "dialogExpDate");
    }

    /**
     * Centralized way to display a dialog fragment.
     *
     * @param hostActivity The activity / fragment wrapper.
     * @param dialog The dialog fragment to display.
     */
    public static void showFragment(final FragmentActivity hostActivity, final DialogFragment dialog) {
        if (hostActivity.isFinishing()) {
            return;
        }

        // remove existing fragment
        dismissDialogFragment(hostActivity);

        final FragmentTransaction ft = hostActivity.getSupportFragmentManager()
                .beginTransaction();
        final String tag = "dialogFragment";
        dialog.show(ft, tag);
    }

    /**
     * Show a simple alertdialog
     *
     * @param activity
     *            activity in which to display this dialog
     * @param title
     *            dialog title or null for none
     * @param message
     *            the dialog message
     * @param iconResId
     *            dialog icon
     * @param colorResId
     *            color of the dialog icon
     * @param listener
     *            the dialog dismiss listener
     */
    private static void showCustomDialogStatic(final Activity activity,
                                               final CharSequence title, final CharSequence message, final int iconResId,
                                               final int colorResId, final DialogInterface.OnDismissListener listener) {
        if (!activity.isFinishing()) {
            // create and configure the dialog
            final Dialog dialog = DialogHelper.createCustomDialog(activity,
                    title, message, iconResId, colorResId);
            if (listener != null) {
                dialog.setOnDismissListener(listener);
            }

            // show the dialog
            dialog.show();
        }
    }

    /**
     * Builds an {@link EngageDialogBuilder} with the specified text and button labels.
     *
     * <p>Positive button: {@link DialogInterface#BUTTON_POSITIVE}</p>
     * <p>Neutral button: {@link DialogInterface#BUTTON_NEUTRAL}</p>
     * <p>Negative button: {@link DialogInterface#BUTTON_NEGATIVE}</p>
     *
     * <p>Note: This method will not instantiate {@link AlertDialog} - just the builder
     * responsible for constructing the full {@link AlertDialog}</p>
     *
     * @param context A valid {@link Context} instance
     * @param title The title to display above the contents; {@code null} for no title.
     * @param message The message to display in the body of the dialog
     * @param buttonTitles A {@link SparseArray} containing the titles of the buttons, indexed to match
     *                 {@link DialogInterface#BUTTON_POSITIVE},
     *                 {@link DialogInterface#BUTTON_NEUTRAL},
     *                 {@link DialogInterface#BUTTON_NEGATIVE}; {@code null} for a single "OK" button
     * @param clickListener A {@link android.content.DialogInterface.OnClickListener} to respond to
     *                      user clicks. Use {@link DialogInterface#BUTTON_POSITIVE},
     *                      {@link DialogInterface#BUTTON_NEUTRAL},
     *                      {@link DialogInterface#BUTTON_NEGATIVE} to differentiate between buttons.
     *
     * @see SparseArray#put(int, Object) How to configure {@link SparseArray} for use.
     * @see SparseArray How to retrieve values from {@link SparseArray}
     */
    public static EngageDialogBuilder buildDialog(@NonNull Context context, @Nullable CharSequence title, CharSequence message,
                                                  @Nullable SparseArray<CharSequence> buttonTitles, @Nullable DialogInterface.OnClickListener clickListener) {
        // build the dialog
        final EngageDialogBuilder builder = DialogHelper.createBuilder(context);
        builder.setMessage(message);

        if(buttonTitles == null) {
            buttonTitles = createButtonArray(null, context.getString(android.R.string.ok), null);
        }
        
        // add the buttons
        final CharSequence neutralButtonText = buttonTitles.get(DialogInterface.BUTTON_NEGATIVE);
        if (neutralButtonText != null) {
            builder.setNegativeButton(neutralButtonText, clickListener);
        }
        
        final CharSequence positiveButtonText = buttonTitles.get(DialogInterface.BUTTON_POSITIVE);
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, clickListener);
        }
        
        final CharSequence negativeButtonText = buttonTitles.get(DialogInterface.BUTTON_NEUTRAL);
        if (negativeButtonText != null) {
            builder.setNeutralButton(negativeButtonText, clickListener);
        }
        
        // add the title if it was specified
        if (title != null) {
            builder.setTitle(title);
        }
        
        return builder;
    }

    /**
     * Creates a simple configurable {@link SparseArray} where the various standard button keys
     * and values can be registered.
     *
     * @param neutralButtonText The label of the {@link DialogInterface#BUTTON_NEUTRAL} button.
     * @param positiveButtonText The label of the {@link DialogInterface#BUTTON_POSITIVE} button.
     * @param negativeButtonText The label of the {@link DialogInterface#BUTTON_NEGATIVE} button.
     *
     * @return A valid {@link SparseArray} instance.
     */
    public static @NonNull SparseArray<CharSequence> createButtonArray(final @Nullable CharSequence neutralButtonText,
                                                                       final @Nullable CharSequence positiveButtonText, final @Nullable CharSequence negativeButtonText) {
        SparseArray<CharSequence> buttons = new SparseArray<>();

        if(neutralButtonText != null) buttons.put(DialogInterface.BUTTON_NEUTRAL, neutralButtonText);
        if(positiveButtonText != null) buttons.put(DialogInterface.BUTTON_POSITIVE, positiveButtonText);
        if(negativeButtonText != null) buttons.put(DialogInterface.BUTTON_NEGATIVE, negativeButtonText);

        return buttons;
    }
    
    /**
     * Builds an {@link EngageDialogBuilder} instance containing the error message, title, and
     * standard "OK" button if no button properties are specified.
     *
     * @param activity The {@link Activity} to use when building the dialog - must not be {@code null}
     * @param title The title to display above the content - can be {@code null} for no title
     * @param error The {@link Throwable} to display in this dialog - if it carries no message,
     *              a generic error message will be displayed
     * @param buttons Optional custom buttons.
     * @param clickListener Listener for button clicks in this dialog.
     * @return An instance of {@link EngageDialogBuilder} - the actual dialog has not been shown -
     *         or {@code null} if the activity is finishing.
     */
    private static @Nullable EngageDialogBuilder buildErrorDialog(Activity activity,
                                                                  CharSequence title, Throwable error,
                                                                  SparseArray<CharSequence> buttons,
                                                                  DialogInterface.OnClickListener clickListener) {
        if (activity.isFinishing()) {
            return null;
        }

        // Set the error message, if we can
        String errorMessage = null;
        if (error instanceof ApplicationException) {
            errorMessage = ((ApplicationException) error).getErrorMessage();
        }
        if (errorMessage == null) {
            errorMessage = error.getMessage();
        }

        if (errorMessage == null) {
            if (error instanceof ServerError) {
                errorMessage = Application.getInstance().getString(R.string.server_data_error);
            } else if (error instanceof TimeoutError) {
                errorMessage = Application.getInstance().getString(R.string.network_operation_error);
            } else {
                errorMessage = Application.getInstance().getString(R.string.generic_error_message);
            }
        }

        final EngageDialogBuilder builder = buildDialog(activity, title, errorMessage, buttons, clickListener);
        return builder.V(EngageDialogBuilder.EngageDialogType.ERROR_DIALOG);
    }
    
    /**
     * Create a simple alert dialog with custom title, color, icon, and message.
     *
     * @param context
     *            context in which to display the dialog
     * @param title
     *            dialog title or null for none
     * @param message
     *            dialog message
     * @param iconResId
     *            dialog icon
     * @param iconColorResId
     *            color of the dialog icon
     * @return the new dialog
     */
    private static Dialog createCustomDialog(final Context context,
                                             final CharSequence title, final CharSequence message,
                                             final @DrawableRes int iconResId, final @ColorRes int iconColorResId

    ) {
        // create and configure the dialog
        final EngageDialogBuilder builder = DialogHelper.createBuilder(context);
        builder.T(iconResId)
                .S(ContextCompat.getColor(context, iconColorResId))
                .V(EngageDialogBuilder.EngageDialogType.CUSTOM_DIALOG).setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }

    /**
     * Creates a progress dialog for the specified activity.
     *
     * @param activity The activity to associate the dialog with
     * @param messageResId Resource id of the string to display as the message
     * @return A {@code ProgressDialog} ready to display, or {@code null} if the activity is finishing
     */
    private static Dialog createProgressDialog(Activity activity, int messageResId) {
        if (activity.isFinishing()) {
            return null;
        }

        // create and configure the dialog
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(messageResId));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * Create a new {@link EngageDialogBuilder} instance.
     *
     * @param context The context to use when creating the builder
     * @return A valid {@link EngageDialogBuilder} instance
     * @see EngageDialogBuilder how to configure the builder
     */
    public static EngageDialogBuilder createBuilder(@NonNull final Context context) {
        return new EngageDialogBuilder(context);
    }

    /**
     * Finds a currently visible dialog fragment.
     *
     * @param hostActivity The activity / fragment wrapper.
     * @return A dialog fragment instance, or null if a dialog fragment does not exist
     */
    public static DialogFragment findDialogFragment(final FragmentActivity hostActivity) {
        final String tag = "dialogFragment";
        return (DialogFragment) hostActivity.getSupportFragmentManager()
                .findFragmentByTag(tag);
    }

    public static DialogFragment findDatePickerFragment(final FragmentActivity hostActivity) {
        final Fragment fragment = hostActivity.getSupportFragmentManager().findFragmentByTag(
                "dialogExpDate");
        return fragment instanceof DialogFragment ? (DialogFragment) fragment : null;
    }

    private static void dismissDatePickerFragment(final FragmentActivity hostActivity) {
        // remove existing fragment if found
        final FragmentTransaction existingTransaction = hostActivity.getSupportFragmentManager()
                .beginTransaction();
        final DialogFragment existing = findDatePickerFragment(hostActivity);
        if (existing != null) {
            existingTransaction.remove(existing);
            existing.dismiss();
        }
        existingTransaction.commit();
    }

    /**
     * removes the visible fragment and closes it.
     *
     * @param hostActivity The activity / fragment wrapper.
     */
    private static void dismissDialogFragment(final FragmentActivity hostActivity) {
        final FragmentTransaction existingTransaction = hostActivity.getSupportFragmentManager()
                .beginTransaction();
        final Fragment fragment = hostActivity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (fragment != null) {
            existingTransaction.remove(fragment);
            final DialogFragment df = (DialogFragment) fragment;
            df.dismiss();
        }
        existingTransaction.commit();
    }

    private static void saveDontShowAgainPreference(SharedPreferences sp,
                                                    String preferenceName, CheckBox checkbox,
                                                    DialogInterface.OnDismissListener listener, DialogInterface dialog,
                                                    int value) {
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(preferenceName, checkbox.isChecked());
        edit.apply();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * Builds a simple alert dialog with custom title and message.
     *
     * @param activity The Activity instance associated with the dialog
     * @param title The title to display at the top of the dialog
     * @param message The message to display in the body of the dialog
     * @param buttonTitles The labels of the buttons displayed on the dialog
     * @param clickListener The click handler for button click events
     */
    private static void showDefaultDialogStatic(Activity activity,
                                                CharSequence title, CharSequence message, SparseArray<CharSequence> buttonTitles,
                                                DialogInterface.OnClickListener clickListener) {
        showTypedDialog(EngageDialogBuilder.EngageDialogType.DEFAULT, activity, title, message, buttonTitles, clickListener, null);
    }

    /**
     * Centralized way to display various types of dialog with customizable button lists.
     * See {@link EngageDialogBuilder.EngageDialogType} for available types of dialogs.
     *
     * <p>Note: If you are building a custom {@link AlertDialog} variant, please build it manually.</p>
     *
     * @param dialogType The type of dialog to display. See
     * {@link EngageDialogBuilder.EngageDialogType}
     * for available dialog types.
     * @param activity The Activity to reference for displaying this dialog
     * @param title The title bar text
     * @param message The main content text
     * @param buttonTitles The button labels to display, if omitted: "OK" is used by default.
     *                     See {@link #createButtonArray(CharSequence, CharSequence, CharSequence)}
     * @param clickListener Handler for click events. See {@link #createButtonArray(CharSequence, CharSequence, CharSequence)}
     *                      for required setup.
     * @param onDismissListener Handler for when the dialog is dismissed
     *
     * @see EngageDialogBuilder.EngageDialogType
     * @see #createButtonArray(CharSequence, CharSequence, CharSequence)
     */
    private static void showTypedDialog(EngageDialogBuilder.EngageDialogType dialogType, Activity activity,
                                        CharSequence title, CharSequence message, SparseArray<CharSequence> buttonTitles,
                                        DialogInterface.OnClickListener clickListener,
                                        EngageDialogBuilder.a_2 onDismissListener) {
        if (!activity.isFinishing()) {
            DialogHelper.buildDialog(activity, title, message, buttonTitles, clickListener)
                    .V(dialogType).P(onDismissListener).show();
        }
    }

    /**
     * Displays an error dialog with the specified title, exception and click listener. The
     * message is taken from the exception. If that's not set, it will display a default error
     * message.
     *
     * @param dialogTitle The text to display in the title bar, or {@code null} for no title.
     * @param error The error/exception associated with the error message. Must not be null.
     * @param buttonTitles The titles of the buttons to display in the dialog. See
     *                     {@link #createButtonArray(CharSequence, CharSequence, CharSequence)}
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     */
    public void showErrorDialog(CharSequence dialogTitle, Throwable error, SparseArray<CharSequence> buttonTitles,
                                              DialogInterface.OnClickListener clickListener) {
        final AlertDialog.Builder b = buildErrorDialog(hostActivity, dialogTitle, error, buttonTitles, clickListener);
        if (b != null) {
            b.show();
        }
    }

    /**
     * Displays an error dialog with the specified checked exception and the activity's
     * R.string.dialog_error_title as the title. The message is taken from the exception.
     * If that's not set, it will display a default error message.
     *
     * @param error The error/exception associated with the error message.
     */
    public void showError(Throwable error) {
        showErrorDialogWithTitle(hostActivity.getString(R.string.dialog_error_title), error);
    }

    /**
     * Displays an error dialog with the {@code hostActivity}'s {@code R.string.dialog_error_title}
     * as the title, and the specified dialog listener.
     *
     * <p>The message is taken from the exception. If that's not set, it will display a default
     * error message.</p>
     *
     * @param error The error/exception associated with the error message.
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     */
    public void showErrorDialogWithListener(Throwable error, DialogInterface.OnClickListener clickListener) {
        showErrorDialog(hostActivity.getString(R.string.dialog_error_title),
                error, null, clickListener);
    }

    /**
     * Shows a date picker with default parameters.
     *
     * Defaults to the following:
     * Start Offset = 0
     * End Offset = 15
     * Selected Date = Today
     *
     * @param type The type of date picker.
     * @param onDateSetListener The listener to track date changes.
     * @param onDismissListener The listener to track when the date picker is closed.
     */
    public void showDefaultDatePicker(int type, final DatePickerDialog.OnDateSetListener onDateSetListener,
                                      final DialogInterface.OnDismissListener onDismissListener) {
        showDatePickerWithCalendar(type, Calendar.getInstance(), onDateSetListener, onDismissListener);
    }

    /**
     * Shows a date picker with default offsets.
     *
     * Defaults to the following:
     * Start Offset = 0
     * End Offset = 15
     *
     * @param type The type of date picker.
     * @param selectedDate The date to select when the picker is displayed.
     * @param onDateSetListener The listener to track date changes.
     * @param onDismissListener The listener to track when the date picker is closed.
     */
    public void showDatePickerWithCalendar(int type, final Calendar selectedDate,
                                           final DatePickerDialog.OnDateSetListener onDateSetListener,
                                           final DialogInterface.OnDismissListener onDismissListener) {
        final FragmentActivity hostActivity = (FragmentActivity) this.hostActivity;
        final int colorSchemeFlags = DatePickerDialogFragment.SHOW_MONTH |
                DatePickerDialogFragment.SHOW_YEAR;
        DialogHelper.showDatePickerFragment(hostActivity, type, 0, 15, selectedDate,
                colorSchemeFlags, onDateSetListener, onDismissListener);
    }

    /**
     * Shows a simple alert dialog with custom title and message.
     *
     * @param title The title of the dialog
     * @param message The message to display in the dialog body
     * @param iconResId The icon to display for the dialog
     * @param colorResId The color assigned to the icon
     * @param listener The listener to handle when the dialog is dismissed
     */
    public void showCustomDialog(CharSequence title, CharSequence message,
                                 @DrawableRes int iconResId, @ColorRes int colorResId,
                                 DialogInterface.OnDismissListener listener) {
        DialogHelper.showCustomDialogStatic(hostActivity, title, message, iconResId, colorResId, listener);
    }

    /**
     * Shows a progress spinner to indicate that the user needs to wait for loading.
     *
     * <p>Automatically dismisses any {@link android.app.ProgressDialog} instances that were
     * created in this instance.</p>
     *
     * <p>Displays the following text: {@link R.string#progress_dialog_loading_message}</p>
     *
     * @see #showProgressDialogWithMessage(int) to specify a custom message.
     * @see #dismissProgressDialog() to hide the progress indicator.
     */
    public void showProgressDialog() {
        showProgressDialogWithMessage(R.string.progress_dialog_loading_message);
    }

    /**
     * Shows a progress spinner with the specified message.
     *
     * <p>Automatically dismisses any {@link android.app.ProgressDialog} instances that were
     * created in this instance.</p>
     *
     * <p>Displays the specified text</p>
     *
     * @param resId The text ID of the message to display in the progress dialog
     *
     * @see #showProgressDialog() to show default loading message.
     * @see #dismissProgressDialog() to hide the progress indicator.
     */
    public void showProgressDialogWithMessage(final int resId) {
        dismissProgressDialog();
        currentDialog = createProgressDialog(hostActivity, resId);
        if (currentDialog != null) {
            currentDialog.show();
        }
    }

    public void showNotificationPermissionDialog(DialogInterface.OnClickListener positiveButtonListener) {
        createBuilder(hostActivity)
                .V(EngageDialogBuilder.EngageDialogType.CUSTOM_DIALOG)
                .T(R.drawable.ic_notifications)
                .U(hostActivity.getString(R.string.alert_icon_description))
                .S(ContextCompat.getColor(hostActivity, R.color.successAction))
                .setMessage(R.string.permission_dialog_notifications)
                .setPositiveButton(R.string.permission_dialog_notifications_cta_allow, positiveButtonListener)
                .setNegativeButton(R.string.permission_dialog_notifications_cta_cancel, positiveButtonListener)
                .setCancelable(false)
                .show();
    }

    public void showNotificationDialog(DialogInterface.OnClickListener positiveButtonListener) {
        createBuilder(hostActivity)
                .V(EngageDialogBuilder.EngageDialogType.CUSTOM_DIALOG)
                .T(R.drawable.ic_notifications)
                .U(hostActivity.getString(R.string.alert_icon_description))
                .S(ContextCompat.getColor(hostActivity, R.color.successAction))
                .setMessage(R.string.permission_dialog_notifications)
                .setPositiveButton(android.R.string.ok, positiveButtonListener)
                .setCancelable(false)
                .show();
    }

    public void showAppVersionObsoleteDialog(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(hostActivity)
                .setTitle(R.string.dialog_app_version_deprecated_title)
                .setMessage(R.string.dialog_app_version_obsolete_message)
                .setPositiveButton(R.string.dialog_app_version_button_update, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * Displays an informational message to show that the request has succeeded with the
     * specified title and text.
     *
     * @param titleTextId Resource ID to display in the dialog title.
     * @param messageTextId Resource ID to display in the main content body of the dialog.
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     */
    public void showSuccessDialogById(int titleTextId, int messageTextId, DialogInterface.OnClickListener clickListener) {
        this.showSuccessDialog(hostActivity.getString(titleTextId), hostActivity.getString(messageTextId), clickListener);
    }

    public void showSuccessMessage(CharSequence message, DialogInterface.OnClickListener clickListener) {
        this.showSuccessMessageWithOptions(message, null, clickListener, null);
    }

    /**
     * Displays an informational message to show that the request has succeeded with the
     * specified text.
     *
     * @param messageText The message to display in the dialog
     * @param buttonTitles {@link #createButtonArray(CharSequence, CharSequence, CharSequence)}
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     * @param onDismissListener The listener to fire for when the dialog is closed
     */
    public void showSuccessMessageWithOptions(CharSequence messageText, SparseArray<CharSequence> buttonTitles,
            DialogInterface.OnClickListener clickListener, EngageDialogBuilder.a_2 onDismissListener) {
        this.showSuccessDialogFull(hostActivity.getString(R.string.dialog_success_title),
                messageText, buttonTitles, clickListener, onDismissListener);
    }

    /**
     * Displays an informational message to show that the request has succeeded with the
     * specified title and text.
     *
     * @param title The title to display in the dialog.
     * @param messageTextId The text to display in the main content body of the dialog.
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     */
    public void showSuccessDialog(CharSequence title, CharSequence messageTextId, DialogInterface.OnClickListener clickListener) {
        this.showSuccessDialogWithButtons(title, messageTextId, null, clickListener);
    }

    /**
     * Displays an informational message to show that the request has succeeded with the
     * specified title and text.
     *
     * @param titleText The text to display in the dialog title.
     * @param messageText The text to display in the main content body of the dialog.
     * @param buttonTitles {@link #createButtonArray(CharSequence, CharSequence, CharSequence)}
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     */
    public void showSuccessDialogWithButtons(CharSequence titleText, CharSequence messageText,
                                             SparseArray<CharSequence> buttonTitles,
                                             DialogInterface.OnClickListener clickListener) {
        this.showSuccessDialogFull(titleText, messageText, buttonTitles, clickListener, null);
    }

    /**
     * Displays a success dialog with custom buttons and dismissal click listener.
     *
     * @see #showSuccessDialogWithButtons(CharSequence, CharSequence, SparseArray, DialogInterface.OnClickListener)
     * @param titleText The title of the dialog to display.
     * @param messageText The message of the dialog to display.
     * @param buttonTitles The button titles to display.
     * @param clickListener The click listener to notify when buttons are clicked.
     * @param dismissListener The click listener to notify when the dialog is closed.
     */
    public void showSuccessDialogFull(CharSequence titleText, CharSequence messageText,
                                             SparseArray<CharSequence> buttonTitles, DialogInterface.OnClickListener clickListener,
                                             EngageDialogBuilder.a_2 dismissListener) {
        showTypedDialog(EngageDialogBuilder.EngageDialogType.SUCCESS_DIALOG, hostActivity, titleText, messageText, buttonTitles,
                clickListener, dismissListener);
    }

    /**
     * Dismisses an progress dialog being displayed
     */
    public void dismissProgressDialog() {
        if (currentDialog != null && currentDialog.isShowing() && !hostActivity.isFinishing()) {
            currentDialog.dismiss();
        }
    }

    /** Dismisses the dialogs this helper shows: the progress dialog and, in a FragmentActivity, the dialog fragment. */
    public void dismissDialogs() {
        dismissProgressDialog();
        if (hostActivity instanceof FragmentActivity && !hostActivity.isFinishing()) {
            dismissDialogFragment((FragmentActivity) hostActivity);
        }
    }

    /**
     * Returns whether or not the progress dialog is showing.
     *
     * @return true if a progress dialog is currently showing
     */
    public boolean isProgressDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * Displays a default alert with the specified title, message, and button labels.
     *
     * @param title The title to display at the top of the dialog - can be {@code null} - optional
     * @param message The message to display in the dialog
     * @param buttonTitles The button titles to display - can be {@code null} - optional
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     */
    public void showDefaultDialogWithButtons(CharSequence title, CharSequence message,
                                                    SparseArray<CharSequence> buttonTitles, DialogInterface.OnClickListener clickListener) {
        DialogHelper.showDefaultDialogStatic(hostActivity, title, message, buttonTitles, clickListener);
    }

    /**
     * Shows a default alert with the specified title, message, and displays default buttons.
     *
     * <p>Buttons to display:</p>
     * <p>{@link DialogInterface#BUTTON_POSITIVE}: {@link android.R.string#ok}</p>
     * <p>{@link DialogInterface#BUTTON_NEGATIVE}: {@link android.R.string#cancel}</p>
     *
     * @param title The title of the dialog to display
     * @param message The message of the dialog to display
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     *
     * @see #showDefaultDialogWithButtons(CharSequence, CharSequence, SparseArray, DialogInterface.OnClickListener)
     */
    public void showOkCancelDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener clickListener) {
        final SparseArray<CharSequence> buttonTitles = DialogHelper.createButtonArray(null,
                hostActivity.getString(android.R.string.ok), hostActivity.getString(android.R.string.cancel));
        this.showDialogWithButtons(title, message, buttonTitles, clickListener);
    }

    /**
     * Shows a default alert with the specified title and message, and custom button labels.
     *
     * <p>Buttons to display:</p>
     * <p>{@link DialogInterface#BUTTON_POSITIVE}</p>
     * <p>{@link DialogInterface#BUTTON_NEUTRAL}</p>
     * <p>{@link DialogInterface#BUTTON_NEGATIVE}</p>
     *
     * @param title The title of the dialog - can be {@code null}
     * @param message The message of the dialog - cannot be null
     * @param buttonTitles The button titles to display
     * @param clickListener A valid {@link android.content.DialogInterface.OnClickListener} instance.
     *
     * @see #showDefaultDialogWithButtons(CharSequence, CharSequence, SparseArray, DialogInterface.OnClickListener)
     */
    public void showDialogWithButtons(CharSequence title, CharSequence message,
                                      SparseArray<CharSequence> buttonTitles, DialogInterface.OnClickListener clickListener) {
        this.showDefaultDialogWithButtons(title, message, buttonTitles, clickListener);
    }

    /**
     * Builds alert dialog informing user of network issue and showing network unavailable icon.
     */
    public void showNetworkErrorDialog() {
        this.showNetworkErrorDialogWithListener(null);
    }

    /**
     * Builds alert dialog informing user of network issue and showing network unavailable icon.
     */
    public void showNetworkErrorDialogWithListener(final DialogInterface.OnClickListener clickListener) {
        final Throwable e = new ApplicationException(hostActivity
                .getString(R.string.network_operation_error));
        final EngageDialogBuilder b = buildErrorDialog(hostActivity,
                hostActivity.getString(R.string.dialog_error_title), e, null, clickListener);
        if (b != null) {
            b.T(R.drawable.ic_wifi);
            b.show();
        }
    }

    /**
     * Shows a date picker for input.
     *
     * @param type The type of date picker
     * @param startMonthOffset The offset for the start of date selection
     * @param monthsFromNow The offset for the end of date selection
     * @param selectedDate The default selected date
     * @param colorSchemeFlags Display flags passed to the date picker
     * @param onDateSetListener The listener to fire after the date is selected
     */
    public void showDatePickerDialog(int type, int startMonthOffset, int monthsFromNow,
                                     Calendar selectedDate, int colorSchemeFlags,
                                     DatePickerDialog.OnDateSetListener onDateSetListener) {
        final FragmentActivity hostActivity = (FragmentActivity) this.hostActivity;
        DialogHelper.showDatePickerFragment(hostActivity, type, startMonthOffset, monthsFromNow,
                selectedDate, colorSchemeFlags, onDateSetListener, null);
    }

    /**
     * Builds and displays app version deprecated dialog. User will be prompted to update the
     * app.
     *
     * @param listener The listener to button clicks in the dialog.
     */
    public void showAppVersionDeprecatedDialog(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(hostActivity)
                .setTitle(R.string.dialog_app_version_deprecated_title)
                .setMessage(R.string.dialog_app_version_deprecated_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_app_version_button_update, listener)
                .setNegativeButton(R.string.dialog_app_version_button_not_now, listener)
                .show();
    }

    /**
     * Builds and displays a dialog indicating the API user is disabled.
     *
     * @param listener The listener to button clicks in the dialog.
     */
    public void showApiUserDisabledDialog(DialogInterface.OnClickListener listener) {
        final String dialogMessage = hostActivity.getString(R.string.dialog_api_user_disabled_message,
                hostActivity.getString(R.string.bma_app_name));

        new AlertDialog.Builder(hostActivity)
                .setMessage(dialogMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * Displays a dialog with a "do not show again" checkbox. If the user previously chose not to
     * see it again, the dialog is skipped and the listener is notified right away.
     *
     * @param titleResId The resource string ID to display as the title
     * @param message The resource string ID to display as the message
     * @param preferenceName The preference key that stores the checkbox state
     * @param listener The listener to fire when the dialog is done. May be null.
     */
    public void showDontShowAgainDialog(
            @StringRes final int titleResId,
            @StringRes final int message,
            final String preferenceName,
            final DialogInterface.OnDismissListener listener) {

        final SharedPreferences sp = hostActivity.getSharedPreferences("FMAPref", 0);
        final boolean checked = sp.getBoolean(preferenceName, false);
        if (checked) {
            if (listener != null) {
                listener.onDismiss(null);
            }
        } else {
            final CheckBox checkbox = new CheckBox(hostActivity);
            checkbox.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkbox.setGravity(Gravity.CENTER);
            checkbox.setText(R.string.do_not_show_again);
            checkbox.setTextColor(ContextCompat.getColor(hostActivity,
                    R.color.menuPrimaryText));

            final AlertDialog.Builder builder = DialogHelper.createBuilder(hostActivity)
                    .setTitle(titleResId)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            saveDontShowAgainPreference(sp, preferenceName, checkbox, listener,
                                    dialog, which))
                    .setOnCancelListener(dialog ->
                            saveDontShowAgainPreference(sp, preferenceName, checkbox, listener,
                                    dialog, DialogInterface.BUTTON_NEGATIVE))
                    .setView(checkbox);
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Displays a generic error dialog with the specified title. The message is taken from the
     * exception. If that's not set, it will display a default error message.
     *
     * <p>The dialog shows a single "OK" button. When you need custom buttons,
     * use {@link #showErrorDialog(CharSequence, Throwable, SparseArray, DialogInterface.OnClickListener)}.
     * </p>
     *
     * @param error The error/exception associated with the error message
     * @param dialogTitle The title to display in the dialog
     */
    public void showErrorDialogWithTitle(final CharSequence dialogTitle,
                                         final Throwable error) {
        this.showErrorDialog(dialogTitle, error, null, null);
    }
}
