package com.weldaza.fma.core.flags

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Card-on-file booking is turned on (Remote Config `android_card_on_file_sites`: "siteId:studioId" entries) for the site. */
fun isCardOnFileEnabled(siteId: Long?, studioId: Long?): Boolean {
    if (siteId == null || studioId == null) return false
    return FirebaseRemoteConfig.getInstance().getValue("android_card_on_file_sites").asString()
        .split(',').map { it.trim() }.contains("$siteId:$studioId")
}
