/*
 * Models the reply to a request that books clients into classes: a list of per-class results on
 * top of the shared status fields. Failed classes are picked out first, and only when the overall
 * status is not a success. The humanized message and the merged error text both work from that
 * subset. The humanized message takes one raw message from the first failed class and maps it
 * through a chain of regular expressions to a string resource, falling back to the empty message.
 */
package com.weldaza.fma.model;

import androidx.annotation.StringRes;

import com.weldaza.akrfitness.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddClientsToClassesResponse extends BaseMindBodyResponse
{
	/**
	 * Per-class results; stays null until set, which the filtering and merging methods treat as no
	 * classes.
	 */
	private List<ClassData> classes;

	/**
	 * Attempts to match the {@link ClassData} messages to known MindBody responses, then returns a string resource
	 * mapping on matches, or fallback generic message.
	 *
	 * @param message The string message coming directly from the response
	 * @return {@code int} mapping based on supplied message
	 */
	@StringRes
	public static int convertMessageToStringResource(String message) {
		// A null message skips every pattern and falls through to the empty message resource.
		if (message != null) {

			// Only this pattern and the two below are compiled with DOTALL, so their wildcards can
			// span line breaks; the already-booked text must be followed by a line break to match,
			// so the bare sentence alone does not match.
			Pattern alreadyBookedPattern = Pattern.compile("Client is already booked at this time\n.*", Pattern.DOTALL);
			Pattern needSetvicePattern = Pattern.compile("Client needs a service(.*)", Pattern.DOTALL);
			Pattern outsideSchedulerWindowPattern = Pattern.compile("(.*)Client is outside scheduling window\\.(.*)",
					Pattern.DOTALL);

			// All three matchers are built up front but only evaluated with matches() in the
			// branch order below, so the first matching branch wins.
			Matcher alreadyBookedMatcher = alreadyBookedPattern.matcher(message);
			Matcher needSetvicePatternMatcher = needSetvicePattern.matcher(message);
			Matcher outsideSchedulerWindowPatternMatcher = outsideSchedulerWindowPattern.matcher(message);

			// depending on the error display the correct string
			if (Pattern.matches("ClientID (.*) has no available payments for ClassID (.*)", message) ||
				needSetvicePatternMatcher.matches()) {

				// The Pattern.matches checks must cover the whole message and, lacking DOTALL,
				// stop at line breaks; e.g. "ClientID 5 has no available payments for ClassID 9"
				// matches here, as does "Client needs a service" followed by anything.
				return R.string.class_error_no_payment_options;

			}
			else if (outsideSchedulerWindowPatternMatcher.matches()) {
				return R.string.class_error_outside_schedule_window;
			}
			else if (Pattern
					.matches("(.*) Class prereq ClassID: (.*) - Client does not meet the prereqs for this class.",
							message)) {
				return R.string.class_error_client_dont_meet_prereqs;
			}
			else if (Pattern.matches("(.*) in waitlist - Client is already in waitlist.", message)) {
				return R.string.class_error_client_already_in_waitlist;
			}
			else if (Pattern.matches("Scheduling Hours conflict, could not book class", message)) {
				// A scheduling-hours conflict shares the outside-window resource with the earlier
				// branch.
				return R.string.class_error_outside_schedule_window;
			}
			else if (alreadyBookedMatcher.matches()) {
				return R.string.class_error_client_already_booked;
			}
		}
		// unless matched above, just display the generic message string
		return R.string.empty_message;
	}

	public List<ClassData> getClasses()
	{
		return classes;
	}

	/**
	 * gets all classes that contain error messages
	 *
	 * @return list of classes with error messages
	 */
	public List<ClassData> getClassesWithFailedAction()
	{
		// A fresh list is returned on every call, empty when classes is null.
		List<ClassData> classDataWithErrorMessage = new ArrayList<>();

		if (classes != null)
		{
			for (ClassData cd : classes)
			{
				if (cd.hasFailedAction())
				{
					// The overall status is checked per item, so a response reported as a success
					// yields an empty list even if some classes report failed actions.
					if (!isSuccess())
					{
						classDataWithErrorMessage.add(cd);
					}
				}
			}
		}

		return classDataWithErrorMessage;
	}

	@Override
	public int getHumanizedMessageResource() {
		// Only the first failed class is consulted; its first client's first message wins over the
		// class's own first message.
		List<ClassData> classesWithFailedActions = getClassesWithFailedAction();

		ClassData classData = null;
		if (classesWithFailedActions.size() > 0) {
			classData = classesWithFailedActions.get(0);
		}

		String message = null;
		if (classData != null && classData.getClients() != null && !classData.getClients().isEmpty()
				&& classData.getClients().get(0).getMessages() != null && !classData.getClients().get(0).getMessages().isEmpty()) {
			message = classData.getClients().get(0).getMessages().get(0);
		}
		else if (classData != null && classData.getMessages() != null && classData.getMessages().size() > 0) {
			message = classData.getMessages().get(0);
		}

		// When neither source has a message, null is passed and the empty message resource comes
		// back.
		return convertMessageToStringResource(message);
	}

	public String getMergedErrorMessages()
	{
		// Dates use the default locale's short format as a prefix before each failed class's
		// messages.
		DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT);
		StringBuilder sb = new StringBuilder();

		for (ClassData cd : getClassesWithFailedAction())
		{
			if (cd.getStartDateTime() != null)
			{
				sb.append(sdf.format(cd.getStartDateTime()));
				sb.append(": ");
			}
			if (cd.getMessages() != null && cd.getMessages().size() > 0)
			{
				for (String s : cd.getMessages())
				{
					sb.append(s);
					sb.append("\n");
				}
			}
			if (cd.getClients() != null && cd.getClients().size() > 0)
			{
				// Only the first client's messages are appended, after the class messages.
				for (String s : cd.getClients().get(0).getMessages())
				{
					sb.append(s);
					sb.append("\n");
				}
			}
		}

		// replace collapses non-overlapping pairs in one pass, so two line breaks become one while
		// three become two.
		return sb.toString().replace("\n\n", "\n");
	}

	public void setClasses(List<ClassData> classes)
	{
		this.classes = classes;
	}

	@Override
	public String toString()
	{
		return "AddClientToClassResponse [classes=" + classes + ", getStatus()=" + getStatus() + ", getMessage()="
				+ getMessage() + ", getXmlDetail()=" + getXmlDetail() + ", getResultCount()=" + getResultCount()
				+ ", getCurrentPageIndex()=" + getCurrentPageIndex() + ", getTotalPageCount()=" + getTotalPageCount()
				+ ", isSuccess()=" + isSuccess() + "]";
	}

}
