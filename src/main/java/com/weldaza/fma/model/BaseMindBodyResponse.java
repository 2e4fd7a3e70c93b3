/*
 * Holds the status, message and paging fields shared by the backend reply models, which the
 * response subclasses extend with their own payloads. Success is decided from the status text
 * alone. The humanized message resource defaults to the empty message, and subclasses override it
 * with pattern matching on their own messages.
 */
package com.weldaza.fma.model;

import com.weldaza.akrfitness.R;

public class BaseMindBodyResponse
{
	/**
	 * Compared ignoring case in isSuccess, so "success" or "SUCCESS" also count.
	 */
	public static final String STATUS_SUCCESS = "Success";

	public static final String XML_DETAIL_BASIC = "Basic";
	public static final String XML_DETAIL_FULL = "Full";
	public static final String XML_DETAIL_BARE = "Bare";

	/**
	 * Paging fields default to zero until set.
	 */
	private int currentPageIndex;
	private String errorCode;
	private String message;
	private int resultCount;
	private String status;
	private int totalPageCount;
	private String xmlDetail;

	public int getCurrentPageIndex()
	{
		return currentPageIndex;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Attempts to match a known error message from the backend provider and maps to either a localized string, or a
	 * default empty value.
	 *
	 * @return Either mapped string or empty value
	 */
	public int getHumanizedMessageResource() {
		// Unmapped message error
		return R.string.empty_message;
	}

	public String getMessage()
	{
		return message;
	}

	public int getResultCount()
	{
		return resultCount;
	}

	public String getStatus()
	{
		return status;
	}

	public int getTotalPageCount()
	{
		return totalPageCount;
	}

	public String getXmlDetail()
	{
		return xmlDetail;
	}

	public boolean isSuccess()
	{
		// Calling equalsIgnoreCase on the constant keeps a null status from throwing; it simply
		// counts as not successful.
		return (STATUS_SUCCESS.equalsIgnoreCase(status));
	}

	public void setCurrentPageIndex(int currentPageIndex)
	{
		this.currentPageIndex = currentPageIndex;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setResultCount(int resultCount)
	{
		this.resultCount = resultCount;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setTotalPageCount(int totalPageCount)
	{
		this.totalPageCount = totalPageCount;
	}

	public void setXmlDetail(String xmlDetail)
	{
		this.xmlDetail = xmlDetail;
	}
}
