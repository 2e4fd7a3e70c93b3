/*
 * Wraps a schedule layout whose root is a SwipeRefreshLayout containing a RecyclerView. bind
 * requires the list to exist under the root and throws a NullPointerException naming its resource
 * when it does not.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ScheduleListBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;
    @NonNull
    public final RecyclerView scheduleList;
    /**
     * The same object as the root view, exposed under a second name.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    private ScheduleListBinding(
            @NonNull SwipeRefreshLayout rootView,
            @NonNull RecyclerView scheduleList,
            @NonNull SwipeRefreshLayout refreshLayout
    ) {
        this.rootView = rootView;

        this.scheduleList = scheduleList;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScheduleListBinding bind(@NonNull View root) {
        int id;
        id = R.id.schedule_list;
        RecyclerView scheduleList = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (scheduleList == null) {
            // Only the list can be missing, so its resource name goes straight into the exception.
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root is used directly as the refresh layout, so no lookup or missing-ID check
        // applies to it.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root;


        return new ScheduleListBinding(
                (SwipeRefreshLayout) root,
                scheduleList,
                refreshLayout
        );
    }
}
