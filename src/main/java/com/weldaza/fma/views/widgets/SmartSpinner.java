/*
 * A spinner that can be chained to a following spinner: choosing an item loads that item's child
 * SelectionItems into the next spinner, and clearing a selection clears every spinner further down
 * the chain. setSelectionItems puts a hint entry in front when a hint is set and there are two or
 * more items. A single item is kept as it is. Any other input becomes one hint-only entry flagged
 * as empty. The constructors install an internal listener on the superclass, so a listener passed
 * to setOnItemSelectedListener is only stored and is called after the spinner's own handling of
 * visibility, the check-mark icon and the cascade.
 */
package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.util.ThemeColors;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class SmartSpinner extends AppCompatSpinner {
	private SmartSpinner nextSmartSpinner;
	private String hint;
	private boolean visibleOnlyWithMultipleItems = false;
	private boolean shouldHideItem = false;
	private AdapterView.OnItemSelectedListener onItemSelectedListener;
	private List<SelectionItem> selectionItems;
	private boolean hasMultipleItems = false;
	private boolean emptyItems = true;

	public SmartSpinner(Context context) {
		super(context);
		init();
	}

	public SmartSpinner(Context context, int mode) {
		super(context, mode);
		init();
	}

	public SmartSpinner(Context context, AttributeSet attrs, int mode) {
		super(context, attrs, mode);
		init();
	}

	public SmartSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * A null or empty list sets a null adapter, but setSelectionItems always passes at least one
	 * entry, so an adapter is always built from that path.
	 */
	private void configureAdapter(List<SelectionItem> items) {
		ArrayAdapter<SelectionItem> adapter = null;
		if (items != null && items.size() > 0) {
			adapter = new ArrayAdapter<>(getContext(), R.layout.init_location_selected_row, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

		setAdapter(adapter);
	}

	private OnItemSelectedListener createOnItemSelectedListener() {
		return new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SmartSpinner.this.onItemSelected(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				SmartSpinner.this.onNothingSelected(parent);
			}
		};
	}

	/**
	 * Calls the superclass setter directly because the override below only stores the listener,
	 * which would leave the spinner with no internal handling.
	 */
	private void init() {
		super.setOnItemSelectedListener(createOnItemSelectedListener());
	}

	/**
	 * The position indexes the adapter list, which includes the hint entry at 0 when one was
	 * prepended; the next spinner receives null when the item is null, and its own
	 * setSelectionItems turns that into a hint-only list.
	 */
	private void updateNextSmartSpinner(int position) {
		Logger.d("checking for nextSmartSpinner: %s", hint);
		if (nextSmartSpinner != null) {
			SelectionItem selectionItem = (SelectionItem) getAdapter().getItem(position);
			List<SelectionItem> selectionItems = null;
			if (selectionItem != null) {
				selectionItems = selectionItem.getSelectionItems();
			}
			nextSmartSpinner.setVisibility(VISIBLE);
			nextSmartSpinner.setSelectionItems(selectionItems);
			Logger.d("nextSmartSpinner updated");
		}
	}

	public String getHint() {
		return hint;
	}

	/**
	 * Index 0 is the hint entry whenever hasHint() is true, so callers must use adapter positions
	 * here.
	 */
	public String getItemName(int position) {
		return selectionItems.get(position).getName();
	}

	public SmartSpinner getNextSmartSpinner() {
		return nextSmartSpinner;
	}

	public List<SelectionItem> getSelectionItems() {
		return selectionItems;
	}

	public boolean hasHint() {
		// Greater than 2 is true only when the hint entry was prepended: a hint plus 2 items gives
		// 3 entries, while every other branch of setSelectionItems leaves exactly 1.
		return hint != null && selectionItems != null && selectionItems.size() > 2;
	}

	public boolean hasMultipleItems() {
		return hasMultipleItems;
	}

	public boolean isVisibleOnlyWithMultipleItems() {
		return visibleOnlyWithMultipleItems;
	}

	protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Logger.d("onItemSelected pos=%1$d : %2$s", position, hint);

		// The spinner is hidden only when visibleOnlyWithMultipleItems is set and the last list
		// held exactly one item.
		setVisibility(visibleOnlyWithMultipleItems && shouldHideItem ? GONE : VISIBLE);

		TextView textView = (TextView) view;
		if (textView != null) {
			// hint color is the text color at 70% alpha
			textView.setHintTextColor(ThemeColors.withAlpha(textView.getTextColors().getDefaultColor(), 0.7f));
		}

		// Position 0 is the hint placeholder when hasHint(), and emptyItems marks a list that
		// holds only the placeholder, so both count as no selection.
		if ((hasHint() && position == 0) || emptyItems) {
			// nothing selected state
			if (textView != null) {
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			onNothingSelected(parent);
		} else {
			// item selected state
			if (textView != null && (
					!hasMultipleItems || hint != null && selectionItems.size() > 1)) {
				// show a check mark beside the selected item
				Drawable checkIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_mark);
				if (checkIcon != null) {
					checkIcon.setTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menuPrimaryText)));
					textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null);
				}
			}

			// The next spinner is repopulated before the external listener runs, so the listener
			// already sees the updated chain.
			updateNextSmartSpinner(position);

			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(parent, view, position, id);
			}
		}
	}

	/**
	 * Resets the next spinner to a hint-only list and then recurses, so every spinner further down
	 * the chain is cleared before this listener is notified.
	 */
	protected void onNothingSelected(AdapterView<?> parent) {
		Logger.d("onNothingSelected: %s", hint);
		if (nextSmartSpinner != null) {
			nextSmartSpinner.setSelectionItems(null);
			nextSmartSpinner.onNothingSelected(parent);
		}

		if (onItemSelectedListener != null) {
			onItemSelectedListener.onNothingSelected(parent);
		}
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setHint(int stringResId) {
		setHint(getContext().getString(stringResId));
	}

	/**
	 * Sets the spinner whose items follow this spinner's selection.
	 */
	public void setNextSmartSpinner(SmartSpinner nextSmartSpinner) {
		this.nextSmartSpinner = nextSmartSpinner;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		// Only stores the listener; the internal one installed in init stays in place and forwards
		// to it.
		onItemSelectedListener = listener;
	}

	@Override
	public void setSelection(int position) {
		// Programmatic selection also cascades to the next spinner, using the same adapter
		// position.
		super.setSelection(position);
		updateNextSmartSpinner(position);
	}

	public void setSelectionItems(List<SelectionItem> items) {
		// Computed from the caller's list before any hint is prepended; for example, 2 items gives
		// true and the stored list becomes 3 entries.
		hasMultipleItems = items != null && items.size() > 1;
		shouldHideItem = false;

		if (hint != null && hasMultipleItems) {
			List<SelectionItem> newList = new ArrayList<>();
			newList.add(new SelectionItem(hint, null, null));
			newList.addAll(items);
			emptyItems = false;
			items = newList;
		} else if (items != null && items.size() == 1) {
			shouldHideItem = true;
			emptyItems = false;
		} else {
			// default values:
			items = new ArrayList<>();
			items.add(new SelectionItem(hint, null, null));
			emptyItems = true;
		}
		selectionItems = items;
		// Re-enables the spinner on every list change, including the empty placeholder case.
		setEnabled(true);

		configureAdapter(items);
	}

	public void setVisibleOnlyWithMultipleItems(boolean hideVisibleOnlyWithMultipleItems) {
		visibleOnlyWithMultipleItems = hideVisibleOnlyWithMultipleItems;
	}
}
