/*
 * Lists classes through a paging StaffListLoader and, after the first load for each presenter,
 * scrolls once to the first available position. Once the view is created, a StaffRequest fetches
 * staff in the "ClassInstructor" role, starting from a date set by
 * CalendarHelper.setToEarliestTime. The fetched staff fill staffList, which the filter dialog
 * offers as choices. A confirmed selection becomes filteredStaff and is passed to the
 * ClassListAdapter. onStart expires the refresh timestamp, so shouldRefresh is true after every
 * start.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.NavigationBookDirections;
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo;
import com.weldaza.fma.model.GetStaffResponse;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.views.fragments.adapters.ClassListAdapter;
import com.weldaza.fma.views.fragments.dialogs.MultipleChoiceDialogFragment;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;

import loader.ListLoader;
import loader.StaffListLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import requests.StaffRequest;

public class ScheduleInstructorsFragment extends AbstractScheduleFragment<StaffListLoader> {

    private StaffRequest staffRequest;
    /**
     * Null until the first successful load callback. onStaffError empties it but keeps the list
     * object.
     */
    private ArrayList<Staff> staffList;
    private ArrayList<Staff> filteredStaff;
    private final Lazy<GetSelectedUserIdentityInfo> userInfo = KoinJavaComponent.inject(GetSelectedUserIdentityInfo.class);
    /**
     * Reset in createPresenter, so each new loader gets exactly one initial scroll.
     */
    private boolean initialScrollDone = false;

    private final MultipleChoiceDialogFragment.SelectionListener<Staff> filterListener = new MultipleChoiceDialogFragment.SelectionListener<Staff>() {
        @Override
        public void onSelectionConfirmed(List<Staff> selectedItems) {
            // Stores the selection as a new list. The adapter filter is only set when an adapter
            // exists.
            filteredStaff = new ArrayList<>(selectedItems);
            if (getAdapter() != null) {
                ((ClassListAdapter) getAdapter()).setStaffFilter(filteredStaff);
            }
        }
    };

    private void loadStaff() {
        // Any pending request is cancelled first. A new one starts only when no staff are held
        // yet, so a view recreated after a successful load reuses staffList.
        if (staffRequest != null) {
            staffRequest.cancel();
        }

        if (staffList == null || staffList.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            CalendarHelper.setToEarliestTime(calendar);
            Date startDate = calendar.getTime();

            staffRequest = new StaffRequest(startDate, new String[]{"ClassInstructor"}, this::onStaffError, this::onStaffLoaded);
            staffRequest.execute();
        }
    }

    private void onStaffError(VolleyError e) {
        // Both lists are emptied but kept. Nulling the request lets a later loadStaff start again.
        if (staffList != null) {
            staffList.clear();
        }

        if (filteredStaff != null) {
            filteredStaff.clear();
        }
        staffRequest = null;
    }

    private void onStaffLoaded(GetStaffResponse staffResponse) {
        // The finished request is dropped. Both lists are reset so the new response replaces the
        // old entries, and the filter selection starts empty.
        staffRequest = null;

        if (staffList == null) {
            staffList = new ArrayList<>();
        } else {
            staffList.clear();
        }

        if (filteredStaff != null) {
            filteredStaff.clear();
        }

        // Each model Staff is converted to the domain Staff. An unsuccessful response leaves
        // staffList empty but not null.
        if (staffResponse.isSuccess()) {
            for (com.weldaza.fma.model.Staff oldStaff : staffResponse.getStaffMembers()) {
                staffList.add(conversion.ClassTypeConverter.convertStaff(oldStaff));
            }
        }
    }

    private void scrollListTo(int position) {
        // Does nothing if there is no list or layout manager yet.
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            getRecyclerView().getLayoutManager().scrollToPosition(position);
        }
    }

    @Override
    public void addDecorations(RecyclerView recyclerView) {
    }

    @Override
    protected void onLoadMore() {
        reloadSchedule();
    }

    @Override
    protected boolean canLoadMore() {
        // Paging continues until the presenter reports that everything is loaded.
        return !getPresenter().isAllLoaded();
    }

    @Override
    public void onLoadFinished(ListLoader<?> loader, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super.onLoadFinished(loader, adapter);

        if (!initialScrollDone) {
            initialScrollDone = true;

            // The adapter must be a ClassListAdapter. The scroll is posted to the view's message
            // queue, so it runs after this callback returns instead of during it.
            final int firstAvailablePosition = ((ClassListAdapter) adapter).findFirstAvailablePosition();

            if (getView() != null) {
                getView().post(() -> scrollListTo(firstAvailablePosition));
            }
        }
    }

    @Override
    protected void createPresenter() {
        initialScrollDone = false;
        StaffListLoader presenter = new StaffListLoader(getActivity(), getSession(), mboTab, userInfo.getValue());
        attachPresenter(presenter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the activity's support action bar when this view is destroyed.
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The filter item opens the dialog, but the event still goes to super and its result is
        // returned.
        if (item.getItemId() == R.id.filter) {
            showStaffFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same tag as showStaffFilter, so an open filter dialog is dismissed on pause.
        Fragment dialog = getParentFragmentManager().findFragmentByTag("ScheduleSingleDayEnrollments.DIALOG_STAFF_FILTER");
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start marks the timestamp as older than the refresh interval.
        expireRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStaff();
    }

    @Override
    public void onItemClick(Object item) {
        ClassTypeObject classTypeObject = (ClassTypeObject) item;
        View currentView = getView();
        if (currentView != null) {
            // The item must be a ClassTypeObject with a location. Navigation passes its id, the
            // location's site id, "schedule" and two boolean flags.
            Navigation.findNavController(currentView).navigate(NavigationBookDirections.Factory.toClassDetail(classTypeObject.getId(),
                    classTypeObject.getLocation().getSiteId(), "schedule", true, false));
        }
    }

    public void showStaffFilter() {
        // staffList and filteredStaff are passed as they are, so they may be null or empty if the
        // staff load has not finished or has failed.
        MultipleChoiceDialogFragment multipleChoiceDialog = MultipleChoiceDialogFragment.newInstance(getString(R.string.select_staff),
                staffList, filteredStaff, 2, filterListener);
        multipleChoiceDialog.setCancelableFlag(true);
        multipleChoiceDialog.show(getParentFragmentManager(), "ScheduleSingleDayEnrollments.DIALOG_STAFF_FILTER");
    }
}
