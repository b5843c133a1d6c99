package com.zenravik.connector.format.json

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

/**
 * Reads a JSON array from standard input in chunks of 3 bytes, as a network stream would split it,
 * and prints each object element on its own line; with the argument `lines`, reads one JSON value
 * a line instead and prints each one.
 */
fun main(args: Array<String>) = runBlocking {
    if (args.firstOrNull() == "lines") {
        System.`in`.bufferedReader().lineSequence().asFlow()
            .parseJsonLines<Any?>(jacksonObjectMapper()).collect { println(it) }
    } else {
        val chunks = flow {
            val chunk = ByteArray(3)
            while (true) {
                val n = System.`in`.read(chunk)
                // read returns -1 at end of input.
                if (n < 0) break
                // copyOf(n) keeps only the n bytes read and gives each emission its own array,
                // since the next read overwrites chunk.
                emit(chunk.copyOf(n))
            }
        }
        chunks.parseJsonArray<Map<String, Any?>>(jacksonObjectMapper()).collect { println(it) }
    }
}
