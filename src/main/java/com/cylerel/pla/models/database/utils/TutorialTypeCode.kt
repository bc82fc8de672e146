/*
 * Wraps Tutorial's three int codes in an enum; each constant's code is the Tutorial constant of
 * the same name.
 */
package com.cylerel.pla.models.database.utils

import com.cylerel.pla.models.database.entities.Tutorial

/**
 * The machine types a tutorial is about (Tutorial.type).
 */
enum class TutorialTypeCode(val code: Int) {
    FERTILIZERS_CODE(Tutorial.FERTILIZERS_CODE),
    SEEDER_CODE(Tutorial.SEEDER_CODE),
    SPRAYER_CODE(Tutorial.SPRAYER_CODE)
}
