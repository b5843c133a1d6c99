/*
 * Passes on only strings holding some non-whitespace character; empty and whitespace-only ones are
 * dropped.
 */
package com.zenravik.connector.format.json

import kotlinx.coroutines.flow.FlowCollector

internal class FilterNotBlankCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (!value.isBlank()) downstream.emit(value)
    }
}
