/*
 * Shows appointment session types in a schedule list fed by an AppointmentListLoader. After each
 * load, every group in the adapter is expanded if the gym's settings turn on grouped appointment
 * programs. A tap on an item goes to one of two navigation destinations, chosen at click time by
 * the injected AppointmentInteractor.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.feature.book.NavigationBookDirections;
import com.weldaza.fma.feature.book.appointment.domain.interactor.AppointmentInteractor;
import com.weldaza.fma.model.SessionType;
import com.weldaza.fma.views.fragments.adapters.SessionAdapter;

import loader.AppointmentListLoader;
import loader.ListLoader;

import java.time.ZonedDateTime;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class AppointmentsFragment extends AbstractScheduleFragment<AppointmentListLoader> {

    /**
     * Koin resolves this lazily on the first getValue(), which happens in onItemClick.
     */
    private Lazy<AppointmentInteractor> appointmentInteractor = KoinJavaComponent.inject(AppointmentInteractor.class);

    /**
     * Adds nothing, so this fragment puts no item decorations on its list.
     */
    @Override
    public void addDecorations(RecyclerView recyclerView) {
    }

    @Override
    public void onLoadFinished(ListLoader<?> loader, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super.onLoadFinished(loader, adapter);

        // Session, gym info and settings can each be missing; in that case settings stays null and
        // nothing is expanded.
        GymSettings settings = null;
        if (getSession() != null && getSession().getGymInfo() != null) {
            settings = getSession().getGymInfo().getSettings();
        }
        // The flag is checked for null before unboxing, so a missing value counts as false instead
        // of throwing. The cast assumes the adapter is a SessionAdapter.
        if (settings != null && settings.getGroupAppointmentsPrograms() != null && settings.getGroupAppointmentsPrograms()) {
            ((SessionAdapter) getAdapter()).expandAll();
        }
    }

    @Override
    protected void createPresenter() {
        // The selected date-time is reset to the current moment each time a presenter is created,
        // and this happens before the new loader is attached.
        setSelectedDateTime(ZonedDateTime.now());
        attachPresenter(new AppointmentListLoader(getActivity(), getSession(), mboTab));
    }

    @Override
    public void onItemClick(Object item) {
        // The interactor takes no input. True sends the user to the directions-based
        // bookable-items route. False sends the user to the legacy destination, with the
        // SessionType in a Bundle under a string key that the receiving side must read back
        // unchanged. Any item that is not a SessionType throws ClassCastException.
        if (appointmentInteractor.getValue().invoke(Unit.INSTANCE)) {
            NavController navController = FragmentKt.findNavController(this);
            navController.navigate(NavigationBookDirections.Factory.toAppointmentBookableItems((SessionType) item));
        } else {
            Bundle arguments = new Bundle();
            arguments.putSerializable("ScheduleAppointmentItemsFragment.ARGS_SESSION_TYPE", (SessionType) item);
            FragmentKt.findNavController(this).navigate(R.id.action_navigationBook_to_scheduleAppointmentItemsFragmentLegacy, arguments);
        }
    }
}
