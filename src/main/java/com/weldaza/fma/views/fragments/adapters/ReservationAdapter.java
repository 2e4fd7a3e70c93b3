/*
 * Shows ReservationCellInfo rows, each with a title, a body text and an optional right arrow.
 * getView inflates reservation_row only when no recycled view is given, createHolder tags it with
 * its views, and bindItem fills it. The arrow flag also drives isEnabled, so only rows that show
 * an arrow can be clicked. The superclass gets resource 0 because getView does its own inflation.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.views.ReservationCellInfo;

import java.util.List;

public class ReservationAdapter extends ArrayAdapter<ReservationCellInfo> {


    public ReservationAdapter(Context context, List<ReservationCellInfo> cellInfoList) {
        super(context, 0, cellInfoList);
    }

    /**
     * Reads the holder from the view's tag, so the view must have passed through createHolder.
     */
    public void bindItem(int position, View view) {
        ReservationCellInfo cellInfo = getItem(position);
        ReservationHolder holder = (ReservationHolder) view.getTag();

        // A null item binds empty text and a hidden arrow.
        holder.bodyView.setText(cellInfo != null ? cellInfo.getText() : "");
        holder.titleView.setText(cellInfo != null ? cellInfo.getTitle() : "");
        holder.arrowView.setVisibility(cellInfo != null && cellInfo.isShowArrow() ? View.VISIBLE : View.GONE);

        // When a text description is given, it replaces the body text as the spoken content for
        // accessibility.
        if (cellInfo != null && cellInfo.getTextDescription() != null) {
            holder.bodyView.setContentDescription(cellInfo.getTextDescription());
        }
    }

    public void createHolder(View view) {
        ReservationHolder holder = new ReservationHolder();

        holder.bodyView = (TextView) view.findViewById(R.id.reservation_text);
        holder.titleView = (TextView) view.findViewById(R.id.reservation_title);
        holder.arrowView = view.findViewById(R.id.arrow_right);

        view.setTag(holder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Context context = parent.getContext();
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.reservation_row, parent, false);
            createHolder(rowView);
        }

        bindItem(position, rowView);
        return rowView;
    }

    @Override
    public boolean isEnabled(int position) {
        ReservationCellInfo cellInfo = getItem(position);
        // Matches arrow visibility: a null item or one without an arrow is disabled.
        return cellInfo != null && cellInfo.isShowArrow();
    }

    private static class ReservationHolder {
        TextView titleView;
        TextView bodyView;
        View arrowView;
    }
}
