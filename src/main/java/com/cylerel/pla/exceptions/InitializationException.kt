package com.cylerel.pla.exceptions

/**
 * Thrown when a screen is set up in a way it cannot work with, such as a fragment attached to
 * the wrong activity.
 */
class InitializationException(message: String) : IllegalStateException(message)
