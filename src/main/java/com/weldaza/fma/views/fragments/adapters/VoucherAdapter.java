/*
 * Binds each voucher in the list to a voucher_row. The title, which may carry HTML markup, is
 * shown as styled text, and the expiration date is set into the pkv_voucher_expires string. The
 * list is held as passed, so getItemCount and onBindViewHolder read it again each time the
 * RecyclerView asks.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.PKVVoucher;

import java.util.List;

/** The member's Perkville vouchers: the perk each is for, and when it expires. */
public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied, so changes to the caller's list appear when the RecyclerView
     * next counts or binds.
     */
    private final List<PKVVoucher> vouchers;

    public VoucherAdapter(Context context, List<PKVVoucher> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    @NonNull
    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoucherViewHolder(LayoutInflater.from(context).inflate(R.layout.voucher_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherViewHolder holder, int position) {
        PKVVoucher voucher = vouchers.get(position);
        // fromHtml turns markup in the title into spans, so tags are not shown as literal text.
        holder.titleView.setText(Html.fromHtml(voucher.getTitle()));
        holder.expirationView.setText(context.getString(R.string.pkv_voucher_expires, voucher.getExpirationDate()));
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    static class VoucherViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView expirationView;

        VoucherViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.voucher_title);
            expirationView = itemView.findViewById(R.id.voucher_expiration);
        }
    }
}
