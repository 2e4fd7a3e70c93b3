/*
 * Retrofit description of the video library endpoints; each call suspends until the answer is
 * parsed. Page indexes start at 0, since PagedSource asks for page 0 first.
 */
package com.weldaza.fma.feature.video.data

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import videomodel.VideoCategory
import videomodel.VideoCategoryItem
import videos.VideoEntity

/** The studio's video library (REST API). */
interface VideoService {
    @GET("videos/categories")
    suspend fun getCategories(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): List<VideoCategoryItem>

    @GET("videos/new")
    suspend fun getNewVideos(): List<VideoEntity>

    @GET("videos/categories/{id}")
    suspend fun getCategory(
        @Path("id") id: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
    ): CategoryVideosResponse

    @GET("videos/{id}")
    suspend fun getVideo(@Path("id") id: String): VideoEntity
}

/**
 * Answer for one category's page: the category and that page's videos, which the repository
 * returns as is.
 */
class CategoryVideosResponse(val category: VideoCategory, val videos: List<VideoEntity>)
