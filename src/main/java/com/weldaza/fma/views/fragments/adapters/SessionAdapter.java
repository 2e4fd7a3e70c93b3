/*
 * Turns a list of session types into a grouped RecyclerView list, with HeaderedListAdapter placing
 * header rows between items that share a program name. Item rows show the HTML-rendered name and
 * description, an optional fixed-height description and a divider. Header rows show an icon
 * whenever the adapter is expandable.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.SessionType;

import java.util.List;

public class SessionAdapter extends HeaderedListAdapter<SessionType> {
    private final int lineLimit;

    public SessionAdapter(Context context, List<SessionType> items, int lineLimit) {
        // sectionName is the grouping key passed to the base class, so sessions with a null
        // program name all fall into one section keyed by the empty string.
        super(context, R.layout.collapsible_header_row, android.R.id.text1, items, SessionAdapter::sectionName);
        this.lineLimit = lineLimit;
        // Set after super() but read only when header view holders are created, so headers built
        // later still see the value.
        this.expandable = true;
    }

    private static String sectionName(SessionType sessionType) {
        if (sessionType.getProgramName() != null) {
            return sessionType.getProgramName();
        }
        return "";
    }

    @Override
    protected int getItemLayout(int itemViewType) {
        return R.layout.appointment_row;
    }

    @Override
    protected SessionItemViewHolder createItemViewHolder(int viewType, View view) {
        return new SessionItemViewHolder(view);
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder holder, int itemViewType) {
        final SessionType session = (SessionType) getItem(position);
        SessionItemViewHolder itemHolder = (SessionItemViewHolder) holder;
        itemHolder.titleView.setText(Html.fromHtml(session.getName()));
        itemHolder.descriptionView.setText(Html.fromHtml(session.getDescription()));

        // A lineLimit of 0 hides the description even when it has text, and so does empty rendered
        // HTML; with lineLimit 2 the description always takes exactly two lines.
        if (lineLimit != 0 && !TextUtils.isEmpty(itemHolder.descriptionView.getText())) {
            itemHolder.descriptionView.setVisibility(View.VISIBLE);
            itemHolder.descriptionView.setLines(lineLimit);
        } else {
            itemHolder.descriptionView.setVisibility(View.GONE);
        }

        // The divider shows only between items of the same section: with five rows, position 4 is
        // last and gets none, and an item followed by a header gets none either.
        boolean isNotLast = getItemViewType(position + 1) != TYPE_HEADER && position != getItemCount() - 1;
        itemHolder.dividerView.setVisibility(isNotLast ? View.VISIBLE : View.GONE);
    }

    @Override
    protected HeaderedListAdapter.HeaderViewHolder createHeaderViewHolder(View view) {
        return new SessionHeaderViewHolder(view);
    }

    @Override
    protected CharSequence getFooterText() {
        return null;
    }

    private class SessionItemViewHolder extends HeaderedListAdapter.ItemViewHolder {
        TextView titleView;
        TextView descriptionView;
        View dividerView;

        public SessionItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(android.R.id.text1);
            descriptionView = (TextView) view.findViewById(R.id.appointment_description);
            dividerView = view.findViewById(R.id.appointment_row_divider);
        }
    }

    private class SessionHeaderViewHolder extends HeaderedListAdapter.HeaderViewHolder {

        private ImageView iconView;

        public SessionHeaderViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.rightIcon);
            // The constructor always sets expandable to true, so in this adapter the icon is
            // shown.
            iconView.setVisibility(expandable ? View.VISIBLE : View.GONE);
        }

        @Override
        protected View getIconView() {
            return iconView;
        }
    }
}
