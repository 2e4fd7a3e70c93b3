/*
 * Holds the classes returned by a class query, with a comparator that orders them by start time
 * and a mapping from cancellation errors to string resources. The resource lookup prefers a
 * message attached to the first class over the response's own message before matching it against
 * known texts.
 */
package com.weldaza.fma.model;

import com.weldaza.akrfitness.R;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class GetClassesResponse extends BaseMindBodyResponse
{

	private List<ClassData> classes;

	/**
	 * static method used for comparisons used to sort in ascending order
	 * 
	 * @return comparator ordering by start date, classes without a start date last
	 */
	public static Comparator<ClassData> getClassDataComparatorByDate()
	{
		// Classes without a start time sort after dated ones and tie with each other; for example
		// null, 10:00 and 09:00 order as 09:00, 10:00, null.
		return new Comparator<ClassData>()
		{
			@Override
			public int compare(ClassData cd1, ClassData cd2)
			{

				if (cd1.getStartDateTime() == null && cd2.getStartDateTime() == null)
				{
					return 0;
				}
				else if (cd1.getStartDateTime() == null && cd2.getStartDateTime() != null)
				{
					return 1;
				}
				else if (cd1.getStartDateTime() != null && cd2.getStartDateTime() == null)
				{
					return -1;
				}
				else
				{
					return (cd1.getStartDateTime().compareTo(cd2.getStartDateTime()));
				}
			}
		};
	}

	public List<ClassData> getClasses()
	{
		return classes;
	}

	@Override
	public int getHumanizedMessageResource() {
		// The response-level message is kept only when the class list is null or empty.
		String message = getMessage();

		if (getClasses() != null && !getClasses().isEmpty()) {
			ClassData classData = getClasses().get(0);
			// When the first class has clients, only the first client's messages count, even if
			// the class has its own; a missing message becomes an empty string, which matches
			// neither pattern below and so falls to the base resource.
			if (classData.getClients() != null && !classData.getClients().isEmpty()) {
				List<String> messages = classData.getClients().get(0).getMessages();
				if (messages !=null && !messages.isEmpty()) {
					message = messages.get(0);
				}
				else {
					message = "";
				}
			}
			else {
				List<String> messages = classData.getMessages();
				if (messages !=null && !messages.isEmpty()) {
					message = messages.get(0);
				}
				else {
					message = "";
				}
			}
		}

		if (Pattern.matches("User does not have permisions to cancel visits.", message)) {
			return R.string.class_cancel_not_allowed;
		}
		else if (Pattern.matches(".*Cancellation is outside allowed window.", message)) {
			return R.string.class_late_cancel_warning_msg;
		}
		else {
			// can't find a specific message
			return super.getHumanizedMessageResource();
		}
	}

	public void setClasses(List<ClassData> classes)
	{
		this.classes = classes;
	}

	@Override
	public String toString()
	{
		return "GetClassesResponse [classes=" + classes + ", getStatus()=" + getStatus() + ", getMessage()="
				+ getMessage() + ", getXmlDetail()=" + getXmlDetail() + ", getResultCount()=" + getResultCount()
				+ ", getCurrentPageIndex()=" + getCurrentPageIndex() + ", getTotalPageCount()=" + getTotalPageCount()
				+ "]";
	}

}
