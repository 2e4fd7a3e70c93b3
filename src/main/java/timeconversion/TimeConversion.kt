package timeconversion

import net.time4j.PlainTime
import net.time4j.base.ResourceLoader
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

private val requestFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

/** time4j reads its resources through [ClassLoaderResourceLoader] (set before PlainTime first loads them). */
private val resourceLoaderSet = System.setProperty(ResourceLoader.EXTERNAL_RESOURCE_LOADER, ClassLoaderResourceLoader::class.java.name)

/** The wall-clock time of the day this instant falls on here. */
fun Date.toPlainTime(): PlainTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault()).let {
    PlainTime.of(it.hour, it.minute, it.second)
}

/** The date-time as booking requests carry it (local, to the second). */
fun LocalDateTime.toRequestDateTime(): String = format(requestFormat)
