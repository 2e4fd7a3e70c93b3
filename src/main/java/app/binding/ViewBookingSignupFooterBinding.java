/*
 * Wraps a root view and the three ComposeView slots of the booking footer, looked up by id once
 * when bind constructs the binding. It does not implement ViewBinding, so callers read the public
 * root field directly.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import com.weldaza.akrfitness.R;

/** View binding of view_booking_signup_footer (the class detail's questions, waiver and success actions). */
public final class ViewBookingSignupFooterBinding {
    @NonNull public final View root;
    @NonNull public final ComposeView bookingSignupFooterQuestions;
    @NonNull public final ComposeView bookingSignupFooterWaiver;
    @NonNull public final ComposeView bookingSignupFooterSuccessActions;

    private ViewBookingSignupFooterBinding(@NonNull View root) {
        this.root = root;
        // These lookups are unchecked, so the view passed to bind must contain all three ids.
        bookingSignupFooterQuestions = root.findViewById(R.id.booking_signup_footer_questions);
        bookingSignupFooterWaiver = root.findViewById(R.id.booking_signup_footer_waiver);
        bookingSignupFooterSuccessActions = root.findViewById(R.id.booking_signup_footer_success_actions);
    }

    @NonNull
    public static ViewBookingSignupFooterBinding bind(@NonNull View root) {
        return new ViewBookingSignupFooterBinding(root);
    }
}
