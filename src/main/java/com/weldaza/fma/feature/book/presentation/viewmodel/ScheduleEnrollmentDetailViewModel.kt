package com.weldaza.fma.feature.book.presentation.viewmodel

import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mindbodyonline.domain.Staff
import com.weldaza.fma.model.ClassSchedule
import datetime.DateFormatPatterns
import datetime.DateFormatUtils

/** An enrollment (workshop or series) as its detail shows it: name, where, dates and times, meeting days, instructor. */
class ScheduleEnrollmentDetailViewModel : ViewModel() {
    private val scheduleData = MutableLiveData<ClassSchedule>()

    fun setSchedule(schedule: ClassSchedule) {
        scheduleData.value = schedule
    }

    fun getSchedule(): LiveData<ClassSchedule> = scheduleData

    /** The enrollment's id (what the booking events are reported under). */
    val sourceId: Int? get() = scheduleData.value?.id

    /** The instructor, as the staff profile opens it. */
    val staff: LiveData<Staff?> = scheduleData.map { schedule ->
        schedule.staff?.let { Staff(it.id, it.name, it.bio, it.imageUrl) }
    }

    val nameText: LiveData<String> = scheduleData.map { it.classDescription?.name.orEmpty() }
    val locationText: LiveData<String> = scheduleData.map { it.location?.name.orEmpty() }
    val subtitleText: LiveData<String> = scheduleData.map { it.location?.address.orEmpty() }
    val dateText: LiveData<String> = scheduleData.map {
        DateFormatUtils.formatEnrollmentDateRange(it.startDate, it.endDate, DateFormatPatterns.datePattern())
    }
    val timeText: LiveData<String> = scheduleData.map { DateFormatUtils.formatTimeRange(it.startTime, it.endTime) }
    val timeTbd: LiveData<Boolean> = scheduleData.map { it.isTbd }

    /** The enrollment's description (HTML from the studio). */
    val headingText: LiveData<Spanned> = scheduleData.map { html(it.classDescription?.description) }
    val infoVisible: LiveData<Boolean> = headingText.map { it.isNotBlank() }

    /** The days of the week it meets on. */
    val feeText: LiveData<Spanned> = scheduleData.map { schedule ->
        html(schedule.daysOfWeekString.orEmpty().filterValues { it }.keys.joinToString(", "))
    }
    val detailsVisible: LiveData<Boolean> = feeText.map { it.isNotBlank() }
    val hasGuests: LiveData<Boolean> = scheduleData.map {
        !it.classDescription?.description.isNullOrBlank() || it.daysOfWeekString.orEmpty().containsValue(true)
    }

    /** The instructor's row: their name, tappable when they have a profile to show. */
    val descriptionText: LiveData<Spanned> = staff.map { html(it?.getName()) }
    val buttonVisible: LiveData<Boolean> = staff.map { it != null }
    val clickable: LiveData<Boolean> = staff.map { !it?.bio.isNullOrBlank() }

    private fun html(text: String?): Spanned = HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
}
