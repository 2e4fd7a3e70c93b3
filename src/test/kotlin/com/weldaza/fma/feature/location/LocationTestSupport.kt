package com.weldaza.fma.feature.location

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.host.HostApplication
import org.koin.core.context.GlobalContext

/** Signs [memberId] in as the sign-in screen would: a session on the stand-in server and its token stored. */
fun signIn(memberId: String = "u-1001"): String {
    val token = HostApplication.server!!.state.openSession(memberId)
    // The token expires one hour from now (3,600,000 ms).
    GlobalContext.get().get<PasswordTokenStorage>().setToken(OAuthToken(token, System.currentTimeMillis() + 3_600_000))
    return token
}

/** The Compose semantics nodes shown anywhere below [root], in layout order (lazy lists: the items on screen). */
fun composeNodes(root: View): List<SemanticsNode> {
    // Compose applies state changes made outside a composition from a loop started once per process, on the first
    // test's dispatcher: later tests send them on
    Snapshot.sendApplyNotifications()
    val out = mutableListOf<SemanticsNode>()
    fun collect(node: SemanticsNode) {
        out += node
        // Pre-order: a node comes before its children.
        node.children.forEach(::collect)
    }
    fun find(view: View) {
        // The unmerged tree keeps each text on its own node. Compose roots nested in any ViewGroup
        // are also found.
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
    }
    find(root)
    return out
}

val SemanticsNode.texts: List<String>
    get() = config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()

/**
 * A clickable node often wraps its text in child nodes, so the whole subtree is searched.
 */
private fun SemanticsNode.subtreeTexts(): List<String> = texts + children.flatMap { it.subtreeTexts() }

/** Clicks the [index]th clickable node showing [text]. */
fun clickText(root: View, text: String, index: Int = 0) {
    // [index] counts only clickable nodes that show [text]. With fewer matches, this throws.
    composeNodes(root).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.subtreeTexts() }[index]
        .config[SemanticsActions.OnClick].action!!.invoke()
}
