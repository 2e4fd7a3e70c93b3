package com.weldaza.fma.core.domain

/** How the member rated a review's helpfulness. */
enum class UserRelationToReviewEntity { None, UpVote, DownVote }
