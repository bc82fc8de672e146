/*
 * Annotation for planification status values; SOURCE retention drops it after compilation.
 */
package com.cylerel.pla.models.database.entities

@Retention(AnnotationRetention.SOURCE)
annotation class PlanificationStatus
