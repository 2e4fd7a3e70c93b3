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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object GateKeeper {
    private val launchers = HashMap<String, ActivityResultLauncher<Array<String>>>()
    private val results = HashMap<String, MutableLiveData<PermissionResult>>()

    val permissionResults: Map<String, LiveData<PermissionResult>>
        get() = results

    /** Prepares the permission request of the screen [key]; call before the screen starts. */
    fun registerPermissionRequest(context: Context, key: String, owner: LifecycleOwner, caller: ActivityResultCaller) {
        results.getOrPut(key) { MutableLiveData() }
        launchers[key] = caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            results[key]?.value = PermissionResult(it)
        }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) launchers.remove(key)
        })
    }

    /** Makes the answers of the screen [key] observable; a screen registering anew does not see earlier answers. */
    fun registerPermissionResult(context: Context, key: String, owner: LifecycleOwner) {
        results[key] = MutableLiveData()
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
            missing.isEmpty() -> results[key]?.value = PermissionResult(rationales.mapValues { true })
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
            results[key]?.value = PermissionResult(mapOf(permission to true))
        } else {
            onRationale(permission) { permissions -> launchers[key]?.launch(permissions) }
        }
    }

    /**
     * Asks for the permission of [request] (permission -> why it is needed) on behalf of [fragment], explaining why
     * first where the system advises it; answers at once when it is granted.
     */
    fun requestPermission(fragment: Fragment, request: Pair<String, String>) {
        val key = fragment.javaClass.simpleName
        val (permission, rationale) = request
        val activity = fragment.requireActivity()
        when {
            hasPermission(fragment, permission) -> results[key]?.value = PermissionResult(mapOf(permission to true))
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> launchers[key]?.launch(arrayOf(permission))
            else -> AlertDialog.Builder(activity).setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ -> launchers[key]?.launch(arrayOf(permission)) }.show()
        }
    }

    fun hasPermission(fragment: Fragment, permission: String): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED
}

/** A screen's answers to one request: permission -> granted; [permission] is the (first) permission asked for. */
class PermissionResult(private val answers: Map<String, Boolean>) : Map<String, Boolean> by answers {
    val permission: String get() = answers.keys.first()

    /** Whether [permission] was granted. */
    val result: PermissionState get() = if (answers[permission] == true) PermissionState.Granted(permission) else PermissionState.Denied(permission)

    fun permission() = permission

    fun state() = result
}

typealias ContactInfoAdapter = PermissionResult

sealed class PermissionState {
    class Granted(val permission: String) : PermissionState() {
        fun permission() = permission
    }

    class Denied(val permission: String) : PermissionState()
}
