/*
 * Converts profile progress domain data into the ProgressSummary used by the progress-tracking UI.
 * Missing values become an empty string, 0 or null.
 */
package profileprogress

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.domain.ProfileProgress
import com.weldaza.fma.feature.profile.domain.ProfileRank
import com.mindbodyonline.progresstracking.ui.state.ClientRankStatus
import nf.ProgressBadge
import nf.ProgressStats
import nf.ProgressSummary

/**
 * A null status is passed as an empty string to ClientRankStatus.fromValue, and a null rank leaves
 * both the badge and next-level progress empty.
 */
fun ProfileProgress.toProgressState(context: Context): ProgressSummary =
    ProgressSummary(
        clubName = summary?.gymName.orEmpty(),
        rankBadge = rank?.toRankBadge(),
        classCountStat = this.toClassCountStat(context),
        nextLevelProgress = rank?.nextRankAmount ?: 0,
        rankStatus = ClientRankStatus.fromValue(status.orEmpty()),
    )

/**
 * The brand color resource is read as an ARGB int and wrapped in a Compose Color.
 */
private fun ProfileProgress.toClassCountStat(context: Context): ProgressStats =
    ProgressStats(
        count = classCount ?: 0,
        lastVisitTime = lastVisitTime ?: 0,
        statLabel = context.getString(R.string.progress_tracking_class_count_label),
        brandColor = Color(ContextCompat.getColor(context, R.color.brandColor))
    )

/**
 * Each hex string goes through android.graphics.Color.parseColor, which throws
 * IllegalArgumentException on an unparsable value; a null rank color stays null.
 */
private fun ProfileRank.toRankBadge(): ProgressBadge =
    ProgressBadge(
        rankColor = rankColor?.let { android.graphics.Color.parseColor(it.hex) }?.let { Color(it) },
        rank = rank,
        nextRankColor = nextRankColor?.let { android.graphics.Color.parseColor(it.hex) }?.let { Color(it) }
    )
