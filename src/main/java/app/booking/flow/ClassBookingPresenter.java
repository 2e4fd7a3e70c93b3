/*
 * Books classes for a client, either single classes or a recurring series. buildRecurringDates
 * expands chosen weekdays into concrete start times, loadClassSchedule fetches classes in a date
 * range, and its response handler keeps those whose start matches a generated time and books them.
 * Booking builds a ClassBookingRequest and then starts the inherited login check; when that check
 * calls onRetry the view is told to refresh, and retryBooking calls retry() on the stored request.
 * loadClassTypeSchedule separately fetches one class type's schedule. Each callback clears its
 * request field where it has one, ends loading, and notifies the view if a listener is still set.
 */
package app.booking.flow;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClassScheduleResponse;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.util.CalendarHelper;
import com.mindbodyonline.domain.ClassTypeObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.gym.GymStore;

import y5.ClassBookingRequest;
import y5.ClassScheduleRequest;
import y5.ClassTypeScheduleRequest;

/**
 * Presenter for class bookings.
 */
public class ClassBookingPresenter extends BaseLoginPresenter<AddClientsToClassesResponse, ClassBookingPresenter.ClassView> {
    /**
     * Load failures use onLoadError, while booking failures use the inherited onError.
     */
    public interface ClassView extends PresenterCallback {
        void onClassesBooked(Integer[] classIds, boolean sendEmail, AddClientsToClassesResponse response);
        void onClassScheduleLoaded (ClassSchedule classSchedule);
        void onRefresh();

        void onLoadError(Exception exception);
    }

    /**
     * Held so retryBooking can call it later; bookClasses builds it without starting it.
     */
    private ClassBookingRequest classBookingRequest;
    /**
     * At most one class lookup is tracked; loadClassSchedule cancels the previous one.
     */
    private ClassScheduleRequest classScheduleRequest;

    public ClassBookingPresenter(Fragment context, GymStore session, ClassView listener) {
        super(context, session, listener);
    }

    /**
     * Builds start times from startDate through the end of endDate's day for each enabled weekday,
     * at the class's start hour and minute, or at timeCal's earliest-time setting when the class
     * has no start time. It steps by weekCount weeks, or by weekCount × 4 weeks when weekOrMonth
     * is not the localised weeks label. Example: start on a Monday, Wednesday enabled, count 2,
     * weeks gives the first Wednesday on or after the start, then every other Wednesday. Dates are
     * grouped per weekday, not sorted.
     */
    public static List<Date> buildRecurringDates(String[] dow, String weekCountString, boolean[] dowEnabled,
                                                 String weekOrMonth, ClassSchedule classType, Date startDate, Date endDate) {
        List<Date> dates = new ArrayList<>();
        Calendar cal = new GregorianCalendar();
        Calendar timeCal = new GregorianCalendar();
        CalendarHelper.setToEarliestTime(timeCal);
        Calendar endCal = new GregorianCalendar();
        endCal.setTime(endDate);
        CalendarHelper.setToLatestTime(endCal);

        if(classType.getStartTime() != null) {
            timeCal.setTime(classType.getStartTime());
        }

        // Throws NumberFormatException on non-numeric text; the count must be positive, or the
        // loop below never moves cal past endCal.
        int weekCount = Integer.parseInt(weekCountString);

        String weekString = Application.requireInstance().getString(R.string.class_signup_weeks);

        // Compacts the enabled weekdays into selectedDow in their original order, so dowEnabled
        // needs at least as many entries as dow. For example, Mon, Tue, Wed with only the first
        // and last enabled gives Mon, Wed.
        String[] selectedDowTemp = new String[dow.length];
        int selectedTempCount = 0;

        for(int i = 0; i < dow.length; i++){
            if(dowEnabled[i]){
                selectedDowTemp[selectedTempCount] = dow[i];
                selectedTempCount++;
            }
        }

        String[] selectedDow = new String[selectedTempCount];
        System.arraycopy(selectedDowTemp, 0, selectedDow, 0, selectedTempCount);

        for(String selectedDayOfWeek : selectedDow){
            cal.setTime(startDate);
            CalendarHelper.setToEarliestTime(cal);
            cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));

            // Moves forward to the first matching weekday, staying put when startDate already
            // falls on it.
            advanceToWeekday(cal, selectedDayOfWeek);

            while(cal.compareTo(endCal) <= 0){
                dates.add(cal.getTime());

                // The comparison is against the localised resource string, so weekOrMonth must be
                // exactly that text to step by weeks.
                if(weekString.equals(weekOrMonth)){
                    cal.add(Calendar.WEEK_OF_YEAR, weekCount);
                }
                else{
                    cal.add(Calendar.WEEK_OF_YEAR, weekCount * 4);
                }
            }
        }

        return dates;
    }

    /*
     * Returns whether a given collection of dates contains the start time for a given
     * class.
     * @param data Class data with a start time to check for.
     * @param dates Collection of dates to check against.
     * @return True if the start time is contained in the dates.
     */
    public static boolean containsStartTime(ClassData data, List<Date> dates){
        // Seconds and milliseconds are zeroed so a class start can equal dates that carry none;
        // the match is exact Date equality.
        Date time = data.getStartDateTime();
        Calendar timeCal = new GregorianCalendar();
        timeCal.setTime(time);
        timeCal.set(Calendar.SECOND, 0);
        timeCal.set(Calendar.MILLISECOND, 0);

        boolean ret = false;
        for(Date date : dates){
            // Stops at the first equal date; an empty list gives false.
            ret |= timeCal.getTime().equals(date);
            if(ret) break;
        }

        return ret;
    }

    /*
     * Fires when the classes are available and books all classes
     * that match the dates the user selected.
     */
    private void onClassesResponse(Integer classScheduleId, List classDates, GetClassesResponse response) {
        // The lookup is done, so the field is cleared; loading stays on when a booking follows.
        classScheduleRequest = null;
        List<ClassData> classes = response.getClasses();
        List<ClassData> matchingClasses = new ArrayList<>();

        if(classes.size() > 0) {
            for (ClassData aClass : classes) {
                // A null schedule ID accepts classes from any schedule; otherwise the class must
                // belong to that schedule, and in both cases it must start at one of the chosen
                // dates.
                if ((classScheduleId == null || classScheduleId.equals(aClass.getClassScheduleId())) && containsStartTime(aClass, classDates)) {
                    matchingClasses.add(aClass);
                }
            }
        }

        // Sorting by date makes the ID array chronological.
        Collections.sort(matchingClasses, GetClassesResponse.getClassDataComparatorByDate());

        Integer[] classIds = new Integer[matchingClasses.size()];
        for(int i = 0; i < classIds.length; i++){
            classIds[i] = matchingClasses.get(i).getId();
        }

        if(classIds.length > 0){
            // Matched classes are booked with createCreditCard false and sendEmail true, which
            // again waits on the login check.
            bookClasses(classIds, false, true);
        }
        else{
            // No matches becomes a load error with the no-classes message.
            Exception exception = new ApplicationException(Application.requireInstance().getString(R.string.dialog_no_classes_detected));
            setLoading(false);

            if(getListener() != null) {
                getListener().onLoadError(exception);
            }
        }
    }

    /*
     * Fires when the class request gives an error and notifies the listener.
     */
    private void onClassesError(VolleyError error) {
        classScheduleRequest = null;
        setLoading(false);

        if(getListener() != null){
            getListener().onLoadError(error);
        }
    }

    /**
     * Fires whenever the booking request gives an error and passes it to the listener.
     * @param error Booking error.
     */
    private void onBookError(VolleyError error) {
        classBookingRequest = null;
        setLoading(false);

        if(getListener() != null){
            getListener().onError(error);
        }
    }

    private void onBookResponse(Integer[] classIds, boolean sendEmail, AddClientsToClassesResponse response) {
        classBookingRequest = null;
        setLoading(false);

        if(getListener() != null){
            getListener().onClassesBooked(classIds, sendEmail, response);
        }
    }

    private void onClassScheduleResponse(GetClassScheduleResponse response) {
        // No request field is cleared here, because loadClassTypeSchedule does not keep its
        // request.
        setLoading(false);

        // A failed response and a missing schedule both become the no-classes load error.
        if(response.isSuccess() && response.getClassSchedule() != null){
            if(getListener() != null){
                getListener().onClassScheduleLoaded(response.getClassSchedule());
            }
        }
        else {
            if(getListener() != null){
                Exception exception = new ApplicationException(Application.requireInstance().getString(R.string.dialog_no_classes_detected));
                getListener().onLoadError(exception);
            }
        }
    }

    /**
     * Fires whenever the class type schedule check fails.
     * @param error Error encountered when requesting class type schedule.
     */
    private void onScheduleError(VolleyError error) {
        classScheduleRequest = null;
        setLoading(false);

        if(getListener() != null){
            getListener().onLoadError(error);
        }
    }

    /**
     * Compares the default-locale short weekday name from %ta with dow, ignoring case, one day at
     * a time; dow must be such a name or the loop never ends.
     */
    private static void advanceToWeekday (Calendar cal, String dow){
        String calDow = String.format("%ta", cal.getTime());

        while(!calDow.equalsIgnoreCase(dow)){
            cal.add(Calendar.DAY_OF_MONTH, 1);
            calDow = String.format("%ta", cal.getTime());
        }
    }

    /**
     * Loads the classes of a given class type that fall on the given dates.
     */
    public void loadClassSchedule(GymStore session, List<Date> classDates, Date minDate,
                                  Date maxDate, Integer classTypeId, Integer classScheduleIdIn) {
        if(classScheduleRequest != null){
            classScheduleRequest.cancel();
        }

        GymSettings gymSettings = session.getGymInfo() != null ? session.getGymInfo().getSettings() : null;
        // Workshops are hidden only when settings exist and say not to show them in the classes
        // tab.
        boolean hideWorkshops = gymSettings != null ? !gymSettings.getShowWorkshopsInClassesTab() : false;

        setLoading(true);

        /*
         * This is the request that gets the available classes to add to the course that
         * was selected above.
         */
        classScheduleRequest = new ClassScheduleRequest(
                hideWorkshops,
                true,
                minDate,
                maxDate,
                classTypeId,
                exception -> ClassBookingPresenter.this.onClassesError(exception),
                response -> ClassBookingPresenter.this.onClassesResponse(
                        classScheduleIdIn,
                        classDates,
                        response)
        );
        classScheduleRequest.start();
    }

    /*
     * Fires off the request to book classes for the client. Handles logging in first
     * if necessary.
     */
    public void bookClasses(final Integer[] classIds, final boolean createCreditCard, final boolean sendEmail) {
        // The request is built but not started here; startLoading runs the login check, and
        // retryBooking is the shown call that invokes the request.
        setLoading(true);
        classBookingRequest = new ClassBookingRequest(
            classIds,
            createCreditCard,
            sendEmail,
            exception -> ClassBookingPresenter.this.onBookError(exception),
            response -> ClassBookingPresenter.this.onBookResponse(classIds, createCreditCard, response)
        );

        startLoading();
    }

    public void retryBooking(){
        setLoading(true);

        // Reuses the request built by the last bookClasses; without one, loading ends and the view
        // gets an error with the retry text.
        if(classBookingRequest != null){
            classBookingRequest.retry();
        }
        else{
            setLoading(false);

            if(getListener() != null) {
                getListener().onError(new ApplicationException(Application.requireInstance().getString(R.string.retry)));
            }
        }
    }

    /**
     * Loads the schedule for a given class type.
     */
    public void loadClassTypeSchedule(ClassTypeObject classType){
        Integer classTypeId = classType.getClassTypeId();
        setLoading(true);
        // This request is not stored, so a later call cannot cancel it.
        new ClassTypeScheduleRequest(
                classTypeId,
                classType.getStartDate(),
                classType.getEndDate(),
                exception -> ClassBookingPresenter.this.onScheduleError(exception),
                response -> ClassBookingPresenter.this.onClassScheduleResponse(response)
        ).start();
    }

    @Override
    protected void onRetry() {
        // After the login check succeeds, loading ends and the view is asked to refresh instead of
        // booking directly.
        setLoading(false);

        if(getListener() != null) {
            getListener().onRefresh();
        }
    }
}
