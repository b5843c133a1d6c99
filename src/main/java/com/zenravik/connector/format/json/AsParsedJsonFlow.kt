/*
 * Wraps a string flow so each element is parsed as JSON when collected.
 */
package com.zenravik.connector.format.json

import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AsParsedJsonFlow<T>(
    private val upstream: Flow<String>,
    private val mapper: ObjectMapper,
) : Flow<T> {

    /**
     * Each collect re-collects upstream through a new parsing collector.
     */
    override suspend fun collect(collector: FlowCollector<T>) =
        upstream.collect(AsParsedJsonCollector(collector, mapper))
}
