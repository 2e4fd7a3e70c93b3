/*
 * Emits the empty_message string id before anything else, so the label flow starts with that
 * resource.
 */
package com.weldaza.fma.feature.book

import com.weldaza.akrfitness.R
import kotlinx.coroutines.flow.FlowCollector

internal class EmptyLabelOnStart : suspend (FlowCollector<in Int>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<in Int>) {
        collector.emit(R.string.empty_message)
    }
}
