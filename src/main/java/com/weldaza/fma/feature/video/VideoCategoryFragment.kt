/*
 * Shows the videos of one category, whose id comes from the navigation arguments and is handed to
 * the Koin view model as a parameter. onViewCreated binds the layout and stores the binding for
 * the helper methods. It then sets up the toolbar, the shimmer placeholders and the list, whose
 * ConcatAdapter puts a VideoCategoryAdapter before a LoadingStateAdapter. Next it subscribes to
 * the view model's videos, load state and category streams, and only then calls load(), so every
 * observer is in place before data is requested. A category result sets the toolbar title, the
 * empty state and the list, or shows an error whose retry calls refresh().
 */
package com.weldaza.fma.feature.video

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.ConcatAdapter
import app.binding.VideoCategoryBinding
import com.android.volley.VolleyError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.common.view.ItemPosition
import com.weldaza.fma.feature.common.view.PaddingDirection
import com.weldaza.fma.feature.common.view.PaddingItemDecoration
import com.weldaza.fma.feature.common.view.bindEmpty
import com.weldaza.fma.feature.common.view.bindError
import com.weldaza.fma.feature.common.view.crossfade
import com.weldaza.fma.feature.common.widget.recyclerview.LoadingStateAdapter
import com.weldaza.fma.feature.common.widget.recyclerview.findAdapter
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.animation.ShimmerAnimation
import ui.animation.applyShimmer
import utils.dpToPx

@Instrumented
class VideoCategoryFragment : Fragment(R.layout.fragment_video_category), TraceFieldInterface {

    /**
     * Non-null only between onViewCreated and onDestroyView; every helper reads it with safe
     * calls, so callbacks that arrive after the view is gone do nothing.
     */
    private var binding: VideoCategoryBinding? = null

    private val args: VideoCategoryFragmentArgs by navArgs()

    /**
     * Created lazily on first access with args.categoryId as a Koin parameter, so it must not be
     * touched before the fragment's arguments are available.
     */
    private val viewModel: VideoCategoryViewModel by viewModel {
        parametersOf(args.categoryId)
    }

    /**
     * Shared by setupShimmerAnimation, which registers the placeholder views with it, and
     * updateLoading, which starts it when the shimmer is shown and cancels it when the list is
     * shown again.
     */
    private val shimmerAnimator = AnimatorSet()

    override fun _nr_setTrace(trace: Trace?) {
        // Required by TraceFieldInterface; this fragment keeps no trace.
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid holding the
        // destroyed view hierarchy.
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = VideoCategoryBinding.bind(view)
        // Stored up front so the helpers below can reach the views.
        this.binding = binding

        binding.appToolbar.toolbar.setupWithNavController(findNavController())

        setupShimmerAnimation()

        // Falls back to 0 when no context is attached, in which case both padding decorations
        // below are built with zero padding.
        val topBottomPadding = context?.resources?.displayMetrics?.dpToPx(16) ?: 0

        binding.fragmentVideoCategoryActual.list.apply {
            addItemDecoration(PaddingItemDecoration(ItemPosition.First, PaddingDirection.TOP, topBottomPadding))
            addItemDecoration(PaddingItemDecoration(ItemPosition.Last, PaddingDirection.BOTTOM, topBottomPadding))
            val videoAdapter = VideoCategoryAdapter()
            videoAdapter.setOnVideoClickListener { video ->
                findNavController().navigate(VideoCategoryFragmentDirections.toVideoDetail(video.id))
            }
            // The loading adapter is placed after the video adapter, so whatever it shows comes
            // after the videos; the two find helpers look up each adapter by its class inside this
            // ConcatAdapter.
            adapter = ConcatAdapter(
                videoAdapter,
                LoadingStateAdapter {},
            )
        }

        // Observing with viewLifecycleOwner ties each observer to this view, so a recreated view
        // does not collect duplicate observers.
        viewModel.videos().observe(viewLifecycleOwner, VideoCategoryVideosObserver(binding, this))
        viewModel.loadState().observe(viewLifecycleOwner) { state ->
            findLoadingAdapter()?.setState(state)
        }

        binding.fragmentVideoCategoryActual.swipeRefresh.setOnRefreshListener {
            // The swipe spinner is hidden at once because the shimmer layout, shown by the next
            // call, takes over as the progress indicator.
            binding.fragmentVideoCategoryActual.swipeRefresh.isRefreshing = false

            updateLoading(true)

            viewModel.refresh()

            // When the video adapter holds no items, the data source of its current list is also
            // invalidated, in addition to the refresh call.
            if (findVideoAdapter()?.itemCount == 0) {
                findVideoAdapter()?.currentList?.dataSource?.invalidate()
            }
        }

        viewModel.category().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    this.binding?.appToolbar?.toolbar?.title = result.data.category.name

                    // The empty state is decided from the category result's own video list before
                    // that same list is submitted to the adapter.
                    updateEmptyState(result.data.videos.isEmpty())
                    findVideoAdapter()?.submitList(result.data.videos)
                }

                is Resource.Failure -> {
                    showError(result.error)
                }
            }
        }

        viewModel.load()
    }

    /**
     * Returns null once the view is destroyed, because the binding is then null; the same holds
     * for findVideoAdapter below.
     */
    private fun findLoadingAdapter(): LoadingStateAdapter? {
        return binding?.fragmentVideoCategoryActual?.list?.findAdapter(LoadingStateAdapter::class.java)
    }

    private fun findVideoAdapter(): VideoCategoryAdapter? {
        return binding?.fragmentVideoCategoryActual?.list?.findAdapter(VideoCategoryAdapter::class.java)
    }

    private fun setupShimmerAnimation() {
        binding?.fragmentVideoCategoryShimmer?.run {
            // Five placeholder rows, each with four shimmer views, are registered with the shared
            // animator, which only runs once updateLoading(true) starts it.
            applyShimmer(
                shimmerAnimator,
                ShimmerAnimation,
                listOf(
                    shimmerVideo1.thumbnailShimmer,
                    shimmerVideo1.nameShimmer,
                    shimmerVideo1.instructorShimmer,
                    shimmerVideo1.difficultyShimmer
                ),
                listOf(
                    shimmerVideo2.thumbnailShimmer,
                    shimmerVideo2.nameShimmer,
                    shimmerVideo2.instructorShimmer,
                    shimmerVideo2.difficultyShimmer
                ),
                listOf(
                    shimmerVideo3.thumbnailShimmer,
                    shimmerVideo3.nameShimmer,
                    shimmerVideo3.instructorShimmer,
                    shimmerVideo3.difficultyShimmer
                ),
                listOf(
                    shimmerVideo4.thumbnailShimmer,
                    shimmerVideo4.nameShimmer,
                    shimmerVideo4.instructorShimmer,
                    shimmerVideo4.difficultyShimmer
                ),
                listOf(
                    shimmerVideo5.thumbnailShimmer,
                    shimmerVideo5.nameShimmer,
                    shimmerVideo5.instructorShimmer,
                    shimmerVideo5.difficultyShimmer
                )
            )
        }
    }

    /**
     * Updates views to handle empty or items populated list.
     *
     * @param isEmpty True when the currently loaded list is empty.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        // emptyLayout is visible only when isEmpty is true, but its header, sub header and icon
        // are bound on every call, empty or not.
        binding?.fragmentVideoCategoryActual?.let {
            it.emptyLayout.isVisible = isEmpty
            it.emptyViewLayout.bindEmpty(
                getString(R.string.video_empty_header),
                getString(R.string.video_empty_sub_header),
                R.drawable.ic_play
            )
        }
    }

    private fun updateLoading(show: Boolean) {
        binding?.let { binding ->
            if (show) {
                // Both branches crossfade between the swipe refresh layout and the shimmer layout
                // and store the new animation in the root container's tag, replacing any earlier
                // one.
                val animation = binding.fragmentVideoCategoryActual.swipeRefresh.crossfade(
                    binding.fragmentVideoCategoryShimmer.layout
                )
                binding.rootContainer.tag = animation
                animation.start()
                shimmerAnimator.start()
            } else {
                val animation = binding.fragmentVideoCategoryShimmer.layout.crossfade(
                    binding.fragmentVideoCategoryActual.swipeRefresh
                )
                binding.rootContainer.tag = animation
                animation.start()
                shimmerAnimator.cancel()
            }
        }
    }

    private fun showError(error: Throwable?) {
        // Any VolleyError gets the network-unavailable texts; every other error, including a null
        // one, gets the generic texts.
        when (error) {
            is VolleyError -> {
                bindErrorMessage(
                    getString(R.string.generic_error_message_network_unavailable_header),
                    getString(R.string.generic_error_message_network_unavailable_sub_header)
                )
            }

            else -> {
                bindErrorMessage(
                    getString(R.string.generic_error_message_header),
                    getString(R.string.generic_error_message_sub_header)
                )
            }
        }
    }

    private fun bindErrorMessage(header: String, subHeader: String) {
        binding?.let { binding ->
            binding.fragmentVideoCategoryShimmer.layout.visibility = View.GONE
            binding.fragmentVideoCategoryActual.swipeRefresh.visibility = View.VISIBLE
            binding.fragmentVideoCategoryActual.emptyLayout.visibility = View.VISIBLE
            binding.fragmentVideoCategoryActual.emptyViewLayout.bindError(header, subHeader) {
                // Retry only calls refresh(); unlike the swipe handler it does not show the
                // shimmer first.
                viewModel.refresh()
            }
        }
    }

    companion object
}
