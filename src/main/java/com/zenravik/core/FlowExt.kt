package com.zenravik.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * Emits every element of every iterable, in order.
 */
fun <T> Flow<Iterable<T>>.flattenIterable(): Flow<T> = transform { it.forEach { value -> emit(value) } }
