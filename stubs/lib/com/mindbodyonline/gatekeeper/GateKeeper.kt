/*
 * Stand-in for the maker's unpublished GateKeeper library: asks for runtime permissions through the activity
 * result API and publishes each screen's answers (permission -> granted) under the screen's key.
 */
package com.mindbodyonline.gatekeeper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object GateKeeper {
    private val launchers = HashMap<String, ActivityResultLauncher<Array<String>>>()
    private val results = HashMap<String, MutableLiveData<Map<String, Boolean>>>()

    val permissionResults: Map<String, LiveData<Map<String, Boolean>>>
        get() = results

    /** Prepares the permission request of the screen [key]; call before the screen starts. */
    fun registerPermissionRequest(context: Context, key: String, owner: LifecycleOwner, caller: ActivityResultCaller) {
        val answers = results.getOrPut(key) { MutableLiveData() }
        launchers[key] = caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            answers.value = it
        }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) launchers.remove(key)
        })
    }

    /** Makes the answers of the screen [key] observable. */
    fun registerPermissionResult(context: Context, key: String, owner: LifecycleOwner) {
        results.getOrPut(key) { MutableLiveData() }
    }

    /**
     * Asks for the [rationales]' permissions (permission -> why it is needed) the activity does not hold yet, first
     * explaining why where the system advises it; answers at once when all are granted.
     */
    fun requestPermissions(activity: Activity, rationales: Map<String, String>) {
        val key = activity.javaClass.simpleName
        val missing = rationales.keys.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        val rationale = missing.firstOrNull { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }?.let(rationales::get)
        when {
            missing.isEmpty() -> results[key]?.value = rationales.mapValues { true }
            rationale == null -> launchers[key]?.launch(missing)
            else -> AlertDialog.Builder(activity).setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ -> launchers[key]?.launch(missing) }.show()
        }
    }

    /**
     * Answers at once when [permission] is already granted; otherwise lets the screen explain why it is needed,
     * and asks for it when the explanation is dismissed.
     */
    fun checkSelfPermission(
        activity: Activity,
        permission: String,
        onRationale: (String, (Array<String>) -> Unit) -> Unit,
    ) {
        val key = activity.javaClass.simpleName
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            results[key]?.value = mapOf(permission to true)
        } else {
            onRationale(permission) { permissions -> launchers[key]?.launch(permissions) }
        }
    }
}
