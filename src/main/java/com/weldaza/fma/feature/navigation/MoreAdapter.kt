/*
 * Shows the More tab's entries in a RecyclerView. setItems replaces the whole list,
 * getItemViewType sorts each entry into a Compose header or a plain text row, and onBindViewHolder
 * fills the view that onCreateViewHolder made for that type. Both callbacks start as no-ops, so
 * taps do nothing until the setters are called. The sign-in card reports
 * NavigationDestination.Login to the item listener, while link rows and the member's card report
 * their LoginNavigation to the menu listener.
 */
package com.weldaza.fma.feature.navigation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.more.compose.MoreSignInView
import com.weldaza.fma.feature.more.compose.MoreUserHeaderView
import destination.NavigationDestination
import destinations.LoginNavigation

/** The More tab's list: the member's header (or the sign-in card), then one row per item. */
class MoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<MoreItem> = emptyList()
    private var listener: (NavigationDestination) -> Unit = {}
    private var menuListener: (LoginNavigation) -> Unit = {}

    fun setOnItemSelectedListener(listener: (NavigationDestination) -> Unit) {
        this.listener = listener
    }

    /** Told of the menu entry (or the member's card) chosen. */
    fun setOnMenuItemSelectedListener(listener: (LoginNavigation) -> Unit) {
        menuListener = listener
    }

    fun setItems(items: List<MoreItem>) {
        this.items = items
        // Every row is redrawn because nothing is diffed, so each call also re-runs the header's
        // Compose content.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Only a Header entry gets the Compose view type, and every other entry is treated as a link
     * row.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is MoreItem.Header) HEADER else LINK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == HEADER) {
            ComposeView(parent.context)
        } else {
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        }
        // A bare holder is enough because onBindViewHolder casts itemView directly. Those casts
        // hold only while each view type maps to exactly one item kind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is MoreItem.Header -> bindHeader(holder.itemView as ComposeView, item.header, item.navigation)
            is MoreItem.Link -> {
                (holder.itemView as TextView).text = item.navigation.title
                // The click listener is set again on every bind, so a recycled row reports the
                // item it now shows, not the one it showed before.
                holder.itemView.setOnClickListener { menuListener(item.navigation) }
            }
        }
    }

    private fun bindHeader(view: ComposeView, header: MoreMenuItem.Header, navigation: LoginNavigation) {
        view.setContent {
            val userName = header.userName
            // A null userName means nobody is signed in, so the sign-in card takes the place of
            // the member header.
            if (userName == null) {
                MoreSignInView(onSignInClick = { listener(NavigationDestination.Login) })
            } else {
                // The image URL and barcode format are filled only when the navigation is a
                // LoginNavigation.Barcode; for any other navigation both are null.
                MoreUserHeaderView(
                    userName = userName,
                    userInitials = header.userInitials,
                    userId = header.clientId,
                    imageUrl = (navigation as? LoginNavigation.Barcode)?.url,
                    barcodeFormat = (navigation as? LoginNavigation.Barcode)?.barcodeFormat,
                    locationName = header.locationName,
                    onClick = { menuListener(navigation) },
                )
            }
        }
    }

    private companion object {
        const val HEADER = 0
        const val LINK = 1
    }
}
