/*
 * A button that, whichever constructor builds it, tints its background with the successAction
 * color and sets its text color from ThemeColors for that tint.
 */
package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.util.ThemeColors;

public class SuccessButton extends AppCompatButton {

	public SuccessButton(Context context) {
		super(context);
		init(context);
	}

	public SuccessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SuccessButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Runs after each super constructor has applied XML attributes and styles, so it overrides any
	 * background tint or text color they set.
	 */
	private void init(Context context) {
		int successColor = ContextCompat.getColor(context, R.color.successAction);
		ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(successColor));
		// The text color is taken from the tint itself, so it follows any change to the
		// successAction resource.
		setTextColor(ThemeColors.textColorFor(successColor));
	}
}
