/*
 * Loads a web image into an ImageView with Glide. The image is center-cropped, and the app logo
 * shows while it loads and if it fails.
 */
package com.cylerel.pla.mobilelab.utils;

import android.util.Patterns;
import android.widget.ImageView;

import com.cylerel.pla.PlaApplication;
import com.cylerel.pla.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

    private ImageUtils() {}

    public static boolean loadIntoImageView(String url, ImageView imageView) {
        // Only text matching Android's web URL pattern is loaded. Null or other text returns false
        // and leaves the view untouched.
        if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.drawable.ic_logo_pla).error(R.drawable.ic_logo_pla);
            // Glide is bound to the application context, so the request follows the app's
            // lifecycle rather than an activity's.
            Glide.with(PlaApplication.Companion.getContext()).applyDefaultRequestOptions(options).load(url).into(imageView);
            return true;
        }
        return false;
    }
}
