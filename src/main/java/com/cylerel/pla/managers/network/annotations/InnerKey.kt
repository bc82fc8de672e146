/*
 * Declares an annotation for classes that holds one string, kept at runtime so it can be read by
 * reflection.
 */
package com.cylerel.pla.managers.network.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InnerKey(val value: String)
