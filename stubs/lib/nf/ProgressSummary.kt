/* Stand-in for the maker's unpublished progress-tracking library's summary models (shipped obfuscated as nf.*). */
package nf

import androidx.compose.ui.graphics.Color
import com.mindbodyonline.progresstracking.ui.state.ClientRankStatus

/** A member's progress at one club: rank, classes attended, classes still needed for the next rank. */
data class ProgressSummary(
    val clubName: String,
    val rankBadge: ProgressBadge?,
    val classCountStat: ProgressStats,
    val nextLevelProgress: Int,
    val rankStatus: ClientRankStatus,
)

/** A count with its label, drawn in the studio's colour; [lastVisitTime] in epoch milliseconds (0: none). */
data class ProgressStats(val count: Int, val lastVisitTime: Long, val statLabel: String, val brandColor: Color)

/** The rank the member holds, its colour and the next rank's colour. */
data class ProgressBadge(val rankColor: Color?, val rank: String?, val nextRankColor: Color?)
