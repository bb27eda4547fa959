/*
 * Downloads the theme list from ShareUrl.PICTURE_URL and saves the raw response body as
 * local_theme.json in the app's files directory. The application-wide download flag gates the
 * request and is set only after the file is written. A failed call, a non-2xx status or an IO
 * error therefore leaves the flag false, so the next getResult call requests again. The call is
 * enqueued, so its callbacks run on an OkHttp background thread and getResult returns before any
 * file exists.
 */
package com.ixtavik.boost.cleaner.lockscreen.net;

import android.content.Context;
import android.util.Log;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OkHttpUtils {
    private final static String TAG = "OkHttpUtils";

    public static void getResult(final Context context) {
        if (!PhotoClearApplication.getApplication().getIsJsonDown()) {
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(ShareUrl.PICTURE_URL)
                    .build();
            client.newCall(request).enqueue(new Callback() {

                private FileOutputStream fop;

                @Override
                public void onFailure(Request request, IOException e) {
                    Log.e(TAG, "json:" + e.toString());
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A non-2xx body is closed without being read, which releases the connection,
                    // and the flag stays unset.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "json: HTTP " + response.code());
                        response.body().close();
                        return;
                    }
                    String string = response.body().string();
                    Log.e(TAG, "json:" + string);
                    File file = getLocalThemeDataFile();
                    fop = new FileOutputStream(file);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fop.write(string.getBytes());
                    fop.flush();
                    fop.close();
                    // This is reached only after the write and close succeed; an exception above
                    // skips it and leaves the download to be retried.
                    PhotoClearApplication.getApplication().setIsJsonDown(true);
                }
            });
        }
    }

    /**
     * a file used to store downloaded theme data
     */
    private static File getLocalThemeDataFile(){
        return new File(PhotoClearApplication.getApplication().getFilesDir().getAbsolutePath() + "/local_theme.json");

    }
}
