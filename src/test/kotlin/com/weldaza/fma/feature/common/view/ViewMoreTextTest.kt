/*
 * Checks the collapsible text binding in a real activity: long text is capped at two lines behind
 * a visible More button, a click lifts the cap and hides the button, and new short text restores
 * the cap without showing the button.
 */
package com.weldaza.fma.feature.common.view

import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.binding.MoreButtonBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewMoreTextTest {
    @Test
    fun longTextIsCollapsedBehindMoreWhichShowsItAll() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.view_more_text_view, null)
        activity.setContentView(root)
        val binding = MoreButtonBinding(null, root)
        binding.setupReadMoreButton(activity, maxLinesWhenCollapsed = 2, animateChanges = false)

        // The 34-character sentence repeated 40 times gives about 1,360 characters, far more than
        // two lines hold.
        binding.setText("A class description that goes on. ".repeat(40))
        binding.executePendingBindings()
        waitUntil { binding.moreButton.isVisible }
        assertEquals(2, binding.replaceableText.maxLines)

        binding.moreButton.performClick()
        waitUntil { !binding.moreButton.isVisible }
        // Int.MAX_VALUE is the uncapped state after expanding.
        assertEquals(Int.MAX_VALUE, binding.replaceableText.maxLines)

        // a new text that fits is collapsed again, without the button
        binding.setText("Short.")
        binding.executePendingBindings()
        // The button is already hidden from the previous step, so waiting on it alone would pass
        // at once. The wait is on maxLines returning to 2.
        waitUntil { binding.replaceableText.maxLines == 2 }
        assertEquals(false, binding.moreButton.isVisible)
    }
}
