/*
 * Holds one lazily created tracker that writes app, gym and user details into Firebase Crashlytics
 * and Firebase Analytics and logs tracked events. Construction runs startTrackers, which obtains
 * the Firebase instances and sets the user id from AnalyticsIdProvider on both services. It then
 * writes an initial property set as Crashlytics custom keys, so the instances must be assigned
 * before those calls. setUserProperties and setUserPropertyPairs merge caller values with the
 * defaults from addDefaultProperties, while trackEvent merges its parameters with those from
 * buildEventParams and writes them to the debug log.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.Contact;
import com.weldaza.fma.core.data.remote.model.Gym;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import json.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import logging.Logger;

import app.gym.GymStore;

import owner.OwnerIdProvider;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private final Application application;
    public boolean initialized = false;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseCrashlytics crashlytics;

    private final Lazy<OwnerIdProvider> ownerIdProvider = KoinJavaComponent.inject(OwnerIdProvider.class);
    private final Lazy<AnalyticsIdProvider> analyticsIdProvider = KoinJavaComponent.inject(AnalyticsIdProvider.class);
    private final Lazy<GetSelectedConnectUserProfile> selectedProfileProvider =
            KoinJavaComponent.inject(GetSelectedConnectUserProfile.class);

    private AnalyticsTracker(Application application) {
        this.application = application;
        startTrackers(application);
        initialized = true;
    }


    /**
     * Writes into the caller's map, so any same-named keys the caller supplied are overwritten by
     * these defaults.
     */
    private void addDefaultProperties(Map<String, Object> properties) {
        // The owner id comes from invoking the injected OwnerIdProvider with Unit.
        properties.put("OwnerID", ownerIdProvider.getValue().invoke(Unit.INSTANCE));

        GymStore gymStore = GymStore.getInstance(application);
        Gym gym = application.getCurrentGym();

        // A site id of 0 is treated as unset and leaves SiteID out.
        if (gymStore.getSiteId() != 0) {
            properties.put("SiteID", gymStore.getSiteId());
        }

        // Studio, GymID and LocationID are added only when a current gym exists and has a
        // non-empty studio name.
        if (gym != null && !TextUtils.isEmpty(gym.getStudio())) {
            if (!TextUtils.isEmpty(gym.getStudio())) {
                properties.put("Studio Name", gym.getStudio());
            }

            properties.put("GymID", gym.getId());
            properties.put("LocationID", gym.getLocationId());
        }

        properties.put("Package Name", "com.weldaza.akrfitness");
    }

    /**
     * Creates the tracker on first use from Application.getInstance(), which also runs all
     * Firebase setup.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker(Application.getInstance());
        }

        return instance;
    }

    private synchronized Map<String, String> buildEventParams() {
        GymStore gymStore = GymStore.getInstance(application);
        Contact contact = null;
        if (gymStore.getGymInfo() != null) {
            contact = gymStore.getGymInfo().getContact();
        }
        Map<String, String> params = new HashMap<>();
        params.put("Package", "com.weldaza.akrfitness");
        params.put("AppName", application.getString(R.string.bma_app_name));
        if (contact != null) {
            params.put("SiteID", contact.getSiteId());
            params.put("LocationID", contact.getLocationId());
        }

        SubscriberClientId clientId = gymStore.getClientId();
        if (clientId != null) {
            params.put("ClientID", clientId.getValue());
        } else {
            // A missing client id is reported as the literal "Anonymous" rather than omitted.
            params.put("ClientID", "Anonymous");
        }
        selectedProfileProvider.getValue().execute();
        return params;
    }

    private void initializeServices(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        crashlytics = FirebaseCrashlytics.getInstance();

        setUserId();

        Map<String, Object> initialProperties = new HashMap<>();
        initialProperties.put("Is anonymous", true);
        addDefaultProperties(initialProperties);

        setCrashlyticsKeys(initialProperties);
    }

    private void startTrackers(Context ctx) {
        Logger.d("Starting Trackers");

        initializeServices(ctx);
    }

    /**
     * A JSONException ends the loop, so the returned object holds only the keys copied before the
     * failing one.
     */
    private static JSONObject toJsonObject(Map<String, ?> properties) {
        JSONObject obj = new JSONObject();
        try {
            for (String key : properties.keySet()) {
                obj.put(key, properties.get(key));
            }
        } catch (JSONException ignored) {
        }

        return obj;
    }

    void setCrashlyticsKeys(Map<String, Object> properties) {
        String valueStr;

        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            // Null values become an empty string, and other values go through toString, so every
            // Crashlytics custom key is written as a string.
            valueStr = "";
            if (entry.getValue() != null) {
                valueStr = entry.getValue().toString();
            }
            crashlytics.setCustomKey(entry.getKey(), valueStr);
        }
    }

    void setUserId() {
        String id = analyticsIdProvider.getValue().getId();
        firebaseAnalytics.setUserId(id);
        crashlytics.setUserId(id);
    }

    public void setUserProperties(@Nullable Map<String, Object> properties) {
        if (properties == null) {
            // A null argument is replaced by an empty map; a non-null map is changed in place by
            // addDefaultProperties.
            properties = new ArrayMap<>();
        }

        addDefaultProperties(properties);

        Logger.d("SetUserProperties: %1$s", JsonHelper.toJson(toJsonObject(properties)));

        setCrashlyticsKeys(properties);

    }

    public void setUserPropertyPairs(final Object... properties) {

        Map<String, Object> props = new HashMap<>();

        if (properties != null) {
            // Arguments are read as key, value pairs, and a trailing unpaired item is dropped:
            // ("a", 1, "b") yields {a=1}. Keys go through String.valueOf, and a repeated key keeps
            // its last value.
            for (int i = 0; i < properties.length - 1; i += 2) {
                if ((i + 1) >= properties.length)
                    break;
                props.put(String.valueOf(properties[i]), properties[i + 1]);
            }
        }

        setUserProperties(props);
    }

    public synchronized void trackSimpleEvent(String eventName) {
        trackEvent(eventName, null);
    }

    public synchronized void trackEvent(String eventName, Map<String, String> extraParams) {
        Map<String, String> params = buildEventParams();
        if (extraParams != null) {
            // Caller parameters are added last, so they override defaults of the same name, such
            // as ClientID.
            params.putAll(extraParams);
        }
        Logger.d("TrackEvent (%1$s): %2$s", eventName, JsonHelper.toJson(params));
    }

}
