/*
 * Parses each received string as JSON and forwards the result downstream.
 */
package com.zenravik.connector.format.json

import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.flow.FlowCollector

internal class AsParsedJsonCollector<T>(
    private val downstream: FlowCollector<T>,
    private val mapper: ObjectMapper,
) : FlowCollector<String> {

    /**
     * Parsing to Any gives maps, lists or scalars; the cast to T is unchecked.
     */
    override suspend fun emit(value: String) =
        downstream.emit(mapper.readValue(value, Any::class.java) as T)
}
