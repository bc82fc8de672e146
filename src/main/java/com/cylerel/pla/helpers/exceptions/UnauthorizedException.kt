/*
 * IOException whose message defaults to the app's localized unauthorized-error string.
 */
package com.cylerel.pla.helpers.exceptions

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R

import java.io.IOException

data class UnauthorizedException(override val message: String? = PlaApplication.getContext().getString(R.string.error_unauthorized)) : IOException(message)
