/*
 * Keeps one process-wide cache of the chosen gym's data: the client id, the gym list, the gym
 * info, the locations, the location settings and the master location id. Each of these is written
 * to the "FitnessPref" SharedPreferences as a string from ListSerializer, or as an int. Setters
 * update the field first and then persist it with apply(). The private constructor reads
 * everything back. The client id is restored only when GymIdStorage holds a gym id other than -1.
 * The gym id itself is not stored here; it lives in a GymIdStorage resolved through Koin. The
 * Mindbody locations are held in memory only.
 */
package app.gym;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.core.data.remote.model.Contact;
import com.weldaza.fma.core.data.remote.model.Gym;
import com.weldaza.fma.core.data.remote.model.GymInfo;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.util.ListSerializer;
import com.weldaza.fma.util.NewRelicHelper;

import gymid.GymIdStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import logging.Logger;

import mapping.GymInfoMapper;

import org.koin.core.qualifier.QualifierKt;
import org.koin.java.KoinJavaComponent;

import sitesettings.SiteSettingsResult;

/**
 * A collection of information specific to a subscriber's studio/club/gym.
 */
public class GymStore {
    /**
     * Created lazily by getInstance, and the Context from that first call is the one every later
     * caller shares.
     */
    private static GymStore instance;

    /**
     * Resolved through Koin under the "bma.gym_id.storage" qualifier; the Lazy wrapper defers the
     * lookup until getValue() is first called, which the constructor already does.
     */
    private final Lazy<GymIdStorage> gymIdStorage = KoinJavaComponent.inject(GymIdStorage.class, QualifierKt.named("bma.gym_id.storage"));
    private final Lazy<GetUserLoginStatus> loginStatus = KoinJavaComponent.inject(GetUserLoginStatus.class);

    /**
     * Restored from the "clientId" key only when a gym id is stored; null means no client id.
     */
    private SubscriberClientId clientId;
    private Context context;
    private GymInfo gymInfo;
    /**
     * No save or load method touches this field, so after each new instance it stays null until
     * setMindbodyLocations is called.
     */
    private List<com.mindbodyonline.domain.Location> mindbodyLocations;
    private ArrayList<Gym> gyms = new ArrayList<>();
    private ArrayList<Location> locations;
    private LocationMBOSettings locationSettings;
    /**
     * 0 means no master location; canShowReviews treats any nonzero id as a master location, and
     * clear() resets it to 0.
     */
    private int masterLocationId = 0;


    private GymStore(Context context) {
        this.context = context;
        // Settings are read before the gym id check, so gyms, gym info, locations and settings are
        // restored even when no gym is chosen.
        loadFromPreferences();  // settings
        if (gymIdStorage.getValue().getGymId() != -1) {
            loadClientId();
        }
    }

    /**
     * SharedPreferences treats putString with a null value like remove, so a null clientId deletes
     * the key rather than storing an empty value.
     */
    private void saveClientId(SubscriberClientId clientId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("clientId", clientId == null ? null : clientId.getValue());
        editor.apply();
    }

    /**
     * If serialization throws, gymsString stays null and the putString call removes the saved list
     * instead of keeping the previous one.
     */
    private void saveGyms() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String gymsString = null;
        try {
            gymsString = ListSerializer.serialize(gyms);
        }
        catch (IOException e) {
            /* Just don't save "gyms" if an error occurs*/
        }
        editor.putString("gymsString", gymsString);
        editor.apply();
    }

    /**
     * Same write pattern as saveGyms: a serialization failure is logged and the "mbo_settings" key
     * is removed, so the next load leaves locationSettings null.
     */
    private void saveLocationSettings() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String locationSettingsData = null;
        try {
            locationSettingsData = ListSerializer.serialize(locationSettings);
        } catch (IOException e) {
            Logger.error(e, "Error while trying to save locationSettings data");
        }
        editor.putString("mbo_settings", locationSettingsData);
        editor.apply();
    }

    private void saveGymInfo() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String gymInfoString = null;
        try {
            gymInfoString = ListSerializer.serialize(gymInfo);
        } catch (IOException e) {
            Logger.error(e, "Error while trying to save gym data");
        }
        editor.putString("locationInfoString", gymInfoString);
        editor.apply();
    }

    private void saveLocations() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String locationsString = null;
        try {
            locationsString = ListSerializer.serialize(locations);
        } catch (IOException e) {
            Logger.error(e, "Error while trying to save locations data");
        }
        editor.putString("mbo_locations", locationsString);
        editor.apply();
    }

    /**
     * Compares the id string with each gym's getId() using equals; a null list or a null id gives
     * false without looping.
     */
    private static boolean containsGym(List<Gym> gyms, String gymId) {
        if (gymId == null || gyms == null) {
            return false;
        }
        for (Gym gym : gyms) {
            if (gymId.equals(gym.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized on the class so two threads cannot each build their own instance.
     */
    public synchronized static GymStore getInstance(Context context) {
        if (instance == null) {
            instance = new GymStore(context);
        }
        return instance;
    }

    private synchronized void loadClientId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        String clientIdString = sharedPreferences.getString("clientId", null);
        this.clientId = clientIdString != null ? new SubscriberClientId(clientIdString) : null;
    }

    /**
     * Each key is read on its own: a missing or empty string leaves that field as it was, which is
     * null for settings, gym info and locations and an empty list for gyms. A corrupt entry resets
     * settings and gym info to null, and locations and gyms to empty lists.
     */
    private synchronized void loadFromPreferences() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        String gymsString = sharedPreferences.getString("gymsString", null);
        String locationSettingsData = sharedPreferences.getString("mbo_settings", null);
        String locationsString = sharedPreferences.getString("mbo_locations", null);
        String gymInfoString = sharedPreferences.getString("locationInfoString", null);

        if (!TextUtils.isEmpty(locationSettingsData)) {
            try {
                locationSettings = (LocationMBOSettings) ListSerializer.deserialize(locationSettingsData);
            } catch (IOException | ClassNotFoundException e) {
                locationSettings = null;
                Logger.error(e, "Error while trying to load locationSettings data from preferences");
            }
        }
        if (!TextUtils.isEmpty(gymInfoString)) {
            try {
                gymInfo = (GymInfo) ListSerializer.deserialize(gymInfoString);
            } catch (IOException | ClassNotFoundException e) {
                gymInfo = null;
                Logger.error(e, "Error while trying to load locationInfoString data from preferences");
            }
        }
        if (!TextUtils.isEmpty(locationsString)) {
            try {
                locations = (ArrayList<Location>) ListSerializer.deserialize(locationsString);
            } catch (IOException | ClassNotFoundException e) {
                locations = new ArrayList<>();
                Logger.error(e, "Error while trying to load locationsString data from preferences");
            }
        }
        if (!TextUtils.isEmpty(gymsString)) {
            try {
                this.gyms = (ArrayList<Gym>) ListSerializer.deserialize(gymsString);
            } catch (IOException | ClassNotFoundException e) {
                this.gyms = new ArrayList<>();
                Logger.error(e, "Error while trying to load gymsString data from preferences");
            }
        }

        masterLocationId = sharedPreferences.getInt("masterLocationId", 0);
    }

    /**
     * Site attributes go to NewRelic only for a non-null value, but saveGymInfo still runs for
     * null, removing the saved gym info.
     */
    public synchronized void setGymInfo(GymInfo gymInfo) {
        this.gymInfo = gymInfo;
        if (gymInfo != null) {
            NewRelicHelper.setSiteAttributes(context, String.valueOf(gymInfo.getSiteId()), String.valueOf(gymInfo.getSiteLocationId()));
        }

        saveGymInfo();
    }

    /**
     * Sets the gyms of this store.
     *
     * @param gyms The gyms to set.
     */
    public void setGyms(List<Gym> gyms) {
        // Copies the caller's list so that later changes to it do not reach the store; a null list
        // becomes empty, and the stale-gym check below is then skipped.
        this.gyms = gyms == null ? new ArrayList<>() : new ArrayList<>(gyms);

        if (gyms != null) {
            // If the stored gym id is not among the new gyms, the id is reset and all gym data is
            // cleared. For example, a stored 42 with gyms "7" and "9" ends with gym id -1, null
            // info and settings, and master id 0.
            String localGymId = getLocationIdString();  // Local gym ID.
            if (localGymId != null && !containsGym(gyms, localGymId)) {
                // Long.parseLong(null) throws NumberFormatException, so this stores -1.
                setGymId(null);
                clear();
            }
        }

        saveGyms();
    }

    /**
     * Unlike setGyms, a null list stays null here, and saveLocations then removes the saved key.
     */
    public void setLocations(List<Location> locations_) {
        if (locations_ == null) {
            locations = null;
        }
        else {
            locations = new ArrayList<>(locations_);
        }
        saveLocations();
    }

    public void setLocationSettings(LocationMBOSettings locationSettings) {
        this.locationSettings = locationSettings;
        saveLocationSettings();
    }

    /**
     * Persisted right away under "masterLocationId", the same key loadFromPreferences reads, with
     * 0 as its default.
     */
    public void setMasterLocationId(int id) {
        masterLocationId = id;
        SharedPreferences sharedPreferences = context.getSharedPreferences("FitnessPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("masterLocationId", id);
        editor.apply();
    }

    public void setMindbodyLocations(List<com.mindbodyonline.domain.Location> locations) {
        this.mindbodyLocations = locations;
    }

    public synchronized void setGymFrom(SiteSettingsResult settings) {
        setGymInfo(GymInfoMapper.toGymInfo(settings));
    }

    /**
     * The preference defaults to true when never set; reviews must also be allowed by
     * canShowReviews.
     */
    public synchronized boolean isReviewNotificationEnabled() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.preference_key_review_notification);
        boolean enabled = sharedPref.getBoolean(key, true);
        return canShowReviews() && enabled;
    }

    public boolean canShowReviews() {
        // No gym info or settings counts as reviews enabled. With master id 0 the result is still
        // false whatever the settings say.
        boolean reviewsEnabled = getSettings() == null || !getSettings().getDisableReviewsTab();
        boolean isMasterLocation = getMasterLocationId() != 0;
        return reviewsEnabled && isMasterLocation;
    }

    /**
     * Clears the data from dynamically-fetchable values.
     */
    public synchronized void clear() {
        // Each setter persists its own key, so this issues four separate apply() writes; gyms, the
        // client id and the gym id are left unchanged.
        setLocationSettings(null);
        setGymInfo(null);
        setLocations(null);
        setMasterLocationId(0);
    }

    public synchronized SubscriberClientId getClientId() {
        return clientId;
    }

    public synchronized Contact getContact() {
        GymInfo gymInfo = getGymInfo();
        // Without gym info, callers still get a non-null Contact, whose getLocationId and
        // getSiteId return empty strings.
        return gymInfo != null ? gymInfo.getContact() : new Contact() {
            @Override
            public String getLocationId() {
                return "";
            }

            @Override
            public String getSiteId() {
                return "";
            }
        };
    }

    /** The site and location ids of the chosen location, as its contact details give them. */
    public synchronized Contact getSiteInfo() {
        return getContact();
    }

    /**
     * Gets the stored gym identifier as a string.
     */
    public synchronized String getLocationIdString() {
        // A stored -1, which is what setGymId writes for an id it cannot parse, comes back as the
        // string "-1".
        return String.valueOf(gymIdStorage.getValue().getGymId());
    }

    public synchronized GymInfo getGymInfo() {
        return gymInfo;
    }

    /**
     * Returns null both when there is no gym info and when the gym info has no settings.
     */
    public GymSettings getSettings() {
        if (getGymInfo() != null) {
            return getGymInfo().getSettings();
        }
        return null;
    }

    /**
     * Gets the gyms of this store.
     *
     * @return The gyms in this store.
     */
    public synchronized List<Gym> getGyms() {
        // Returns the internal list itself, so a caller's changes to it alter the store's list
        // without being persisted.
        return gyms;
    }

    public String getStudioLocale() {
        return locationSettings != null ? locationSettings.getStudioLocale() : null;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    @Deprecated
    public LocationMBOSettings getLocationSettings() {
        return locationSettings;
    }

    public int getMasterLocationId() {
        return masterLocationId;
    }

    public List<com.mindbodyonline.domain.Location> getMindbodyLocations() {
        return mindbodyLocations;
    }

    /**
     * Only the first Mindbody location is used; a null list, an empty list or a null first entry
     * all give null.
     */
    public String getTimezoneId() {
        List<com.mindbodyonline.domain.Location> locations = new ArrayList<>();
        if(mindbodyLocations != null) {
            locations.addAll(mindbodyLocations);
        }
        return (!locations.isEmpty() && locations.get(0) != null) ? locations.get(0).getTimezoneId() : null;
    }

    /**
     * 0 stands for no gym info.
     */
    public int getSiteId() {
        GymInfo gymInfo = getGymInfo();
        return gymInfo != null ? gymInfo.getSiteId() : 0;
    }

    public synchronized boolean isLoggedOut() {
        return !loginStatus.getValue().isLoggedIn();
    }

    public synchronized boolean isGeofenceEnabled() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.preference_key_geofence);
        // Defaults to true when the preference was never set; GPS sign-in must also be enabled by
        // the gym settings.
        boolean enabled = sharedPref.getBoolean(key, true);
        return isGpsSignInEnabled() && enabled;
    }

    public synchronized boolean isGpsSignInEnabled() {
        GymInfo gymInfo = getGymInfo();
        // Missing gym info or settings means GPS sign-in is treated as allowed.
        if (gymInfo == null || gymInfo.getSettings() == null) {
            return true;
        } else {
            return !gymInfo.getSettings().getDisableGpsSignIn();
        }
    }

    public synchronized boolean hasClientId() {
        return clientId != null;
    }

    public synchronized void setClientId(SubscriberClientId clientId) {
        this.clientId = clientId;
        saveClientId(clientId);
    }

    public synchronized void setGymId(String gymIdString) {
        long gymId;
        try {
            // Unparseable text becomes -1. For example, "42" stores 42, while "abc" or null stores
            // -1.
            gymId = Long.parseLong(gymIdString);
        }
        catch (NumberFormatException nfe) {
            gymId = -1;
        }
        gymIdStorage.getValue().setGymId(gymId);
    }
}
