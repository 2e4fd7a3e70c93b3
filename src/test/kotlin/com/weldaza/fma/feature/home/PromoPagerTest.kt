/*
 * Checks that a What's Hot thumbnail emits its promotion group, and that the pager view model
 * loads that group's promotions in order, with no member signed in.
 */
package com.weldaza.fma.feature.home

import com.weldaza.fma.feature.home.presentation.PromoPagerViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoPagerTest {
    @Test
    fun thumbnailOpensItsGroupsPromotionsInOrder() {
        chooseLocation(101)
        val whatsHot = loadedHome().items.value!!.filterIsInstance<WhatsHotViewModel>().single()
        val opened = whatsHot.promoGroupEvent.record()
        // The second thumbnail opens the group titled Promotions. opened is read without waiting,
        // so the click emits within the call.
        whatsHot.thumbnails.value!![1].onThumbnailClicked()
        assertEquals("Promotions", opened.single().title)

        // The pager loads the group it was given and lists its promotions with their titles and
        // links.
        val pager = GlobalContext.get().get<PromoPagerViewModel>().apply { load(opened.single()) }
        val promos = pager.promos
        waitUntil { promos.value != null }
        assertEquals(listOf("Bring a friend", "New year, new pack"), promos.value!!.map { it.title })
        assertEquals("https://akrfitness.example/friend", promos.value!![0].link)
    }
}
