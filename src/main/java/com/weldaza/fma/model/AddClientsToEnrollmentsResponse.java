/*
 * Holds the enrollment results returned after trying to add clients to classes, and maps the first
 * failure among them to a string resource. getHumanizedMessageResource filters the enrollments
 * through getClassesWithFailedAction, reads the first message of the first client of the first
 * failing entry, and tests it against known message patterns in a fixed order, deferring to the
 * base class when none applies.
 */
package com.weldaza.fma.model;

import com.weldaza.akrfitness.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddClientsToEnrollmentsResponse extends BaseMindBodyResponse
{

	private List<ClassSchedule> enrollments;

	/**
	 * gets all classes that contain error messages
	 * 
	 * @return list of classes with error messages
	 */
	public List<ClassSchedule> getClassesWithFailedAction()
	{
		// A new list is built on each call, so the result is never null; an unset enrollments list
		// yields an empty list.
		List<ClassSchedule> classDataWithErrorMessage = new ArrayList<ClassSchedule>();

		if (enrollments != null)
		{
			for (ClassSchedule cd : enrollments)
			{
				if (cd.hasFailedAction())
				{
					classDataWithErrorMessage.add(cd);
				}
			}
		}

		return classDataWithErrorMessage;
	}

	public List<ClassSchedule> getEnrollments()
	{
		return enrollments;
	}

	@Override
	public int getHumanizedMessageResource()
	{
		List<ClassSchedule> classesWithFailedActions = getClassesWithFailedAction();

		if (classesWithFailedActions != null && classesWithFailedActions.size() > 0)
		{
			ClassSchedule classData = classesWithFailedActions.get(0);

			String message = null;
			// Only the first message of the first client is examined; with no messages, message
			// stays null and the base resource is used.
			if (!classData.getClients().isEmpty() && classData.getClients().get(0).getMessages() != null
					&& !classData.getClients().get(0).getMessages().isEmpty())
			{
				message = classData.getClients().get(0).getMessages().get(0);
			}

			if (message != null)
			{
				// DOTALL lets the trailing .* run over further lines, so any text after the first
				// line still matches.
				Pattern alreadyBookedPattern = Pattern.compile("Client is already booked at this time\n.*",
						Pattern.DOTALL);

				// Each Pattern.matches call must match the whole message, and without DOTALL its
				// dots stop at line breaks; this matcher is tested only after every other pattern.
				Matcher alreadyBookedMatcher = alreadyBookedPattern.matcher(message);

				// depending on the error display the correct string
				if (Pattern.matches("ClientID (.*) has no available payments for ClassID (.*)", message))
				{
					return R.string.class_error_no_payment_options;

				}
				else if ((Pattern.matches("ClassID: (.*) - Client is outside scheduling window.", message)
						|| Pattern
								.matches("Client is outside scheduling window.\n.*Client is outside scheduling window.\n.*", message)))
				{
					// Accepts either the single-line ClassID form or a message where the window
					// notice repeats on two lines.
					return R.string.class_error_outside_schedule_window;
				}
				else if (Pattern.compile("Client does not meet the prereqs for this class").matcher(message).find())
				{
					// Reached when the phrase appears anywhere in the message, since find is used
					// instead of a whole-string match.
					return R.string.class_error_client_dont_meet_prereqs;
				}
				else if (Pattern.matches("(.*) in waitlist - Client is already in waitlist.", message))
				{
					return R.string.class_error_client_already_in_waitlist;
				}
				else if (Pattern.matches("(.*)capacity has been reached.\n.* capacity has been reached.\n(.*)", message))
				{
					return R.string.class_event_full;
				}
				else if (alreadyBookedMatcher.matches())
				{
					return R.string.class_error_client_already_booked;
				}
			}
		}
		// Reached with no failing entry, no message, or a message matching none of the patterns.
		return super.getHumanizedMessageResource();
	}

	public void setEnrollments(List<ClassSchedule> enrollments)
	{
		this.enrollments = enrollments;
	}

	@Override
	public String toString()
	{
		return "AddClientsToEnrollmentsResponse [enrollments=" + enrollments + ", getStatus()=" + getStatus()
				+ ", getMessage()=" + getMessage() + ", getXmlDetail()=" + getXmlDetail() + ", getResultCount()="
				+ getResultCount() + ", getCurrentPageIndex()=" + getCurrentPageIndex() + ", getTotalPageCount()="
				+ getTotalPageCount() + ", isSuccess()=" + isSuccess() + "]";
	}

}
