/*
 * Stand-in for the maker's unpublished progress-tracking library's card: per club, the member's rank badge, the
 * classes they attended and their last visit, and how far they are from the next rank.
 */
package com.mindbodyonline.progresstracking.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mindbodyonline.progresstracking.ui.state.ClientRankStatus
import progresstracking.ProgressTrackingData
import java.text.DateFormat
import java.util.Date

@Composable
fun ProgressTracking(data: ProgressTrackingData) {
    Column(Modifier.fillMaxWidth().padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        data.summaries.forEach { summary ->
            Card(Modifier.fillMaxWidth(), elevation = 2.dp) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    summary.rankBadge?.let { badge ->
                        Box(
                            Modifier.size(44.dp).background(badge.rankColor ?: Color.Gray, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) { Text(badge.rank?.take(1).orEmpty(), color = Color.White, fontWeight = FontWeight.Bold) }
                    }
                    Column(Modifier.padding(start = 12.dp).weight(1f)) {
                        Text(summary.clubName, fontWeight = FontWeight.Bold)
                        summary.rankBadge?.rank?.let { Text(it) }
                        if (summary.rankStatus != ClientRankStatus.UNKNOWN) {
                            Text(summary.rankStatus.name.replace('_', ' ').lowercase(), fontSize = 12.sp)
                        }
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        val stat = summary.classCountStat
                        Text("${stat.count}", color = stat.brandColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                        Text(stat.statLabel, fontSize = 12.sp)
                        if (stat.lastVisitTime > 0) {
                            Text(DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(stat.lastVisitTime)), fontSize = 12.sp)
                        }
                        if (summary.nextLevelProgress > 0) {
                            Text("+${summary.nextLevelProgress}", color = summary.rankBadge?.nextRankColor ?: stat.brandColor, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}
