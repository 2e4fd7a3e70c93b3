/*
 * Holds one VideoEntity and derives each thumbnail display field from it through LiveData.map, so
 * every field updates when setEntity supplies a new entity. publishVideoId sends the current
 * entity's id out through a SingleLiveEvent. setEntity uses postValue, which applies the value
 * later on the main thread. So a publishVideoId call made straight after setEntity can still read
 * the previous entity, or null.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.annotation.AttrRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.SingleLiveEvent
import videos.VideoEntity

class VideoThumbnailViewModel: ViewModel() {

    private val entity = MutableLiveData<VideoEntity>()
    private val videoIdSource = SingleLiveEvent<String>()
    val videoId: LiveData<String> = videoIdSource

    val thumbnail: LiveData<String> = entity.map { it.thumbnailUrl }

    val difficulty: LiveData<String> = entity.map { video ->
        video.difficulty.value
    }

    @AttrRes
    val difficultyColor: LiveData<Int> = entity.map { video ->
        difficultyAttr(video.difficulty.value)
    }

    /** The difficulty as the thumbnail's badge reads it ("All levels"). */
    val label: LiveData<String> = entity.map { it.difficulty.label }

    val title: LiveData<String> = entity.map { it.title }
    val instructorAndCategory: LiveData<String> = entity.map { it.instructorsAndCategory }
    val duration: LiveData<String> = entity.map { it.duration.toString() }

    fun setEntity(entity: VideoEntity) {
        this.entity.postValue(entity)
    }

    fun publishVideoId() {
        val videoEntity = entity.value
        // Posts null when no entity has been set yet.
        videoIdSource.postValue(videoEntity?.id)
    }

    companion object {
        /** The theme attribute of a difficulty's colour, 0 for none. */
        @AttrRes
        @JvmStatic
        fun difficultyAttr(difficulty: String?): Int {
            // Matches the raw difficulty value. For example, "beginner" gives
            // R.attr.videoDifficultyBeginner, while null or any unlisted string gives 0.
            return when (difficulty) {
                "beginner" -> R.attr.videoDifficultyBeginner
                "intermediate" -> R.attr.videoDifficultyIntermediate
                "advanced" -> R.attr.videoDifficultyAdvanced
                "all_levels" -> R.attr.videoDifficultyAllLevels
                else -> 0
            }
        }
    }
}
