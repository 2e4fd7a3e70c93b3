/*
 * Shows a list of GCMMessage rows, each with the long-format creation date, a relative "time ago"
 * label, the location and the message text. getView inflates a row only when no recycled view is
 * passed in, attaches a RowHolder through initViewHolder, then always calls bindView to fill it.
 * The relative label is hidden once a message is a week old or more, and it gets a highlight color
 * when the message is less than a day old.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.GCMMessage;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class GcmMessageAdapter extends ArrayAdapter<GCMMessage>{

	private DateFormat dateFormat;
	private Context context;
	private int rowTopPadding;
	
	public GcmMessageAdapter(Context context, List<GCMMessage> messages) {
		super(context, R.layout.gcm_message_row, messages);
		this.context = context;
		dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
		// Converts 10dp to pixels once for the gap between rows. For example, a display density of
		// 2.0 gives 20 px, and the cast drops any fraction.
		rowTopPadding = (int) TypedValue.applyDimension(
	    		TypedValue.COMPLEX_UNIT_DIP, 
	    		10f, 
	    		getContext().getResources().getDisplayMetrics()
	    	);  
	}

	private void initViewHolder(View view) {
		RowHolder holder = new RowHolder();
		
		holder.dateView = (TextView) view.findViewById(R.id.notification_date);
		holder.sinceView = (TextView) view.findViewById(R.id.notification_since);
		holder.locationView = (TextView) view.findViewById(R.id.notification_location);
		holder.messageView = (TextView) view.findViewById(R.id.notification_message);
		
		view.setTag(holder);
	}
	
	protected void bindView(int position, View view, ViewGroup parent) {
		GCMMessage item = getItem(position);
		context.getResources();
		RowHolder holder = (RowHolder) view.getTag();
		
		// A creation date in the future gives a negative difference, which counts as under a day,
		// so the label is shown highlighted.
		long timeDiff = Calendar.getInstance().getTimeInMillis() - item.getDateCreated().getTime();
		if(timeDiff >= DateUtils.WEEK_IN_MILLIS) {
			holder.sinceView.setVisibility(View.GONE);
		}
		else {
			holder.sinceView.setVisibility(View.VISIBLE);
			if(timeDiff < DateUtils.DAY_IN_MILLIS) {
				holder.sinceView.setTextColor(ContextCompat.getColor(getContext(), R.color.notificationLabelTimeAgo));
			}
			else {
				// Rows are recycled, so the default color has to be set again here; otherwise a
				// reused row would keep the highlight from an earlier recent message.
				holder.sinceView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.class_row_text)); // default
			}		
			// With minute resolution, spans under a minute are not reported any finer than
			// minutes.
			holder.sinceView.setText(DateUtils.getRelativeTimeSpanString(
				item.getDateCreated().getTime(),
				Calendar.getInstance().getTimeInMillis(),
				DateUtils.MINUTE_IN_MILLIS,
				DateUtils.FORMAT_ABBREV_ALL
			));
		}

		holder.dateView.setText(dateFormat.format(item.getDateCreated()));
		holder.locationView.setText(item.getLocation());
		holder.messageView.setText(item.getText());
		
		// Only the first row has no top padding, so the gap appears between rows and not above the
		// list.
		view.setPadding(0, (position == 0) ? 0 : rowTopPadding, 0, 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if(rowView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(
		    		      Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.gcm_message_row, parent, false);
			// The holder is attached once per inflated view. bindView casts the tag to RowHolder,
			// so any convertView must have come from this method.
			initViewHolder(rowView);
		}

		bindView(position, rowView, parent);
		return rowView;
	}

	/**
	 * Caches the four view lookups so binding a recycled row does no findViewById calls.
	 */
	private class RowHolder {
		TextView dateView;
		TextView sinceView;
		TextView locationView;
		TextView messageView;
	}
}
