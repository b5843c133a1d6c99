/*
 * Checks two JSON flow parsers that share one Jackson mapper: parseJsonArray must give the same
 * objects however the input bytes are chunked, and parseJsonLines must parse each trimmed nonblank
 * line and stop at the first bad one.
 */
package com.zenravik.connector.format.json

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class JsonExtTest {
    private val mapper = jacksonObjectMapper()

    @Test
    fun `parseJsonArray emits each object element, whatever the chunks`() = runBlocking {
        // The braces inside strings, the bare 7 and "{", and the multibyte é and 中 check that
        // 4-byte chunks, which can cut a character, change nothing; only the three objects are
        // expected.
        val json = """[ {"a":1,"s":"x}y é 中"}, 7, "{", {"b":{"c":[1,{"d":null}]}}, {} ]""".toByteArray()
        val chunks = json.toList().chunked(4) { it.toByteArray() }.asFlow()
        assertEquals(
            listOf(mapOf("a" to 1, "s" to "x}y é 中"), mapOf("b" to mapOf("c" to listOf(1, mapOf("d" to null)))), mapOf()),
            chunks.parseJsonArray<Map<String, Any?>>(mapper).toList(),
        )
    }

    @Test
    fun `parseJsonLines trims lines, drops blank ones and parses the rest`() = runBlocking {
        val lines = flowOf("  {\"a\":1}  ", "", " \t ", "[1,2]", "\t\"str\"", "7")
        assertEquals(listOf(mapOf("a" to 1), listOf(1, 2), "str", 7), lines.parseJsonLines<Any?>(mapper).toList())

        val seen = mutableListOf<Any?>()
        assertFailsWith<JsonParseException> {
            // "{bad" fails only after the first line was collected, so seen keeps that one map.
            flowOf("{\"a\":1}", "{bad").parseJsonLines<Any?>(mapper).collect { seen += it }
        }
        assertEquals(listOf<Any?>(mapOf("a" to 1)), seen)
    }
}
