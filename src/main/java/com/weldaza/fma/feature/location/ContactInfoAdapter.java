/*
 * Renders a list of ContactInfo entries as rows, choosing one of three row layouts from each
 * entry's type. getView inflates a layout only when no recycled view is supplied. initViewHolder
 * then caches the row's child views in a holder stored as the view tag, and bindView fills that
 * holder on every call. Button, email and phone entries share one layout whose button gets a
 * colour and icon chosen by matching substrings in the entry's info text. Logo entries show an
 * optional action button, and the remaining types show info and title text; clicks go to the
 * entry's own action listener.
 */
package com.weldaza.fma.feature.location;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.views.ContactInfo;
import com.weldaza.fma.util.ButtonColors;
import com.weldaza.fma.util.ThemeColors;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class ContactInfoAdapter extends ArrayAdapter<ContactInfo> {

    public ContactInfoAdapter(Context context, List<ContactInfo> items) {
        // The layout resource is 0 because getView inflates each row layout itself instead of
        // relying on the base class.
        super(context, 0, items);
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, so a row handed back for reuse comes from rows of the
        // same type and carries the holder class that bindView casts to.
        return ContactInfo.ContactInfoType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        final ContactInfo item = getItem(position);
        // A null item yields -1, which AdapterView treats as a type whose views are not recycled;
        // getView then falls through to the default row layout.
        return item == null ? -1 : item.getType().ordinal();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Context context = getContext();
        // Only a fresh row needs inflating and a holder; a recycled row already carries its holder
        // tag from the same view type.
        if (view == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            final int type = getItemViewType(position);
            if (type == ContactInfo.ContactInfoType.ContactButton.ordinal() ||
                    type == ContactInfo.ContactInfoType.ContactEmail.ordinal() ||
                    type == ContactInfo.ContactInfoType.ContactPhone.ordinal()) {
                view = layoutInflater.inflate(R.layout.contact_extra_row, parent, false);
            } else if (type == ContactInfo.ContactInfoType.ContactLogo.ordinal()) {
                view = layoutInflater.inflate(R.layout.contact_logo_row, parent, false);
            } else {
                view = layoutInflater.inflate(R.layout.contact_row, parent, false);
            }

            // Must run before bindView, which reads the holder back from the tag and casts it
            // according to the view type.
            initViewHolder(view, type);
        }

        bindView(position, view);

        return view;
    }

    /**
     * Both holder kinds look up the same three ids and differ only in the button's declared type,
     * so the extra-row layout's button must be a MaterialButton for the assignment here to
     * succeed.
     */
    private void initViewHolder(View view, int type) {
        if (type == ContactInfo.ContactInfoType.ContactButton.ordinal() ||
                type == ContactInfo.ContactInfoType.ContactEmail.ordinal() ||
                type == ContactInfo.ContactInfoType.ContactPhone.ordinal()) {
            ContactExtraViewHolder holder = new ContactExtraViewHolder();
            holder.button = view.findViewById(R.id.button);
            holder.contactInfo = view.findViewById(R.id.contact_info);
            holder.contactTitle = view.findViewById(R.id.contact_title);
            view.setTag(holder);
        } else {
            ContactViewHolder holder = new ContactViewHolder();
            holder.button = view.findViewById(R.id.button);
            holder.contactInfo = view.findViewById(R.id.contact_info);
            holder.contactTitle = view.findViewById(R.id.contact_title);
            view.setTag(holder);
        }
    }

    private void bindView(int position, View view) {
        final ContactInfo item = getItem(position);
        if (item == null) {
            return;
        }

        @ColorRes int color;
        // Zero means no icon; only the final else branch below leaves it at zero.
        @DrawableRes int drawable = 0;

        int viewType = getItemViewType(position);
        if (viewType == ContactInfo.ContactInfoType.ContactButton.ordinal() ||
                viewType == ContactInfo.ContactInfoType.ContactEmail.ordinal() ||
                viewType == ContactInfo.ContactInfoType.ContactPhone.ordinal()) {
            ContactExtraViewHolder holder = (ContactExtraViewHolder) view.getTag();
            String info = item.getInfo();
            // Tests run in order and the first substring found picks both colour and icon, so info
            // containing two listed substrings gets the earlier one. Text matching none gets the
            // default action colour and no icon.
            if (info.contains("facebook")) {
                color = R.color.facebook;
                drawable = R.drawable.ic_facebook_24;
            } else if (info.contains("pinterest")) {
                color = R.color.pinterest;
                drawable = R.drawable.ic_pinterest;
            } else if (info.contains("twitter")) {
                color = R.color.twitter;
                drawable = R.drawable.ic_twitter;
            } else if (info.contains("yelp")) {
                color = R.color.yelp;
                drawable = R.drawable.ic_yelp;
            } else if (info.contains("tumblr")) {
                color = R.color.tumblr;
                drawable = R.drawable.ic_tumblr;
            } else if (info.contains("vimeo")) {
                color = R.color.vimeo;
                drawable = R.drawable.ic_vimeo;
            } else if (info.contains("youtube")) {
                color = R.color.youtube;
                drawable = R.drawable.ic_youtube;
            } else if (info.contains("instagram")) {
                color = R.color.instagram;
                drawable = R.drawable.ic_instagram;
            } else if (info.contains("linkedin")) {
                color = R.color.linkedin;
                drawable = R.drawable.ic_linkedin;
            } else if (info.contains("weibo")) {
                color = R.color.weibo;
                drawable = R.drawable.ic_weibo;
            } else {
                color = R.color.contactAction;
            }

            // Resolves the colour resource to an ARGB int, which both the icon tint and
            // ButtonColors take.
            int resColor = androidx.core.content.ContextCompat.getColor(holder.button.getContext(), color);

            // The else clears the icon because a recycled button may still show the icon of the
            // row it displayed before.
            if (drawable != 0) {
                holder.button.setIconResource(drawable);
                holder.button.setIconTint(ColorStateList.valueOf(ThemeColors.getContrastColor(resColor)));
            } else holder.button.setIcon(null);
            holder.button.setText(item.getTitle());
            ButtonColors.applyButtonColor(holder.button, resColor);
            if (item.getActionListener() != null)
                holder.button.setOnClickListener(view1 -> {
                    invokeAction(item, view1);
                });
        } else if (viewType == ContactInfo.ContactInfoType.ContactLogo.ordinal()) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            holder.contactInfo.setText(item.getInfo());
            // Logo rows hide the button entirely when the entry has no listener, so nothing
            // clickable appears.
            if (item.getActionListener() != null) {
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setOnClickListener(v -> {
                    invokeLogoAction(item, v);
                });
            } else
                holder.button.setVisibility(View.GONE);

        } else {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            holder.contactInfo.setText(item.getInfo());
            // The title view is optional in this layout; findViewById leaves the field null when
            // the layout lacks that id.
            if (holder.contactTitle != null) {
                holder.contactTitle.setText(item.getTitle());
            }
        }
    }

    /**
     * Hands the clicked view and the bound item to the item's listener, which bindView confirmed
     * non-null before attaching the click handler.
     */
    private static void invokeAction(ContactInfo item, View view) {
        item.getActionListener().onContactItemActionClick(view, item);
    }

    private static void invokeLogoAction(ContactInfo item, View view) {
        item.getActionListener().onContactItemActionClick(view, item);
    }

    /**
     * Holder for button, email and phone rows; a MaterialButton is needed for the icon and tint
     * calls in bindView.
     */
    private class ContactExtraViewHolder {
        MaterialButton button;
        TextView contactInfo;
        TextView contactTitle;
    }

    /**
     * Holder for logo and default rows; the default branch never touches the button, so its layout
     * need not contain one.
     */
    private class ContactViewHolder {
        Button button;
        TextView contactInfo;
        TextView contactTitle;
    }

}
