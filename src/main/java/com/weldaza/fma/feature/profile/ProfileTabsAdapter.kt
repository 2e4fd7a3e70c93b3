/*
 * Supplies the profile screen's ViewPager2 with its schedule, optional metrics, passes and wallet
 * tabs. Titles and fragments are built in matching order, so each index pairs a title with its
 * page.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.weldaza.akrfitness.R

class ProfileTabsAdapter(
    context: Context,
    deepLinkDataUri: Uri?,
    fragment: Fragment,
    enableMetrics: Boolean,
) : FragmentStateAdapter(fragment) {
    /**
     * Turning metrics off shifts the later tabs down by one; for example, passes moves from
     * position 2 to 1.
     */
    private val tabTitles: List<String> = buildList {
        add(context.getString(R.string.profile_tab_schedule))
        if (enableMetrics) add(context.getString(R.string.profile_tab_metrics))
        add(context.getString(R.string.profile_tab_passes))
        add(context.getString(R.string.profile_tab_wallet))
    }

    private val tabFragments: List<Fragment> = buildList {
        add(ProfileScheduleFragment.newInstance(deepLinkDataUri))
        if (enableMetrics) add(ProfileMetricsFragment.newInstance())
        add(ProfilePassesFragment.newInstance())
        add(ProfileWalletFragment.newInstance())
    }

    /**
     * getOrNull returns null for a position outside the list instead of throwing.
     */
    fun getTabTitle(position: Int): String? = tabTitles.getOrNull(position)

    /**
     * A position outside tabFragments throws IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment = tabFragments[position]

    override fun getItemCount(): Int = tabFragments.size
}
