/*
 * Wraps a string flow so blank elements are skipped when it is collected.
 */
package com.zenravik.connector.format.json

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterNotBlankFlow(private val upstream: Flow<String>) : Flow<String> {
    /**
     * Upstream is collected anew on each call.
     */
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(FilterNotBlankCollector(collector))
}
