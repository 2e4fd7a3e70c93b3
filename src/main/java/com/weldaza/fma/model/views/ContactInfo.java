/*
 * Describes one contact row with mutable fields that are filled in through setters; every field is
 * null until set.
 */
package com.weldaza.fma.model.views;

import android.view.View;

/** One row of a location's contact screen: what it shows, its kind and what a tap on it does. */
public class ContactInfo {
    public enum ContactInfoType { ContactLogo, ContactHours, ContactNormal, ContactPhone, ContactEmail, ContactButton }

    /**
     * Whoever handles a row's action implements this. The handler gets the tapped view and this
     * row, so one listener can serve several rows.
     */
    public interface ContactItemActionClickListener {
        void onContactItemActionClick(View view, ContactInfo info);
    }

    private String info;
    private String title;
    private ContactInfoType type;
    private ContactItemActionClickListener actionListener;

    public String getInfo() { return info; }

    public void setInfo(String info) { this.info = info; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public ContactInfoType getType() { return type; }

    public void setType(ContactInfoType type) { this.type = type; }

    public ContactItemActionClickListener getActionListener() { return actionListener; }

    public void setActionListener(ContactItemActionClickListener actionListener) { this.actionListener = actionListener; }
}
