package com.cylerel.pla.extensions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.mobilelab.utils.PermissionUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson

@FontRes
private val FONT_RES = R.font.lato

private val gson = Gson()

fun Bundle.getLongOrNull(name: String): Long? {
    // A stored value of -1 is indistinguishable from a missing key and also comes back as null.
    return getLong(name, -1L).takeUnless { it == -1L }
}

/**
 * Customize the AlertDialog font with Lato font
 * Returns the current Dialog instance
 */
fun Dialog.applyCustomFont(): Dialog {
    val typeface = ResourcesCompat.getFont(context, FONT_RES)

    // Only finds views in dialogs whose layout uses the appcompat alertTitle id; call after the
    // dialog is shown, or both lookups can return null and nothing changes.
    val titleView = findViewById<TextView>(R.id.alertTitle)
    val messageView = findViewById<TextView>(android.R.id.message)

    titleView?.typeface = typeface
    messageView?.typeface = typeface
    return this
}

/**
 * Customize the ActionBar title font
 * Returns the TextView customized
 */
fun ActionBar.applyCustomFont(context: Context): TextView {
    val typeface = ResourcesCompat.getFont(context, FONT_RES)

    val actionBarTitle = TextView(context).apply {
        text = title
        setTypeface(typeface)
        textSize = 20f
        setTextColor(ContextCompat.getColor(context, R.color.black))
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    // Replaces all other display options, so the home button and the default title are no longer
    // shown.
    displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
    customView = actionBarTitle

    return actionBarTitle
}

/**
 * Customize the Marker title font
 */
fun GoogleMap.applyCustomFont(context: Context) {
    val typeface = ResourcesCompat.getFont(context, FONT_RES)

    setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
        override fun getInfoContents(marker: Marker): View {
            return TextView(context).apply {
                text = marker.title
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }

        // Returning null keeps the default window frame and asks for getInfoContents to fill it.
        override fun getInfoWindow(marker: Marker): View? = null
    })
}

/**
 * Show or add fragment into FragmentManager container
 */
fun FragmentTransaction.addOrShow(
    @IdRes containerViewId: Int,
    fragment: Fragment,
    tag: String
) {
    if (fragment.isAdded) {
        show(fragment)
    } else {
        add(containerViewId, fragment, tag)
    }
}

/**
 * Hide a fragment if it's already attached in FragmentManager
 */
fun FragmentTransaction.hideIfAdded(fragment: Fragment?) {
    if (fragment?.isAdded == true) {
        hide(fragment)
    }
}

/**
 * Gets the compat color
 *
 * @param color the color Resource
 * @see R.color
 * @return The color
 */
fun RecyclerView.ViewHolder.getColor(@ColorRes color: Int) = ContextCompat.getColor(itemView.context, color)

/**
 * Adds ability to pass a long? type to a bundle
 */
fun Bundle.putLong(key: String, value: Long?) = value?.let { putLong(key, it) }

/**
 * Use Gson to convert to and from json and set into a bundle as a string
 */
fun Bundle.putObject(key: String, value: Any?) {
    // Null values write nothing, so getObject on this key returns null.
    if (value != null) {
        putString(key, gson.toJson(value))
    }
}

/**
 * Use Gson to read a bundle entry and cast it into a class object
 */
fun <T> Bundle.getObject(key: String, classOfT: Class<T>): T? {
    val objectString = getString(key)
    // A missing key gives a null string, which Gson turns into a null result.
    return gson.fromJson(objectString, classOfT)
}

/**
 * Remove all decorators from a RecyclerView
 */
fun RecyclerView.removeAllDecorators() {
    // Always removes index 0 because indices shift down after each removal.
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

fun FragmentTransaction.addToBackStack(add: Boolean, tag: String?): FragmentTransaction =
        if (add) addToBackStack(tag) else this

fun FragmentManager.clearBackStack() {
    popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

fun Fragment.getStringArray(@ArrayRes array: Int): Array<String> = resources.getStringArray(array)

fun Fragment.openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

fun Activity.startDialer(phone: String?) = startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone.orEmpty()}")))

/** True when [permission] is already granted; otherwise asks for it and the result comes back to [fragment]. */
fun requestPermission(fragment: Fragment, @StringRes message: Int, permission: String, requestCode: Int): Boolean =
        PermissionUtils.requestPermission(fragment, message, permission, requestCode)

fun Activity.hideSoftKeyboard() {
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideSoftKeyboardOf") fun hideSoftKeyboard(activity: Activity) = activity.hideSoftKeyboard()

fun Fragment.hideSoftKeyboard() {
    activity?.hideSoftKeyboard()
}
