/*
 * Shows a gym's contact screen: an address row, optional business hours, comments, phone, email,
 * website and extra link rows, with a map above them unless Play Services is unavailable or the
 * gym settings hide it. onCreateView picks the layout; with a map it adds a SupportMapFragment and
 * waits for onMapReady, otherwise it goes straight to applyCachedContact. That method renders any
 * contact GymStore already holds, then starts a ContactRequest whose result re-renders the list
 * through populateInfo. Building the rows also clears the map and starts a background thread that
 * finds coordinates and, through Glide and MarkerTarget, posts a marker back to the calling
 * thread. The address row's action grows the map to the scroll view height less the header row,
 * and shrinks it back.
 */
package com.weldaza.fma.feature.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.core.data.remote.model.Contact;
import com.weldaza.fma.core.data.remote.model.ExtraLink;
import com.weldaza.fma.core.data.remote.model.GymInfo;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.common.view.DayHours;
import com.weldaza.fma.model.views.ContactInfo;
import com.weldaza.fma.util.DateFormats;
import com.weldaza.fma.util.StringUtils2;
import com.weldaza.fma.views.fragments.BaseFragment;
import com.weldaza.fma.views.widgets.LockableParallaxScrollView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import app.binding.ContactBusinessHoursBinding;
import app.binding.ContactBusinessHoursRowBinding;
import app.gym.GymStore;

import playservices.PlayServicesAvailability;

import request.ContactRequest;

import logging.Logger;

public class ContactFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Set in onMapReady; null before that and always null when the map is hidden, in which case
     * showMapLocation skips marker placement.
     */
    private GoogleMap map;
    /**
     * The in-flight request, kept so onPause can cancel it; both callbacks reset it to null so a
     * finished request is not cancelled again.
     */
    private ContactRequest contactRequest;
    private LockableParallaxScrollView scrollView;
    /**
     * The row at index 0 in populateInfo, which is the address row; toggleExpanded subtracts its
     * height from the scroll view's to size the expanded map.
     */
    private View headerView;
    private ViewGroup mapContainer;
    private ViewGroup listContainer;

    /**
     * False while the map is at its default height; flipped at the end of toggleExpanded.
     */
    private boolean infoExpanded;
    /**
     * Pixel height from contact_map_default_height, restored when the expanded map collapses.
     */
    private int mapDefaultHeight;
    /**
     * True when Play Services is unavailable or the settings ask to hide the map; it picks the
     * layout and decides whether the address row gets the expand action.
     */
    private boolean mapHidden;

    /**
     * Collects opening hours per weekday from Monday through Sunday, skipping days whose text is
     * null or empty; the LinkedHashMap keeps that insertion order for display. Each key carries
     * the upper-cased localized day name and a description from DateFormats. Example: Monday
     * "6-22", Tuesday "" and every other day null give a map with one entry, for Monday.
     */
    private HashMap<DayHours, String> buildHours(final Contact contact) {
        final HashMap<DayHours, String> hours = new LinkedHashMap<>();
        String hoursString;

        if ((hoursString = contact.getMonday()) != null && !"".equals(hoursString)) {
            hours.put(new DayHours(DateFormats.dayName(Calendar.MONDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.dayDescription(Calendar.MONDAY)), hoursString);
        }

        if ((hoursString = contact.getTuesday()) != null && !"".equals(hoursString)) {
            hours.put(new DayHours(DateFormats.dayName(Calendar.TUESDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.dayDescription(Calendar.TUESDAY)), hoursString);
        }

        if ((hoursString = contact.getWednesday()) != null && !"".equals(hoursString)) {
            hours.put(new DayHours(DateFormats.dayName(Calendar.WEDNESDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.dayDescription(Calendar.WEDNESDAY)), hoursString);
        }

        if ((hoursString = contact.getThursday()) != null && !"".equals(hoursString)) {
            hours.put(new DayHours(DateFormats.dayName(Calendar.THURSDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.dayDescription(Calendar.THURSDAY)), hoursString);
        }

        if ((hoursString = contact.getFriday()) != null && !"".equals(hoursString)) {
            hours.put(new DayHours(DateFormats.dayName(Calendar.FRIDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.dayDescription(Calendar.FRIDAY)), hoursString);
        }

        if ((hoursString = contact.getSaturday()) != null && !"".equals(hoursString)) {
            hours.put(new DayHours(DateFormats.dayName(Calendar.SATURDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.dayDescription(Calendar.SATURDAY)), hoursString);
        }

        if ((hoursString = contact.getSunday()) != null && !"".equals(hoursString)) {
            hours.put(new DayHours(DateFormats.dayName(Calendar.SUNDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.dayDescription(Calendar.SUNDAY)), hoursString);
        }

        return hours;
    }

    /**
     * Builds the row models in display order: address, an hours placeholder, then comments, phone,
     * email, website and one row per extra link, each optional row only when its text is
     * non-empty. Phone, email, website and link rows share one listener that opens the value in
     * another app.
     */
    private List<ContactInfo> buildContactInfos(final Contact contact) {
        String value;
        final List<ContactInfo> infoItems = new ArrayList<>();

        final ContactInfo.ContactItemActionClickListener mActionListener = this::onContactAction;

        value = contact.getAddress();
        // Side effect: starts marker placement from the first address line only, before address2
        // is appended, so a marker appears only if map is already set.
        showMapLocation(value, contact.getTitle(), contact.getLatitude(), contact.getLongitude());
        // Only null is checked here, so an empty address2 still adds a trailing line break.
        if (contact.getAddress2() != null) {
            value = value + "\n" + contact.getAddress2();
        }
        ContactInfo info = new ContactInfo();
        info.setInfo(value);
        info.setTitle(getString(R.string.contact_title_address));
        info.setType(ContactInfo.ContactInfoType.ContactLogo);
        // Without a map there is nothing to expand, so the address row gets no action.
        if (!mapHidden) {
            info.setActionListener(this::onExpandClick);
        }
        infoItems.add(info);

        info = new ContactInfo(); // Blank is used as a placeholder for hours
        // populateInfo recognises this row by its type and replaces it with the hours block, or
        // with nothing when no day has hours.
        info.setType(ContactInfo.ContactInfoType.ContactHours);
        infoItems.add(info);

        value = contact.getComments();
        if (value != null && !"".equals(value)) {
            info = new ContactInfo();
            info.setType(ContactInfo.ContactInfoType.ContactNormal);
            info.setInfo(value);
            info.setTitle(getString(R.string.contact_title_comments));
            infoItems.add(info);
        }

        value = contact.getPhone();
        if (value != null && !"".equals(value)) {
            info = new ContactInfo();
            info.setType(ContactInfo.ContactInfoType.ContactPhone);
            info.setInfo(value);
            // The phone title resource takes the number as a format argument, unlike the other
            // titles.
            info.setTitle(getString(R.string.contact_title_phone, value));
            info.setActionListener(mActionListener);
            infoItems.add(info);
        }

        value = contact.getEmail();
        if (value != null && !"".equals(value)) {
            info = new ContactInfo();
            info.setType(ContactInfo.ContactInfoType.ContactEmail);
            info.setInfo(value);
            info.setTitle(getString(R.string.contact_title_email));
            info.setActionListener(mActionListener);

            infoItems.add(info);
        }

        value = contact.getWebsite();
        if (value != null && !"".equals(value)) {
            info = new ContactInfo();
            info.setType(ContactInfo.ContactInfoType.ContactButton);
            info.setInfo(value);
            info.setTitle(getString(R.string.contact_title_website));
            info.setActionListener(mActionListener);

            infoItems.add(info);
        }

        final List<ExtraLink> extraLinks = contact.getExtraLinks();
        if (extraLinks != null && extraLinks.size() > 0) {
            // Each link row uses its label as title and its URL as info, so the shared listener
            // opens it like the website.
            for (ExtraLink link : extraLinks) {
                info = new ContactInfo();
                info.setType(ContactInfo.ContactInfoType.ContactButton);
                info.setInfo(link.getUrl());
                info.setTitle(link.getLabel());
                info.setActionListener(mActionListener);

                infoItems.add(info);
            }
        }

        return infoItems;
    }

    /**
     * Clears the request so onPause will not cancel it, re-renders with the fresh contact, then
     * hides the progress dialog opened by fetchContact.
     */
    private void onContactLoaded(GymInfo contactGymInfo) {
        contactRequest = null;
        populateInfo(contactGymInfo.getContact());
        getDialogHelper().dismissProgressDialog();
    }

    /**
     * Clears the request, hides the dialog and reports the failure; a list already rendered from
     * the cache stays on screen.
     */
    private void onContactError(VolleyError error) {
        contactRequest = null;
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showError(error);
    }

    /**
     * Turns the row's trimmed text into an intent: email gives ACTION_VIEW on a mailto: URI, phone
     * gives ACTION_DIAL on tel:, and any other type gives ACTION_VIEW on the text itself. For
     * example " 5550100 " on a phone row becomes tel:5550100. Blank text becomes an empty string,
     * so parsing still gets a non-null value.
     */
    private void onContactAction(View view, ContactInfo info) {
        final ContactInfo.ContactInfoType type = info.getType();
        final String data = (StringUtils2.isBlank(info.getInfo())) ? "" : info.getInfo().trim();
        final Intent intent;
        if (type == ContactInfo.ContactInfoType.ContactEmail) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:" + data));
        } else if (type == ContactInfo.ContactInfoType.ContactPhone) {
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + data));
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(data));
        }

        // Nothing happens once the fragment has no activity.
        final Context ctx = getActivity();
        if (ctx != null) {
            final List<ResolveInfo> activities =
                    ctx.getPackageManager().queryIntentActivities(intent, 0);

            // The package manager is asked first so an intent no app handles is never started;
            // then the user sees contact_invalid_intent_action, otherwise a chooser titled with
            // the app name.
            if (activities != null && activities.size() > 0) {
                getActivity().startActivity(Intent.createChooser(intent,
                    getString(R.string.bma_app_name)));
            } else {
                final String cantOpenMessage = getString(R.string.contact_invalid_intent_action);
                getDialogHelper().showError(new ApplicationException(cantOpenMessage));
            }
        }
    }

    private void onExpandClick(View view, ContactInfo info) {
        // The rotation follows the state before the toggle: 0 when collapsed and about to expand,
        // 180 when expanded and about to collapse.
        view.setRotation(infoExpanded ? 180 : 0);
        toggleExpanded();
    }

    private void showMapLocation(
            final String geoLocationString,
            final String markerTitle,
            final Double latitude,
            final Double longitude
    ) {
        // Clears earlier markers, then moves geocoding and marker creation onto a new thread. The
        // Handler is created here so it is tied to this thread's looper, and MarkerTarget posts
        // its map changes back through it.
        if (map != null) {
            map.clear();

            final Handler handler = new Handler();

            new Thread(() -> placeMapMarker(
                    latitude, longitude, geoLocationString, markerTitle, handler)).start();
        }
    }

    // Places a map marker.
    private void placeMapMarker(
            final Double latitude,
            final Double longitude,
            final String geoLocationString,
            final String markerTitle,
            final Handler handler
    ) {
        // Stays null when neither the contact's coordinates nor the geocoder give a position, and
        // then no marker is placed.
        LatLng mapLatLng = null;

        // If latitude and longitude were returned via WAP data, just use them.
        if (latitude != null && longitude != null) {
            mapLatLng = new LatLng(latitude, longitude);
            Logger.debug("Using Lat/Long From WAP: %s", mapLatLng);
        } else {
            // getFromLocationName may block on a network lookup, which is why this method runs off
            // the calling thread; only the first match is requested and used.
            final Geocoder coder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> address;

            try {
                address = coder.getFromLocationName(geoLocationString, 1);
                if (address != null && !address.isEmpty()) {
                    Logger.debug("GeoCoder Addresses: %s", address.toString());
                    final Address location = address.get(0);

                    mapLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }

            } catch (IOException e) {
                // A failed lookup leaves mapLatLng null, so the method ends without a marker.
                e.printStackTrace();
            }
        }

        final LatLng latLng = mapLatLng;
        if (latLng != null) {
            // Zoom level 14 centred on the position; this update is applied only after the marker
            // is added.
            final CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 14);
            final Context ctx = getContext();
            // Skipped if the fragment was detached while the lookup ran.
            if (ctx != null) {
                final int size = (int) ctx.getResources().getDimension(R.dimen.contact_marker_size);
                // override with one value requests a square of contact_marker_size pixels; the
                // centre-cropped launcher icon becomes the marker image and is delivered to
                // MarkerTarget.
                RequestBuilder<Bitmap> task = Glide.with(ctx)
                        .asBitmap().load(R.mipmap.ic_launcher)
                        .centerCrop()
                        .override(size);
                task.into(new MarkerTarget(latLng, markerTitle, handler, cu));
            }
        }
    }

    /**
     * Rebuilds the list from scratch: removeAllViews comes first so the cached render and the
     * later fetched render do not stack. Every item except the hours placeholder comes from the
     * adapter's getView, and the child at index 0, the address row, is kept as headerView.
     */
    private void populateInfo(final Contact contact) {
        List<ContactInfo> infoItems = buildContactInfos(contact);

        final ContactInfoAdapter contactAdapter =
                new ContactInfoAdapter(getActivity(), infoItems);

        listContainer.removeAllViews();
        for (int i = 0; i < contactAdapter.getCount(); i++) {
            if (contactAdapter.getItemViewType(i) !=
                    ContactInfo.ContactInfoType.ContactHours.ordinal()) {
                View child = contactAdapter.getView(i, null, listContainer);
                listContainer.addView(child);
                if (i == 0) {
                    headerView = child;
                }
            } else {
                // Place business hours.
                final HashMap<DayHours, String> hours = buildHours(contact);
                // With no hours on any day the placeholder adds nothing.
                if (!hours.isEmpty()) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

                    final LayoutInflater mInflater = LayoutInflater.from(getContext());
                    final ContactBusinessHoursBinding hoursBinding = ContactBusinessHoursBinding.inflate(mInflater);
                    hoursBinding.title.setText(R.string.contact_title_hours);

                    // Rows are inflated against the hours root only for layout params and added in
                    // the map's Monday-to-Sunday order.
                    for (DayHours dayHours : hours.keySet()) {
                        final ContactBusinessHoursRowBinding hoursRow = ContactBusinessHoursRowBinding.inflate(
                                mInflater,
                                hoursBinding.getRoot(),
                                false
                        );

                        hoursRow.dayOfWeekText.setText(dayHours.dayText());
                        hoursRow.dayOfWeekText.setContentDescription(dayHours.contentDescription());
                        hoursRow.hoursText.setText(hours.get(dayHours));
                        // Add the new row before adding it to the view hierarchy.
                        hoursBinding.getRoot()
                                .addView(hoursRow.getRoot());
                    }

                    // Ensure the hours block is at the current position.
                    listContainer.addView(hoursBinding.getRoot(), lp);
                }
            }
        }
    }

    /**
     * Expanding turns on map scroll and zoom gestures, locks the page scroll and sets the map
     * height to the scroll view height minus the header height: 1200 px minus 300 px gives a 900
     * px map. Collapsing reverses this and restores mapDefaultHeight. Every branch reads the old
     * infoExpanded, so the flip must stay last.
     */
    private void toggleExpanded() {
        final int offset = scrollView.getHeight() - headerView.getHeight();
        final ViewGroup.LayoutParams params = mapContainer.getLayoutParams();
        map.getUiSettings().setScrollGesturesEnabled(!infoExpanded);
        map.getUiSettings().setZoomGesturesEnabled(!infoExpanded);
        scrollView.setScrollingEnabled(infoExpanded);

        params.height = (infoExpanded) ? mapDefaultHeight : offset;
        mapContainer.setLayoutParams(params);

        infoExpanded = !infoExpanded;
    }

    /**
     * Shows the contact GymStore already holds, if any, then always requests a fresh one. With a
     * map this runs from onMapReady, so buildContactInfos finds map set and can place the marker.
     */
    private void applyCachedContact() {
        final GymStore gymStore = getFMAApplication().getGymStore();

        Contact contact = null;
        if (gymStore.getGymInfo() != null) {
            contact = gymStore.getGymInfo().getContact();
        }

        if (contact != null) {
            populateInfo(contact);
        }

        fetchContact(gymStore);
    }

    /**
     * Stores the request before executing so onPause can cancel it; results come back through
     * onContactLoaded or onContactError.
     */
    protected void fetchContact(GymStore store) {
        contactRequest = new ContactRequest(
                store.getLocationIdString(),
                store,
                this::onContactLoaded,
                this::onContactError
        );

        contactRequest.execute();
        getDialogHelper().showProgressDialog();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // mapHidden must be decided before inflating, because it selects fragment_contact or
        // fragment_contact_no_map; listContainer must be set before applyCachedContact runs.
        final GymStore gymStore = GymStore.getInstance(getContext());
        final GymSettings settings = (gymStore == null || gymStore.getGymInfo() == null)
                ? null : gymStore.getGymInfo().getSettings();

        // getHideMap is a Boolean that may be null; null counts as not hidden.
        final boolean hideMap = settings != null
                && settings.getHideMap() != null
                && settings.getHideMap();

        // Any status other than 0 means Play Services cannot show the map.
        mapHidden = PlayServicesAvailability
                .getInstance()
                .checkAvailability(requireContext())
                != 0
                || hideMap;

        // Read even when the map is hidden; only toggleExpanded uses it.
        mapDefaultHeight = getResources().getDimensionPixelSize(R.dimen.contact_map_default_height);

        View view;
        if (!mapHidden) {
            view = inflater.inflate(R.layout.fragment_contact, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_contact_no_map, container, false);
        }

        listContainer = view.findViewById(android.R.id.list);
        scrollView = view.findViewById(R.id.contactScrollView);

        if (!mapHidden) {
            mapContainer = view.findViewById(R.id.mapContainer);

            // The map fragment is created in code and added as a child into mapContainer;
            // getMapAsync later calls onMapReady, which loads the contact.
            final SupportMapFragment fragment = SupportMapFragment.newInstance();
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.mapContainer, fragment);
            transaction.commit();
            fragment.getMapAsync(this);
        } else {
            // With no map to wait for, the contact loads at once.
            applyCachedContact();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // contactRequest is null once a callback has run, so only a request still running is
        // cancelled and its dialog hidden.
        if (contactRequest != null) {
            contactRequest.cancel();
            getDialogHelper().dismissProgressDialog();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wires the layout's appToolbar to the NavController found from this view.
        final Toolbar toolbar = view.findViewById(R.id.appToolbar);
        final NavController navController = Navigation.findNavController(view);
        ToolbarKt.setupToolbar(toolbar, navController, getActivity());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map static by default so drags move the page; toggleExpanded re-enables scroll
        // and zoom when the map expands. Loading the contact only now ensures map is set when
        // showMapLocation runs.
        map = googleMap;

        UiSettings settings = googleMap.getUiSettings();
        settings.setScrollGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setTiltGesturesEnabled(false);

        applyCachedContact();
    }

    /**
     * Glide target for the marker bitmap; it holds the position, title, handler and camera update
     * from placeMapMarker and, once the image is ready, builds the marker and hands the map work
     * to the handler.
     */
    private class MarkerTarget extends SimpleTarget<Bitmap> {
        private final LatLng latLng;
        private final String markerTitle;
        private final Handler handler;
        private final CameraUpdate cu;

        MarkerTarget(
                LatLng latLng,
                String markerTitle,
                Handler handler,
                CameraUpdate cu
        ) {
            this.latLng = latLng;
            this.markerTitle = markerTitle;
            this.handler = handler;
            this.cu = cu;
        }

        @Override
        public void onResourceReady(
            @NonNull final Bitmap resource,
            final Transition<? super Bitmap> transition
        ) {
            // If the map fragment is no longer in the child manager, the marker is dropped.
            final SupportMapFragment supportMapFragment =
                    (SupportMapFragment) getChildFragmentManager()
                            .findFragmentById(R.id.mapContainer);

            if (supportMapFragment != null) {
                // A null title falls back to the app name in upper case.
                final String title = markerTitle == null ? getString(R.string.bma_app_name).toUpperCase() : markerTitle;
                final MarkerOptions markerOption = new MarkerOptions()
                        .position(latLng)
                        .title(title)
                        .icon(BitmapDescriptorFactory.fromBitmap(resource));

                // Run on UI thread
                handler.post(() -> {
                    Marker marker = map.addMarker(markerOption);
                    marker.setVisible(true);
                    map.moveCamera(cu);

                    // Scroll and zoom are turned off again after the camera move, the same state
                    // onMapReady sets.
                    map.getUiSettings().setScrollGesturesEnabled(false);
                    map.getUiSettings().setZoomGesturesEnabled(false);
                });
            }
        }
    }
}
