/*
 * Appends to a key's list, creating a mutable one-element list the first time the key is seen.
 */
package com.cylerel.pla.extensions

import java.util.Collections
import java.util.HashMap

fun <K, V> HashMap<K, List<V>>.addMultiValue(key: K, element: V) {
    if (!this.containsKey(key)) {
        this[key] = ArrayList(Collections.singleton(element))
    } else {
        (this[key] as MutableList<V>).add(element)
    }
}
