package com.zenravik.connector.format.json

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.core.async.ByteArrayFeeder
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.zenravik.core.flattenIterable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Only object elements are emitted; scalars at the top level never change depth, so they are
 * dropped.
 */
inline fun <reified T> Flow<ByteArray>.parseJsonArray(objectMapper: ObjectMapper): Flow<T> = flow {
    val typeRef = jacksonTypeRef<T>()
    JsonFactory().createNonBlockingByteArrayParser().use { jp ->
        val nonBlockingFeeder = jp.nonBlockingInputFeeder as ByteArrayFeeder
        var buffer = ""
        var depth = 0
        this@parseJsonArray
            .map { it.toList() }
            .flattenIterable()
            .map { byteArrayOf(it) }
            .collect { bytes ->
                // The parser is fed one byte at a time; the bytes of each object are
                // kept (as ISO-8859-1, which maps bytes one to one) until it closes.
                nonBlockingFeeder.feedInput(bytes, 0, bytes.size)
                val startDepth = depth
                var token = jp.nextToken()
                // NOT_AVAILABLE means the parser needs more bytes, so the loop waits for the next
                // one.
                while (token != null && token != JsonToken.NOT_AVAILABLE) {
                    when (token) {
                        JsonToken.START_OBJECT -> depth++
                        JsonToken.END_OBJECT -> depth--
                        else -> Unit
                    }
                    token = jp.nextToken()
                }
                // A byte belongs to an object if depth was positive before or after it: the
                // opening brace raises depth from 0, and the closing brace lowers it back to 0.
                if (startDepth > 0 || depth > 0) {
                    buffer += String(bytes, Charsets.ISO_8859_1)
                }
                // Nested objects keep depth above zero, so only the outermost closing brace emits.
                if (startDepth > 0 && depth == 0) {
                    emit(objectMapper.readValue(buffer.toByteArray(Charsets.ISO_8859_1), typeRef))
                    buffer = ""
                }
            }
    }
}

/**
 * Each line is trimmed, blank lines are dropped, and every other line is parsed as one JSON value.
 */
fun <T> Flow<String>.parseJsonLines(objectMapper: ObjectMapper): Flow<T> =
    AsParsedJsonFlow(FilterNotBlankFlow(TrimmedLinesFlow(this)), objectMapper)
