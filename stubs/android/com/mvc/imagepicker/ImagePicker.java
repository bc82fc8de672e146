// Stand-in for com.mvc:imagepicker (not served here): a small working replacement of the members this app calls; not the library's code.
package com.mvc.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the device's content providers (gallery, files) through a chooser, and turns
 * the returned content Uri into a Bitmap.
 */
public final class ImagePicker {

    /** The request code used for the chooser; fits in the 16 bits a Fragment allows. */
    static final int PICK_IMAGE_REQUEST_CODE = 0x1A2B;

    private ImagePicker() {
    }

    /**
     * Starts a chooser titled {@code chooserTitle} for an image (ACTION_GET_CONTENT, image/*); the
     * result comes back to {@code fragment.onActivityResult} with this class's own request code.
     */
    public static void pickImage(Fragment fragment, String chooserTitle) {
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
        getContent.setType("image/*");
        getContent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(getContent, chooserTitle);
        fragment.startActivityForResult(chooser, PICK_IMAGE_REQUEST_CODE);
    }

    /**
     * The image the user picked, decoded from the result's Uri, or null when the result is not this
     * class's request, was not RESULT_OK, carries no Uri, or can't be read or decoded.
     */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK
                || context == null || data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to do with a stream that was already read
                }
            }
        }
    }
}
