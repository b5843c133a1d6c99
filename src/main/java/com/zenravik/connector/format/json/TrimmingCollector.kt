/*
 * Forwards each string with leading and trailing whitespace stripped; an all-whitespace string
 * becomes empty.
 */
package com.zenravik.connector.format.json

import kotlinx.coroutines.flow.FlowCollector

internal class TrimmingCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<String> {

    override suspend fun emit(value: String) = downstream.emit(value.trim())
}
