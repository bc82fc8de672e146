/*
 * Source-only marker annotation, placed on the Int type parameter of loadVariables.
 */
package com.cylerel.pla.ui.application.reports.variables

@Retention(AnnotationRetention.SOURCE)
annotation class MapType
