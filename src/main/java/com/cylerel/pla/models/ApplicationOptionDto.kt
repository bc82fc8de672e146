package com.cylerel.pla.models

import androidx.annotation.DrawableRes

/**
 * An entry of an options list: its title and an optional icon.
 */
data class ApplicationOptionDto(val title: String, @DrawableRes val icon: Int?)
