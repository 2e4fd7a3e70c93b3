package com.weldaza.fma.feature.common.view

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Clicks closer together than this are taken as one (a double tap does not act twice). */
private const val SAFE_CLICK_INTERVAL_MS = 600L

/** Sets a click listener that ignores a second click within [SAFE_CLICK_INTERVAL_MS]. */
fun View.setOnSafeClickListener(action: (View) -> Unit) {
    var lastClick = Long.MIN_VALUE
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == Long.MIN_VALUE || now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
            lastClick = now
            action(view)
        }
    }
}

fun View.setOnSafeClick(action: (View) -> Unit) = setOnSafeClickListener(action)

fun View.setOnThrottledListener(action: (View) -> Unit) = setOnSafeClickListener(action)

fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setClickAction(action: () -> Unit) = setOnSafeClickListener { action() }

/** Closes the soft keyboard that this view opened. */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
    clearFocus()
}

/** Runs [action] once the view is attached to a window (at once if it is). */
fun View.onAttached(action: (View) -> Unit) {
    if (isAttachedToWindow) {
        action(this)
        return
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            action(v)
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    })
}

/** The app's filled button in the brand colour. */
@Composable
fun BrandButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.primary,
            contentColor = MaterialTheme.colors.onPrimary
        ),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        content = content
    )
}
