/*
 * Wraps the appointment returned after an add or update request and turns its first message into a
 * string resource and a success flag. getErrorString and getHumanizedMessageResource both read
 * only the first message, and isSuccess adds the appointment's action state to the base status.
 */
package com.weldaza.fma.model;

import com.weldaza.akrfitness.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddOrUpdateAppointmentsResponse extends BaseMindBodyResponse
{

	private Appointment appointment;

	public Appointment getAppointment()
	{
		return appointment;
	}

	public String getErrorString()
	{
		String message = "";
		// Returns an empty string rather than null when there is no appointment or it carries no
		// messages.
		if (appointment != null && !appointment.getMessages().isEmpty())
		{
			message = appointment.getMessages().get(0);
		}
		return message;
	}

	@Override
	public int getHumanizedMessageResource() {

		String message = null;
		if (appointment != null && !appointment.getMessages().isEmpty()) {
			message = appointment.getMessages().get(0);
		}

		if (message != null) {
			// DOTALL lets the text around the phrase span several lines; the other patterns must
			// match within one line.
			Pattern alreadyBookedPattern = Pattern.compile("(.*) Already booked (.*)", Pattern.DOTALL);

			Matcher alreadyBookedMatcher = alreadyBookedPattern.matcher(message);

			// depending on the error display the correct string
			if (Pattern.matches("(.*) Needs payment (.*)", message)) {
				return R.string.appointment_no_payment;

			}
			else if (alreadyBookedMatcher.matches()) {
				return R.string.class_error_client_already_booked;
			}
			else if (Pattern.matches("AppointmentScheduleID - The AppointmentScheduleID is required." ,message)) {
				return R.string.appointment_invalid_time;
			}
			else if (Pattern.matches("(.*) Appointment is outside of cancelation window.", message)) {
				return R.string.appointment_late_cancel_warning_msg;
			}
			else if (Pattern.matches(".*Appointment has no associated visit.*", message) ||
					Pattern.matches(".*Consumer users may not cancel these type of appointments.*", message)) {
				return R.string.appointment_late_cancel_no_visits;
			}
			else {
				// Any unrecognised message gets the generic appointment error; the base resource
				// is used only when there is no message at all.
				return R.string.appointment_error_default;
			}
		}
		// use default error message if nothing was found
		return super.getHumanizedMessageResource();
	}

	@Override
	public boolean isSuccess()
	{
		if (!super.isSuccess())
		{
			return false;
		}

		// A response the base class reports as successful still fails when the appointment's
		// action failed or did nothing.
		return !appointment.isActionFailed() && !appointment.isActionNone();
	}

	public void setAppointment(Appointment appointment)
	{
		this.appointment = appointment;
	}

	@Override
	public String toString()
	{
		return "AddOrUpdateAppointmentsResponse [appointment=" + appointment + ", getStatus()=" + getStatus()
				+ ", getMessage()=" + getMessage() + ", getXmlDetail()=" + getXmlDetail() + ", getResultCount()="
				+ getResultCount() + ", getCurrentPageIndex()=" + getCurrentPageIndex() + ", getTotalPageCount()="
				+ getTotalPageCount() + "]";
	}

}
