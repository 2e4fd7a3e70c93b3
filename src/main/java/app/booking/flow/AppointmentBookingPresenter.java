/*
 * Drives appointment screens: it loads bookable times for a schedule item, books an appointment
 * through the detail view model once the inherited login check lets it proceed, and cancels
 * appointments for a visit, reporting each outcome to an AppointmentView and to event tracking.
 * Booking is deferred: bookAppointment stores the item, time and notes and starts the base class's
 * credential and signup checks, and when the base class later calls onRetry the stored values are
 * replayed through bookWithViewModel. Times and cancellation each keep one Volley request in a
 * field, cancelling the held one before starting another. Every response and error path clears
 * that field and the loading flag before notifying the listener. Listener calls are guarded by
 * null checks because the base class clears the listener on pause.
 */
package app.booking.flow;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy;
import com.weldaza.fma.model.AddOrUpdateAppointmentsResponse;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.GetActiveSessionTimesResponse;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.Time;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.util.EventTracker;
import com.weldaza.fma.util.StringUtils2;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import n1.AnalyticsTracker;

import org.koin.java.KoinJavaComponent;

import app.gym.GymStore;

import y5.AppointmentRequest;
import y5.SessionTimesRequest;

import domain.BookingResult;

import l3.DateConverter;

import xe.ApiDateFormatter;

/**
 * The second type argument makes getListener() return an AppointmentView, so the appointment
 * callbacks below are called without casts.
 */
public class AppointmentBookingPresenter extends BaseLoginPresenter<AddOrUpdateAppointmentsResponse, AppointmentBookingPresenter.AppointmentView> {
    /**
     * Callbacks the screen implements on top of the inherited login callbacks. Booking failures
     * arrive through the inherited onError, while cancel failures use onRequestError and times
     * failures use onTimesError.
     */
    public interface AppointmentView extends PresenterCallback {
        void onBookingSuccess(Appointment appointment);
        void onPaymentRequired (Appointment appointment);
        void onRequestError (Exception exception);
        void onAppointmentCancelled (Appointment appointment);

        void onTimesLoaded(List<Time> times);
        void onTimesError(Exception exception);

        /**
         * Used only for the late-cancel warning, which is shown instead of an error.
         */
        void showMessage(@StringRes int messageResId);
    }

    /**
     * At most one times lookup is held; loadSessionTimes cancels the previous one, and both of its
     * callbacks set this back to null.
     */
    private SessionTimesRequest timesRequest;
    /**
     * Only the cancel path uses this field; a new cancel cancels any request still held here.
     */
    private AppointmentRequest bookingRequest;
    /**
     * Resolved from Koin on the first getValue(), and used only to report successful bookings and
     * cancellations.
     */
    private final Lazy<AnalyticsTracker> analyticsLazy = KoinJavaComponent.inject(AnalyticsTracker.class);
    /**
     * Performs the actual booking in bookWithViewModel and has its loading flag reset in
     * completeCancellation.
     */
    private AppointmentDetailViewModelLegacy detailViewModel;

    // Store pending booking params for retry
    private ScheduleItem pendingItem = null;
    /**
     * The three pending fields are set together in bookAppointment and cleared together in
     * bookWithViewModel; onRetry tests only pendingItem to decide whether a booking is waiting.
     */
    private LocalDateTime pendingTime = null;
    private String pendingNotes = null;

    /**
     * The Fragment and session go to the base class, which builds the credential and signup
     * helpers from them.
     */
    public AppointmentBookingPresenter (Fragment context, GymStore session, AppointmentView listener, AppointmentDetailViewModelLegacy detailViewModel) {
        super(context, session, listener);
        this.detailViewModel = detailViewModel;
    }

    /*
     * Loads the time options for the session type of the given schedule item.
     */
    public void loadSessionTimes(ScheduleItem item) {
        // Cancelling the held request first means only the newest lookup is tracked in
        // timesRequest.
        if (timesRequest != null) timesRequest.cancel();
        Integer sessionTypeId = item.getSessionType().getId();
        // The search window runs from the item's local start to its last bookable time, both
        // converted to Date for the request.
        Date minDateTime = DateConverter.toDate(item.getLocalStartDateTime());
        Date maxDateTime = DateConverter.toDate(item.getLocalBookableEndDateTime());
        timesRequest = new SessionTimesRequest(
                sessionTypeId,
                minDateTime,
                maxDateTime,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        timesRequest = null;
                        // Loading is cleared before the listener is told, so the view sees a
                        // finished state when it handles the error.
                        setLoading(false);

                        if (getListener() != null) {
                            getListener().onTimesError(error);
                        }
                    }
                },
                new Response.Listener<GetActiveSessionTimesResponse>() {
                    @Override
                    public void onResponse(GetActiveSessionTimesResponse response) {
                        AppointmentBookingPresenter.this.onTimesResponse(response);
                    }
                }
        );

        setLoading(true);
        timesRequest.start();
    }

    /*
     * Sends the request to cancel the appointment for a visit
     * @param visit Visit with the appointment to cancel.
     * @param lateCancel Whether or not a late cancel should be requested.
     */
    private void cancelAppointmentRequest(Visit visit, Boolean lateCancel) {
        // Starting a second cancel cancels any earlier cancel request still held.
        if(bookingRequest != null){
            bookingRequest.cancel();
        }

        long siteId;
        Location location = visit.getLocation();
        // The visit's own location site is used when present; the logged-in contact's site ID
        // string is parsed only as a fallback, and Long.parseLong throws NumberFormatException if
        // that string is not numeric.
        if(location != null && location.getSiteId() != null){
            siteId = Long.valueOf(location.getSiteId());
        }
        else{
            siteId = Long.parseLong(GymStore.getInstance(Application.requireInstance()).getContact().getSiteId());
        }

        bookingRequest = new AppointmentRequest(
                visit.getAppointmentID(),
                siteId,
                lateCancel,
                true,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bookingRequest = null;
                        setLoading(false);

                        if (getListener() != null) {
                            getListener().onRequestError(error);
                        }
                    }
                },
                response -> onCancelResponse(visit, lateCancel, response)
        );

        setLoading(true);
        bookingRequest.start();
    }

    /*
     * Fires once the booking result is available.
     * Notifies the listener and tracks the outcome; when payment is required, creates an
     * {@link Appointment} object from the booking request and our options.
     */
    private Unit onBookingResult(
            ScheduleItem item,
            LocalDateTime requestDateTime,
            String notes,
            BookingResult result
    ) {
        // Loading ends first on every outcome, before any listener call.
        setLoading(false);

        // Every branch below overwrites status, so the tracked event always carries one of Booked,
        // Payment Required, Invalid Time or Failed.
        String status = "";
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("staffID", String.valueOf(item.getStaff().getId()));
        eventParams.put("sessionTypeID", String.valueOf(item.getSessionType().getId()));
        // Logged in LocalDateTime's ISO-8601 text form.
        eventParams.put("startDateTime", requestDateTime.toString());

        if (result instanceof BookingResult.Success) {
            // Only a confirmed booking counts as a success for analytics.
            analyticsLazy.getValue().trackSuccess();
            status = "Booked";

            if (getListener() != null) {
                getListener().onBookingSuccess(((BookingResult.Success) result).getAppointment());
            }
        } else if (result instanceof BookingResult.PaymentRequired) {
            status = "Payment Required";

            if (getListener() != null) {
                // No appointment comes back when payment is required, so one is assembled from the
                // schedule item, the requested time in API date format and the notes, and passed
                // to onPaymentRequired.
                Appointment.Builder builder = new Appointment.Builder();
                builder.setSessionType(item.getSessionType());
                builder.setStaff(item.getStaff());
                builder.setStartDateTimeString(ApiDateFormatter.INSTANCE.format(DateConverter.toDate(requestDateTime)));
                builder.setNotes(notes);
                builder.setLocation(item.getLocation());

                if (getListener() != null) {
                    getListener().onPaymentRequired(builder.build());
                }
            }
        } else {
            // Any result that is not Success, PaymentRequired or InvalidTime is treated as a
            // Failure and cast to it.
            String errorMessage;
            if (result instanceof BookingResult.InvalidTime) {
                status = "Invalid Time";
                errorMessage = Application.requireInstance().getString(R.string.appointment_invalid_time);
            } else {
                status = "Failed";
                // With a non-empty session type name the failure text is placed in the
                // appointment_error_default template together with that name; otherwise the
                // failure message is shown as is. Both paths log the raw failure message.
                if (item.getSessionType().getName() != null && !item.getSessionType().getName().isEmpty()) {
                    BookingResult.Failure failure = (BookingResult.Failure) result;
                    eventParams.put("ErrorMessage", failure.getErrorMessage());
                    errorMessage = Application.requireInstance().getString(R.string.appointment_error_default,
                            item.getSessionType().getName(),
                            failure.getErrorMessage());
                } else {
                    BookingResult.Failure failure = (BookingResult.Failure) result;
                    eventParams.put("ErrorMessage", failure.getErrorMessage());
                    errorMessage = failure.getErrorMessage();
                }
            }

            if (getListener() != null) {
                // Booking errors go through the inherited onError, unlike cancel errors, which use
                // onRequestError.
                getListener().onError(new ApplicationException(errorMessage));
            }
        }
        eventParams.put("API response Status", status);
        EventTracker.getInstance().trackEvent("AddOrUpdateAppointments", eventParams);

        // The callback handed to the view model expects a Unit result, so this method returns
        // Unit.INSTANCE.
        return Unit.INSTANCE;
    }

    /*
     * Fires once the cancel listener has a result.
     * Either notifies the listener of the cancelled appointment
     * or gives a reason for failure.
     */
    private void onCancelResponse(Visit visit, Boolean lateCancel, AddOrUpdateAppointmentsResponse response){
        // The request is finished, so the field is cleared and loading ends before any branch
        // runs.
        bookingRequest = null;
        setLoading(false);

        Exception responseException = null;
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("appointmentID", String.valueOf(visit.getAppointmentID()));
        eventParams.put("isLateCancel", String.valueOf(lateCancel));
        // The API status string is logged for both success and failure.
        eventParams.put("API response Status", response.getStatus());

        if(response.isSuccess())
        {
            analyticsLazy.getValue().trackSuccess();

            if(getListener() != null){
                getListener().onAppointmentCancelled(response.getAppointment());
            }
        }
        else {
            // The response maps its failure to a string resource, which selects the message built
            // in the switch below.
            int errorResId = response.getHumanizedMessageResource();
            String errorMessage = null;
            String sessionTypeName = "";

            // The session type name for the message comes from the returned appointment when it
            // has one, otherwise from the visit's name.
            if (response.getAppointment() != null && response.getAppointment().getSessionType() != null) {
                sessionTypeName = response.getAppointment().getSessionType().getName();
            }
            else{
                sessionTypeName = visit.getName();
            }

            switch (errorResId) {
                // The late-cancel warning is shown as a plain message; errorMessage stays null, so
                // neither onRequestError nor an ErrorMessage parameter follows.
                case R.string.appointment_late_cancel_warning_msg:
                    if(getListener() != null){
                        getListener().showMessage(errorResId);
                    }
                    break;
                case R.string.appointment_error_default:
                    errorMessage = Application.requireInstance().getString(errorResId,
                            sessionTypeName,
                            response.getErrorString());
                    break;
                case R.string.appointment_invalid_time:
                    errorMessage = Application.requireInstance().getString(errorResId);
                    break;
                case R.string.appointment_no_payment:
                    errorMessage = Application.requireInstance().getString(errorResId,
                            sessionTypeName);
                    break;
                case R.string.class_error_client_already_booked:
                    errorMessage = Application.requireInstance().getString(errorResId);
                    break;
                case R.string.appointment_late_cancel_no_visits: {
                    GymStore session = GymStore.getInstance(Application.requireInstance());
                    // The gym's contact title names the business in the message, falling back to
                    // the app name when gym info or its contact is missing.
                    String gymName =
                            session.getGymInfo() != null && session.getGymInfo().getContact() !=
                                    null ? session.getGymInfo().getContact().getTitle() :
                                    Application.requireInstance().getString(R.string.bma_app_name);
                    errorMessage = Application.requireInstance().getString(errorResId,
                            sessionTypeName,
                            gymName);
                    break;
                }
                // An unrecognised resource leaves an empty message: onRequestError is still
                // called, but with a null exception because the emptiness check below skips
                // building one.
                default:
                    errorMessage = "";
            }

            // Null here means the warning branch already handled the response.
            if (errorMessage != null) {
                eventParams.put("ErrorMessage", errorMessage);
                if (!StringUtils2.isEmpty(errorMessage)) {
                    responseException = new ApplicationException(errorMessage);
                }

                if (getListener() != null) {
                    getListener().onRequestError(responseException);
                }
            }
        }

        // Tracked on every cancel response, successful or not, under its own event name.
        EventTracker.getInstance().trackEvent("AddOrUpdateAppointmentsCancel", eventParams);
    }

    /**
     * Fires once the times response has a value and passes the available
     * times to the listener.
     */
    private void onTimesResponse(GetActiveSessionTimesResponse response){
        // Clearing the field marks no lookup in flight, so the next loadSessionTimes has nothing
        // to cancel.
        timesRequest = null;
        setLoading(false);

        if(getListener() != null) {
            getListener().onTimesLoaded(response.getTimes());
        }
    }

    /**
     * Does not book yet: the arguments are stored and the base class's credential and signup
     * checks start. The booking is sent from onRetry once those checks succeed with an active,
     * complete signup flow.
     */
    public void bookAppointment(
            ScheduleItem item,
            LocalDateTime requestDateTime,
            String notes
    ) {
        pendingItem = item;
        pendingTime = requestDateTime;
        pendingNotes = notes;

        startLoading();
    }

    protected void bookWithViewModel(
            ScheduleItem item,
            LocalDateTime requestDateTime,
            String notes
    ) {
        // Loading stays on until onBookingResult clears it.
        setLoading(true);

        // Pending values are cleared before the call, so a later onRetry without a new
        // bookAppointment reports an error instead of booking twice.
        pendingItem = null;
        pendingTime = null;
        pendingNotes = null;

        // The callback captures the same arguments so the result handler can log them and build a
        // payment appointment.
        detailViewModel.bookAppointment(item, requestDateTime, notes, result -> onBookingResult(item, requestDateTime, notes, result));
    }

    /**
     * The booked visit the screen shows is loaded: nothing is left to send for it, the progress ends.
     */
    public void completeCancellation(Visit visit) {
        // Only the view model's loading flag is reset here; the presenter's own loading flag is
        // not changed.
        detailViewModel.setLoading(false);
    }

    /**
     * Cancels an appointment for a given visit.
     * @param visit Appointment visit to cancel
     * @param lateCancel Whether a late cancel should be requested
     */
    public void cancelAppointment(Visit visit, Boolean lateCancel) {
        // Cancelling skips the login check and sends the request at once.
        cancelAppointmentRequest(visit, lateCancel);
    }

    @Override
    public void onPause() {
        // The base onPause drops the listener, so results arriving later are ignored by the null
        // checks.
        super.onPause();
    }

    @Override
    public boolean isLoading() {
        return super.isLoading();
    }

    @Override
    protected void onRetry() {
        // pendingItem is non-null only between bookAppointment and the next bookWithViewModel.
        if (pendingItem != null) {
            bookWithViewModel(pendingItem, pendingTime, pendingNotes);
        } else {
            // If no booking pending, fail gracefully
            setLoading(false);
            if (getListener() != null) {
                // With nothing pending, the retry string resource is used as the error text.
                getListener().onError(new ApplicationException(
                        Application.requireInstance().getString(R.string.retry)
                ));
            }
        }
    }
}
