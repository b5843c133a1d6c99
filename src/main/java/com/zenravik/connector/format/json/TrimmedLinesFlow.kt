/*
 * Wraps a string flow so each element arrives with leading and trailing whitespace removed.
 */
package com.zenravik.connector.format.json

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrimmedLinesFlow(private val upstream: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(TrimmingCollector(collector))
}
