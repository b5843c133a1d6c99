package com.zenravik.connector.format.json

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class JsonExtTest {
    private val mapper = jacksonObjectMapper()

    @Test
    fun `parseJsonArray emits each object element, whatever the chunks`() = runBlocking {
        val json = """[ {"a":1,"s":"x}y é 中"}, 7, "{", {"b":{"c":[1,{"d":null}]}}, {} ]""".toByteArray()
        val chunks = json.toList().chunked(4) { it.toByteArray() }.asFlow()
        assertEquals(
            listOf(mapOf("a" to 1, "s" to "x}y é 中"), mapOf("b" to mapOf("c" to listOf(1, mapOf("d" to null)))), mapOf()),
            chunks.parseJsonArray<Map<String, Any?>>(mapper).toList(),
        )
    }
}
