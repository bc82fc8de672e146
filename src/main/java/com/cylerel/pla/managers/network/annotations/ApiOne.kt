package com.cylerel.pla.managers.network.annotations

/** Marks a call whose response comes in an envelope (see QualifiedTypeConverterFactory). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ApiOne
