/*
 * Runtime exception with a required, non-null message, compared by value.
 */
package com.cylerel.pla.helpers.exceptions

data class EmptyException(override val message: String) : RuntimeException(message)
