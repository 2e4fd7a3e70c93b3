package com.weldaza.fma.feature.book.domain.interactor

import android.content.Context

/** Where the studio's app can be installed (shared with invitations). */
class GetAppStoreLinks(private val context: Context) {
    operator fun invoke(): String = "https://play.google.com/store/apps/details?id=${context.packageName}"
}
