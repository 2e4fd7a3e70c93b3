/*
 * Turns each More-menu entry into the item the More screen shows, mapping its navigation target
 * with the given context.
 */
package mapper

import android.content.Context
import com.weldaza.fma.feature.navigation.MoreItem
import com.weldaza.fma.feature.navigation.MoreMenuItem
import navigation.toNavigationItem

fun MoreMenuItem.toMoreItem(context: Context): MoreItem =
    when (this) {
        is MoreMenuItem.Header -> MoreItem.Header(this, item.toNavigationItem(context))
        is MoreMenuItem.Link -> MoreItem.Link(item.toNavigationItem(context))
    }
