/*
 * get(key) ?: defaultValue also returns the default when the key is present but maps to null.
 */
package com.cylerel.pla.helpers.structures

/**
 * A HashMap whose getOrDefault does not depend on the platform's Map.getOrDefault (API 24+).
 */
class DefaultsHashMap<K, V> : HashMap<K, V>() {

    override fun getOrDefault(key: K, defaultValue: V): V = get(key) ?: defaultValue
}
