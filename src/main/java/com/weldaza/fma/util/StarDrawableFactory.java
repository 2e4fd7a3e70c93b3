package com.weldaza.fma.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.core.content.ContextCompat;

import com.weldaza.akrfitness.R;

public class StarDrawableFactory {

    /**
     * Create a StateListDrawable resource for favorite starts which pulls colors from theme attributes
     * @param context Context from which to pull resources.
     * @return A StateListDrawable containing vector images of filled and unfilled stars.
     */
    public static StateListDrawable createStarDrawable(Context context) {
        StateListDrawable starDrawable = new StateListDrawable();
        populateFilledStar(starDrawable, context);
        populateUnfilledStar(starDrawable, context);
        return starDrawable;
    }

    /**
     * Get an instance of R.drawable.ic_star_filled and set StateListDrawable to use it for the
     * checked state and pull its color from the theme.
     * @param drawable The StateListDrawable for favorites stars.
     * @param context Context from which to pull resources.
     */
    private static void populateFilledStar(StateListDrawable drawable, Context context) {
        Drawable starFilled = ContextCompat.getDrawable(context, R.drawable.ic_star_filled);
        if (starFilled != null) {
            starFilled.setTint(ThemeColors.resolveColorAttribute(context, R.attr.starFullFill));
            drawable.addState(new int[]{android.R.attr.state_checked}, starFilled);
        }
    }

    /**
     * Get an instance of R.drawable.ic_star_outline and set StateListDrawable (the default case) to
     * use it and pull its color from the theme.
     * @param drawable The StateListDrawable for favorites stars.
     * @param context Context from which to pull resources.
     */
    private static void populateUnfilledStar(StateListDrawable drawable, Context context) {
        Drawable starFilled = ContextCompat.getDrawable(context, R.drawable.ic_star_outline);
        if (starFilled != null) {
            starFilled.setTint(ThemeColors.resolveColorAttribute(context, R.attr.starHollowStroke));
            drawable.addState(StateSet.WILD_CARD, starFilled);
        }
    }
}
