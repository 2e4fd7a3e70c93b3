package mapper

import com.weldaza.fma.core.domain.SubscriberClientId

/** The member's client id as Pick-a-Spot names clients. */
fun SubscriberClientId.mapClientId(): String = value
