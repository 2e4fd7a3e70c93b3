package com.weldaza.fma.util;

import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.weldaza.akrfitness.R;

/**
 * Utilities for applying dynamic colors to button backgrounds.
 */
public class ButtonColors {

    /**
     * Applies a background color to the supplied button. The text color is the brand contrasting
     * color when the background is the brand color, otherwise a color contrasting with the
     * background color.
     *
     * @param button An instance of {@link Button}.
     * @param backgroundColor An integer value representing the background color.
     */
    public static void applyButtonColor(@NonNull final Button button,
                                        @ColorInt int backgroundColor) {
        // Only an exact match with the brand color, alpha included, gets the brand's own
        // contrasting color. Any other value, however close, gets the color ThemeColors derives
        // from it.
        int textColor = backgroundColor == ContextCompat.getColor(button.getContext(),
                R.color.brandColor) ? ContextCompat
                .getColor(button.getContext(), R.color.brandContrastingColor) :
                com.weldaza.fma.util.ThemeColors.getContrastingColor(backgroundColor);
        button.setTextColor(textColor);
        button.setBackgroundColor(backgroundColor);
    }
}
