/*
 * Binding helpers that put a bound list into a RecyclerView's ListAdapter. All five entry points
 * go through the private submit extension, which does nothing unless the list's adapter is a
 * ListAdapter.
 */
package adapters

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotThumbnailViewModel

/** The lists of the family and Home layouts: each hands its items to the list's adapter. */
object FamilyAccountsBindingAdapters {
    @JvmStatic
    fun bindMembers(list: RecyclerView, members: List<AccountInfo>?) = list.submit(members)

    @JvmStatic
    fun setVideos(list: RecyclerView, videos: List<VideoThumbnailViewModel>?) = list.submit(videos)

    @JvmStatic
    fun setPromotions(list: RecyclerView, promotions: List<WhatsHotThumbnailViewModel>?) = list.submit(promotions)

    @JvmStatic
    fun setUpcomingClasses(list: RecyclerView, classes: List<UpcomingClassViewModel>?) = list.submit(classes)

    @JvmStatic
    fun setItems(list: RecyclerView, items: List<ViewModel>?) = list.submit(items)

    /**
     * The cast is unchecked because generic types are erased, so an adapter with a different item
     * type is not caught here. A null list is submitted as empty, which clears the shown items. A
     * missing adapter or one that is not a ListAdapter makes the call a no-op.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.submit(items: List<T>?) {
        (adapter as? ListAdapter<T, *>)?.submitList(items.orEmpty())
    }
}
