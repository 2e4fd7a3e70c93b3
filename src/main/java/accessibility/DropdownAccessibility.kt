package accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Announces the view as a dropdown ([roleDescription]) whose click does [label]; [changesState] tells that the
 * click changes what is shown. Without a role the view is announced as plain text again.
 */
fun View.setDropdownAccessibility(roleDescription: String? = null, label: String? = null, changesState: Boolean = false) {
    ViewCompat.setAccessibilityDelegate(this, roleDescription?.let {
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = roleDescription
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, label))
                if (changesState) info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_EXPAND)
            }
        }
    })
}
