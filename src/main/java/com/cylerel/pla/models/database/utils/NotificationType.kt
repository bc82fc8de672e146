/*
 * Maps each alert type to its numeric id: 1, 2 or 3.
 */
package com.cylerel.pla.models.database.utils

/**
 * The alert types of a push notification (its alertTypeId).
 */
enum class NotificationType(val typeId: Long) {
    SERVICE(1),
    EVENT(2),
    NEWS(3)
}
