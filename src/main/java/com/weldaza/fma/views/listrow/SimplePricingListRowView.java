/*
 * Shows one pricing option as a row with a label, a price and a subtext, inflated from a layout
 * into this FrameLayout. Callers fill it either through the individual setters or through
 * setPricingData, which formats a numeric price as currency before passing it on; the price and
 * subtext lines collapse when they are empty.
 */
package com.weldaza.fma.views.listrow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldaza.akrfitness.R;
import com.mindbodyonline.connect.utils.POSPaymentUtils;

import java.math.BigDecimal;

/**
 * A simple class used to represent pricing options. It has a label, price, and subtext.
 */
public class SimplePricingListRowView extends FrameLayout {

    public SimplePricingListRowView(Context context) {
        super(context);
        init(context);
    }

    public SimplePricingListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimplePricingListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SimplePricingListRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private TextView   tv_label;
    private TextView   tv_price;
    private TextView   tv_subtext;

    /**
     * Every constructor calls this, so the three TextViews exist before any setter runs; the
     * layout is attached to this view, so findViewById searches the inflated children.
     */
    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.listrow_simple_pricing, this, true);

        tv_label = (TextView) findViewById(R.id.listrow_simple_pricing_label);
        tv_price = (TextView) findViewById(R.id.listrow_simple_pricing_price);
        tv_subtext = (TextView) findViewById(R.id.listrow_simple_pricing_subtext);
    }

    public void setName(String name) {

        tv_label.setText(name);
    }

    /**
     * A null or empty price hides the price line with GONE, so it takes up no space instead of
     * leaving a blank gap.
     */
    public void setPriceText(String price) {

        tv_price.setText(price);
        tv_price.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
    }

    public void setSubtext(String subtext) {

        tv_subtext.setText(subtext);
        tv_subtext.setVisibility(TextUtils.isEmpty(subtext) ? View.GONE : View.VISIBLE);
    }

    /**
     * A null price passes null on, which hides the price line; any other value is formatted by the
     * shared currency formatter.
     */
    public void setPricingData(String name, BigDecimal price, String subtext) {

        setName(name);
        setPriceText(price == null ? null : POSPaymentUtils.currencyFormatter().format(price));
        setSubtext(subtext);
    }
}
