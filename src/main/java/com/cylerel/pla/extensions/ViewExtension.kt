/*
 * Kotlin extension functions adjust Android views: visibility, text input errors and trimming,
 * decimal input limits, Glide image loading, radio group and spinner selection, small layout
 * tweaks and hiding the keyboard. Each function works only on its receiver and keeps no shared
 * state, so they can be called independently and in any order. Most set a single property,
 * listener or layout params object on the receiver. Several take resource ids or raw pixel values
 * and pass them straight to the view.
 */
package com.cylerel.pla.extensions

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.InputFilter
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner

import com.cylerel.pla.R
import com.cylerel.pla.mobilelab.utils.ValidationUtils.DecimalDigitsInputFilter
import com.cylerel.pla.mobilelab.utils.ui.UiUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Extension to make a view VISIBLE
 */
fun View.show() {
    this.visibility = View.VISIBLE
}

/**
 * Extension to HIDE a view (can be GONE or INVISIBLE)
 */
fun View.hide(isGone: Boolean = true) {
    this.visibility = if (isGone) View.GONE else View.INVISIBLE
}

/**
 * Sets the error if indicated or removes the error in the text input layout
 */
fun TextInputLayout.setError(@StringRes resource: Int?) {
    val shouldEnableError = resource != null
    // A null resource turns error display off, and a non-null one turns it on before the message
    // text is set.
    isErrorEnabled = shouldEnableError
    error = if (shouldEnableError) {
        context.getString(resource!!)
    } else {
        // With a null resource, the current error value is assigned back unchanged instead of
        // loading a new message.
        error
    }
}

/**
 * Trim the current String from the EditText
 */
fun EditText.trim() = text.toString().trim()

/**
 * Trim the current String from the TextInputEditText
 */
fun TextInputEditText.trim() = text.toString().trim()


/**
 * Adds a filter for decimal limit
 */
fun EditText.validateDecimalDigits(digitsBeforeZero: Int, digitsAfterZero: Int) {
    // This replaces every filter already on the field, such as a length limit, with the decimal
    // filter alone.
    filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(digitsBeforeZero, digitsAfterZero))
}

fun ImageView.loadFromUrl(url: String?) {
    // Null strings and strings that fail the web URL pattern are skipped, so the current image
    // stays and no placeholder is shown.
    if ((url != null) && Patterns.WEB_URL.matcher(url).matches()) {
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_placeholder)
            .centerCrop()

        // Glide shows the placeholder until the cached or downloaded image is center-cropped into
        // this view.
        Glide.with(context)
            .load(url)
            .apply(requestOptions)
            .into(this)
    }
}

fun ImageView.setResourceFromExpanded(isExpanded: Boolean) {
    if (isExpanded) {
        setImageResource(R.drawable.ic_keyboard_arrow_up_black_36)
    } else setImageResource(R.drawable.ic_keyboard_arrow_down_black_36dp)
}

fun LinearLayout.addSeparator() {
    val view = View(this.context)
    with(view) {
        setBackgroundResource(R.color.lightGray)
        // The height is a literal 1 pixel and the 16 margins are raw pixels, so their on-screen
        // size depends on screen density.
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1
        ).apply {
            topMargin = 16
            bottomMargin = 16
        }
    }

    this.addView(view)
}

/**
 * A RadioGroup reports -1 when no button is checked.
 */
fun RadioGroup.hasSelection() = checkedRadioButtonId != -1

fun RadioGroup.getSelectedTag(): Any {
    // Call this only after hasSelection is true; with no checked button, findViewById(-1) finds no
    // view to read a tag from.
    return this.findViewById<RadioButton>(checkedRadioButtonId).tag
}

fun RadioButton.setMarginLeft(marginLeft: Int) {
    // The new params replace the old ones entirely, so any earlier margins are lost.
    layoutParams = RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        this.setMargins(marginLeft, 0, 0, 0)
    }
}

fun AppCompatSpinner.setDefaultSelection(defaultPosition: Int) {
    // Negative positions are ignored, such as -1 from indexInArray when nothing matched.
    if (defaultPosition >= 0) {
        setSelection(defaultPosition, true)
    }
}

fun ImageView.updateImageFromBitmap(bitmap: Bitmap) {
    // FIT_XY stretches the bitmap to the view bounds regardless of aspect ratio.
    scaleType = ImageView.ScaleType.FIT_XY

    setImageBitmap(bitmap)
}

/**
 * Hides the soft keyboard when a direct child that is not an EditText is touched
 */
fun ViewGroup.hideSoftkeyboardOnClickOutside() {
    // Only direct children get the listener, and it replaces any touch listener a child already
    // had.
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child !is EditText) {
            child.setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    UiUtils.hideSoftKeyboard(child)
                    // Returning false leaves the touch unconsumed, so the child still handles its
                    // own clicks.
                    return false
                }
            })
        }
    }
}
