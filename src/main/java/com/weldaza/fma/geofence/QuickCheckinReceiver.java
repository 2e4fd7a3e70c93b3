/*
 * Handles the quick check-in button broadcast from visit notifications. It reads the visit extra,
 * sends an update-visit request for that visit's id, and reports the outcome through
 * NotificationFactory. A check-in counts as a success only when the response succeeds and its
 * first returned visit is signed in; the visit's notification is then cancelled, and otherwise a
 * retry prompt is shown. The button press, success and failure are each recorded as analytics
 * events.
 */
package com.weldaza.fma.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.model.UpdateClientVisitsResponse;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.util.AnalyticsTracker;

import network.CancelableRequest;

import api.UpdateVisitRequest;

public class QuickCheckinReceiver extends BroadcastReceiver {

    static final String ACTION_QUICK_CHECKIN = "com.weldaza.akrfitness.ACTION_QUICK_CHECKIN";
    static final String EXTRA_VISIT = "com.weldaza.akrfitness.EXTRA_VISIT";

    /**
     * Holds the request in flight; a new checkIn on the same receiver instance cancels it, and
     * both callbacks reset it to null.
     */
    private UpdateVisitRequest updateVisitRequest;

    private void checkIn(final Context context, final Visit visit) {
        CancelableRequest request = updateVisitRequest;
        if (request != null) {
            request.cancel();
        }
        final long visitId = visit.getId();
        updateVisitRequest = new UpdateVisitRequest(visitId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, the retry prompt is built from the visit that came with the
                // broadcast.
                onCheckinFailed(context, visit);
                updateVisitRequest = null;
            }
        }, new Response.Listener<UpdateClientVisitsResponse>() {
            @Override
            public void onResponse(UpdateClientVisitsResponse response) {
                if (response.isSuccess()) {
                    // A successful response must carry at least one visit; the first one is taken
                    // as the server's view of this visit.
                    Visit serverVisit = response.getVisits().get(0);
                    final Boolean signedIn = serverVisit.getSignedIn();
                    // Boolean.TRUE.equals treats a null signedIn the same as false, without
                    // unboxing it.
                    if (Boolean.TRUE.equals(signedIn)) {
                        onCheckinSucceeded(context, serverVisit);
                    } else {
                        onCheckinFailed(context, serverVisit);
                    }
                } else {
                    // If the server reports no success, the original visit is used for the retry
                    // prompt.
                    onCheckinFailed(context, visit);
                }
                updateVisitRequest = null;
            }
        });
        updateVisitRequest.execute();
    }

    private void onCheckinFailed(Context context, Visit visit) {
        AnalyticsTracker.getInstance().trackSimpleEvent("QuickCheckinFailed");
        NotificationFactory.showNotification(context, visit, NotificationFactory.NotificationType.CHECKIN_FAILED);
    }

    private void onCheckinSucceeded(Context context, Visit visit) {
        AnalyticsTracker.getInstance().trackSimpleEvent("QuickCheckinSucceed");
        NotificationFactory.showNotification(context, visit, NotificationFactory.NotificationType.CHECKIN_SUCCEED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no extras or without the visit key are ignored, and no analytics event is
        // tracked for them.
        if (intent.getExtras() == null || !intent.getExtras().containsKey(EXTRA_VISIT)) {
            // Intent is not valid for this receiver
            return;
        }
        AnalyticsTracker.getInstance().trackSimpleEvent("QuickCheckinPressed");
        // If the parcel cannot be read as a visit, the press is tracked but no request is sent.
        Visit visit = intent.getExtras().getParcelable(EXTRA_VISIT);
        if (visit != null) {
            checkIn(context, visit);
        }
    }
}
