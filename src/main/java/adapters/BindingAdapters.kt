/*
 * Static helpers that data-binding expressions call to set a view's visibility, activation,
 * selection, enabled look, accessibility info and content description. Every parameter is nullable
 * because bound values can be null, and null is treated like false or absent. Several entry points
 * under other names just forward to setVisible or setContentDescription, so the same rule applies
 * whichever name a layout uses.
 */
package adapters

import android.view.View
import android.widget.ImageView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** What the app's binding classes set on their views. */
object BindingAdapters {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        // Only an explicit true shows the view. False and null both give GONE, so the hidden view
        // also gives up its layout space, unlike INVISIBLE.
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * These aliases forward to setVisible, so they share its rule that null means GONE.
     */
    @JvmStatic fun setVisibility(view: View, visible: Boolean?) = setVisible(view, visible)
    @JvmStatic fun bindVisible(view: View, visible: Boolean?) = setVisible(view, visible)
    @JvmStatic fun bindVisibility(view: View, visible: Boolean?) = setVisible(view, visible)
    @JvmStatic fun bindImageVisible(view: ImageView, visible: Boolean?) = setVisible(view, visible)
    @JvmStatic fun bindFlag(view: View, flagged: Boolean?) = setVisible(view, flagged)

    @JvmStatic
    fun setActive(view: View, active: Boolean?) {
        // Null counts as not activated, so the view drops its activated state.
        view.isActivated = active == true
    }

    @JvmStatic
    fun setSelected(view: View, selected: Boolean?) {
        view.isSelected = selected == true
    }

    @JvmStatic
    fun setButtonEnabled(view: View, enabled: Boolean?) {
        // Null counts as disabled. The alpha below always changes together with isEnabled, so a
        // disabled view is dimmed to half opacity and enabling it restores full opacity.
        view.isEnabled = enabled == true
        view.alpha = if (enabled == true) 1f else 0.5f
    }

    /** Role, click label and state read out for the view. */
    @JvmStatic
    fun setAccessibilityInfo(view: View, roleDescription: String?, clickLabel: String?, stateDescription: String?) {
        // Each call installs a new delegate and replaces any earlier one on the view. That
        // includes the delegate set by setDropdownAccessibility.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                // Calling super first keeps the node's default info. The null checks below then
                // leave those defaults in place instead of clearing them.
                super.onInitializeAccessibilityNodeInfo(host, info)
                roleDescription?.let { info.roleDescription = it }
                clickLabel?.let {
                    // A labelled ACTION_CLICK makes screen readers announce this label as the
                    // click action instead of a generic one.
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, it))
                }
                stateDescription?.let { info.stateDescription = it }
            }
        })
    }

    /** The switch-user control: a button announcing [clickLabel] while switching is possible. */
    @JvmStatic
    fun setSwitchUserAccessibility(view: View, roleDescription: String?, clickLabel: String?, enabled: Boolean?) =
        setAccessibilityInfo(view, roleDescription.takeIf { enabled == true }, clickLabel.takeIf { enabled == true }, null)

    /** The content description made of the given parts that are present. */
    @JvmStatic
    fun setContentDescription(view: View, first: String?, second: String?, third: String?) {
        // Nulls and blank parts are dropped before joining. For example ("Yoga", " ", null) gives
        // "Yoga", and if every part is missing the description is an empty string.
        view.contentDescription = listOfNotNull(first, second, third).filter { it.isNotBlank() }.joinToString(", ")
    }

    /**
     * This alias forwards to setContentDescription with the same three parts.
     */
    @JvmStatic fun setLabels(view: View, first: String?, second: String?, third: String?) =
        setContentDescription(view, first, second, third)
}
