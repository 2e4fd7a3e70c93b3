/*
 * Turns scrolling on and off through one flag, which both touch methods check before handing the
 * event to ScrollView.
 */
package com.weldaza.fma.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A scroll view whose scrolling can be switched off (while a map inside it takes the gestures). */
public class LockableParallaxScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While scrolling is locked, returns false without calling super, so events pass on to the
        // children and the scroll view tracks no drag.
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onTouchEvent(event);
    }
}
