/*
 * Re-registers geofences when a broadcast with the register action arrives. After checking
 * location permission and that a user with a contact is logged in, it hands the locations cached
 * in GymStore to the GeofenceClient, or fetches them over the network first when none are cached.
 * A successful fetch stores the result in GymStore and then schedules that same list, while a
 * failed fetch only clears the in-flight request. Scheduling happens only while GymStore reports
 * geofencing enabled, and the registration itself runs as work enqueued on the client.
 */
package com.weldaza.fma.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.weldaza.fma.model.GetLocationsResponse;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.util.CalendarPermissions;

import java.util.ArrayList;
import java.util.List;

import network.CancelableRequest;

import geo.GeofenceClient;

import app.gym.GymStore;

import logging.Logger;

import api.LocationsRequest;

/**
 * BroadcastReceiver for re-registering GeoFences.
 */
public class GeofenceRegistrationReceiver extends BroadcastReceiver {

    static final String REGISTER_ACTION = "com.weldaza.akrfitness.GEOFENCE_REGISTER";

    /**
     * Holds the fetch in flight so a later requestLocations call can cancel it; both callbacks
     * reset it to null.
     */
    private LocationsRequest locationsRequest;

    private void onLocationsError(VolleyError error) {
        locationsRequest = null;
    }

    private void onLocationsLoaded(
            @NonNull GymStore gymStore,
            @NonNull Context context,
            GetLocationsResponse response
    ) {
        locationsRequest = null;
        // Copies into a fresh list so that a null list in the response becomes an empty list,
        // which is still stored and scheduled.
        ArrayList<Location> locations = new ArrayList<>();
        List<Location> respLocations = response.getLocations();

        if (respLocations != null) {
            locations.addAll(respLocations);
        }
        gymStore.setLocations(locations);
        scheduleGeofences(context, locations);
    }

    private static void syncLocations(GeofenceClient client, List<Location> locations) {
        client.registerLocations(locations);
    }

    public void requestLocations(Context context, @NonNull GymStore store) {
        // Any earlier fetch is cancelled first, so only the most recent request goes on to update
        // the store.
        CancelableRequest request = locationsRequest;
        if (request != null) {
            request.cancel();
        }
        locationsRequest = new LocationsRequest(this::onLocationsError,
                (resp) -> onLocationsLoaded(store, context, resp));
        locationsRequest.execute();
    }


    public void scheduleGeofences(Context context, List<Location> locations) {
        // The enabled flag is checked when scheduling, not when fetching, so a list loaded while
        // geofencing is off is stored but not registered.
        if (GymStore.getInstance(context).isGeofenceEnabled()) {
            GeofenceClient client = GeofenceClient.getInstance(context);
            client.enqueue(() -> syncLocations(client, locations));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (GeofenceRegistrationReceiver.REGISTER_ACTION.equals(intent.getAction())) {
            Logger.tag("GeoFence").log("Received Registration intent! %s", intent);
            // A missing context or missing location permission ends handling without logging or
            // fetching anything.
            if (context == null || !CalendarPermissions.Companion.hasLocationPermission(context)) {
                return;
            }
            Logger.tag("GeoFence").log("Permissions are granted for Location!");
            // The store is looked up with the application context rather than the receiver's
            // context.
            GymStore store = GymStore.getInstance(context.getApplicationContext());

            // if no one is logged in, or the contact is null, there's nothing to do
            if (store.isLoggedOut() || store.getContact() == null) {
                return;
            }

            List<Location> locations = store.getLocations();

            // If we have no locations, request a new set of locations.
            // Otherwise, register all locations with the current geofence client.
            if (locations == null || locations.size() == 0) {
                requestLocations(context, store);
            } else {
                scheduleGeofences(context, locations);
            }
        }
    }

}
