/*
 * Models the reply to adding or updating a client, adding the returned client record to the shared
 * status fields. The client's messages drive both the humanized resource, where one required-field
 * pattern gets its own string, and the merged error text, which falls back to the response
 * message.
 */
package com.weldaza.fma.model;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.util.StringUtils2;

import java.util.regex.Pattern;

public class AddOrUpdateClientResponse extends BaseMindBodyResponse{

    private Client client;

    public Client getClient() {
        return client;
    }

    @Override
    public int getHumanizedMessageResource() {
        // With no client messages, the base resource, the empty message, is used.
        if (client == null || client.getMessages() == null || client.getMessages().size() == 0) {
            return super.getHumanizedMessageResource();
        }
        String message = getClient().getMessages().get(0);
        // The whole first message must match; e.g. "First name is required." maps to the profile
        // error, while other text falls back to the base resource.
        if (Pattern.matches("(.*) is required.", message)) {
        	return R.string.profile_updatemyinfo_error_humanized_error;
        }
        return super.getHumanizedMessageResource();
    }
    
    public String getMergedErrors()
    {
    	StringBuilder sb = new StringBuilder();
    	
    	// Client messages take priority, each ending in a line break; the response message is used
    	// only when there are none, and an empty string results when neither exists.
    	if(client != null && client.getMessages() != null && client.getMessages().size() > 0)
    	{
        	for(String s : client.getMessages())
        	{
        		sb.append(s);
        		sb.append("\n");
        	}
    	}
    	else if(StringUtils2.isNotEmpty(getMessage()))
    	{
    		sb.append(getMessage());
    	}
    	
    	return sb.toString();
    }

    public void setClient(Client client) {
        this.client = client;
    }

	@Override
	public String toString() {
		return "AddOrUpdateClientResponse [client=" + client + ", getStatus()=" + getStatus() + ", getMessage()="
				+ getMessage() + ", getXmlDetail()=" + getXmlDetail() + ", getResultCount()=" + getResultCount()
				+ ", getCurrentPageIndex()=" + getCurrentPageIndex() + ", getTotalPageCount()=" + getTotalPageCount()
				+ "]";
	}
}
