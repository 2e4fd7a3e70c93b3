/*
 * The enrollment list of the Book tab. It attaches an EnrollmentListLoader built from the activity
 * and the studio store as its presenter, and a tapped row navigates to the enrollment detail.
 */
package com.weldaza.fma.views.fragments;

import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.book.NavigationBookDirections;
import com.weldaza.fma.model.ClassSchedule;

import loader.EnrollmentListLoader;

/** The Book tab's enrollments (workshops, series); a tapped one opens its detail. */
public class EnrollmentsFragment extends AbstractScheduleFragment<EnrollmentListLoader> {

    /**
     * Left empty, so no decorations are added to the list.
     */
    @Override
    public void addDecorations(RecyclerView recyclerView) {
    }

    @Override
    protected void createPresenter() {
        attachPresenter(new EnrollmentListLoader(getActivity(), getSession()));
    }

    @Override
    public void onItemClick(Object item) {
        // The item is cast to ClassSchedule, so the loader's adapter must hand over only
        // ClassSchedule rows.
        FragmentKt.findNavController(this).navigate(NavigationBookDirections.Factory.toScheduleEnrollmentDetail((ClassSchedule) item, false));
    }
}
