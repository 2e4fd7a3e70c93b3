/*
 * Shows Perk items in a HeaderedListAdapter, grouping them under headers whose titles come from
 * headerTitle. That method returns the uppercased "redeeming" or "earning" string, or an empty
 * string when a perk is neither. Each row shows the perk title rendered from HTML and its points
 * with a sign. Row clicks are forwarded to itemListener only for selectable positions, and no
 * footer text is supplied.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.Perk;

import java.util.List;
import java.util.Locale;

public class PerkAdapter extends HeaderedListAdapter<Perk> {

    public PerkAdapter(Context context, List<Perk> items) {
        super(context, R.layout.collapsible_header_row, android.R.id.text1, items, perk -> headerTitle(context, perk));
        extraOffset = 1;
    }

    /**
     * Checks isRedeem before isEarn, so a perk reporting both gets the redeeming header.
     */
    private static String headerTitle(Context context, Perk perk) {
        String headerTitle = "";
        if (perk.isRedeem()) {
            headerTitle = context.getString(R.string.pkv_redeeming_perks).toUpperCase(Locale.getDefault());
        } else if (perk.isEarn()) {
            headerTitle = context.getString(R.string.pkv_earning_perks).toUpperCase(Locale.getDefault());
        }
        return headerTitle;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.perk_row;
    }

    @Override
    protected PerkViewHolder createItemViewHolder(int viewType, View itemView) {
        return new PerkViewHolder(itemView);
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder holder, int viewType) {
        final Perk item = (Perk) getItem(position);
        PerkViewHolder perkViewHolder = (PerkViewHolder) holder;
        perkViewHolder.titleView.setText(Html.fromHtml(item.getTitle()));
        // Checks isEarn first. For example, 50 points gives "+50" for an earn perk, "-50" for a
        // redeem perk and "50" otherwise.
        String points = item.isEarn() ? "+" + item.getPoints() : item.isRedeem() ? "-" + item.getPoints() : "" + item.getPoints();
        perkViewHolder.pointsView.setText(getContext().getString(R.string.pkv_perks_pts, points));

    }

    @Override
    protected CharSequence getFooterText() {
        return null;
    }

    private class PerkViewHolder extends ItemViewHolder {
        TextView titleView;
        TextView pointsView;

        public PerkViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.perk_name);
            pointsView = (TextView) itemView.findViewById(R.id.perk_points);
        }

        @Override
        public void onClick(View view) {
            // The position is checked with isSelectable before the cast, so clicks on positions
            // that are not selectable are ignored.
            int position = getBindingAdapterPosition();
            if (itemListener != null && isSelectable(position)) {
                itemListener.onItemClick((Perk) getItem(position));
            }
        }
    }

}
