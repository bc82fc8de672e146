/*
 * Builds intents that open a stored file in another app. The file path becomes a FileProvider
 * content URI, and the mime type is derived from the path's extension.
 */
package com.cylerel.pla.mobilelab.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.cylerel.pla.BuildConfig;
import com.cylerel.pla.PlaApplication;

import java.io.File;
import java.util.Locale;

public class IntentUtils {

    private static final String FILE_PROVIDER_AUTHORITY = BuildConfig.APPLICATION_ID + ".fileprovider";

    /**
     * No instances; every member is static.
     */
    private IntentUtils() {
    }

    /**
     * Builds an ACTION_VIEW intent for a stored file. The file is shared through the app's
     * FileProvider (res/xml/file_paths_q.xml names the folders it may serve), and the receiving app
     * is granted read access to it; the mime type comes from the file's extension.
     */
    public static Intent createViewIntent(String path) {
        Context context = PlaApplication.Companion.getContext();
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
        // folders the provider is configured to serve.
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(path));
        // Without this flag, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static String getMimeType(String path) {
        // The last dot anywhere in the path counts: "report.PDF" gives "pdf", and a path with no
        // dot gives an empty extension, for which no type is found.
        int dot = path.lastIndexOf('.');
        String extension = dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "*/*";
    }
}
