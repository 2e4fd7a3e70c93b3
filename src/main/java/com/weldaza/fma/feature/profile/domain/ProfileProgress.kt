package com.weldaza.fma.feature.profile.domain

/** The member's progress at a club as the progress-tracking service reports it; [lastVisitTime] in epoch ms. */
data class ProfileProgress(
    val summary: ProgressClub? = null,
    val rank: ProfileRank? = null,
    val status: String? = null,
    val classCount: Int? = null,
    val lastVisitTime: Long? = null,
)

data class ProgressClub(val gymName: String? = null)

/** The member's rank, its colour, and how many more classes the next rank (of [nextRankColor]) needs. */
data class ProfileRank(
    val rank: String? = null,
    val rankColor: RankColor? = null,
    val nextRankColor: RankColor? = null,
    val nextRankAmount: Int? = null,
)

data class RankColor(val hex: String)
