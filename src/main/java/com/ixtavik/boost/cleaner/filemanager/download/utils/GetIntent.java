package com.ixtavik.boost.cleaner.filemanager.download.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Builds the intent that opens a file in another app.
 */
public class GetIntent {

    /**
     * An ACTION_VIEW intent for the file, typed by its extension and shared through the app's
     * FileProvider, or null when the type is unknown.
     */
    public static Intent openFile(Context context, String filePath) {
        // Only the text after the last dot counts as the extension. A path with no dot gets no
        // type and yields null.
        int dot = filePath.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(filePath.substring(dot + 1).toLowerCase(Locale.US));
        if (type == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths. The authority must match the provider declared in the manifest.
        intent.setDataAndType(FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(filePath)), type);
        // The receiving app can read the content URI only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
