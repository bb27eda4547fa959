package com.ixtavik.boost.cleaner.cleanphoto.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixtavik.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.SimilarPhoto;

/**
 * Started once at app start: computes the fingerprints of all photos off the main thread, so
 * that SimilarPhoto finds them cached in BSC.db when the similar-photo screen opens.
 */
public class MyIntentService extends IntentService {
    private static final String ACTION_FOO = "com.ixtavik.boost.cleaner.cleanphoto.service.action.FOO";

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * The two parameters are not used.
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_FOO);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any other action, or a null intent, does nothing.
        if (intent != null && ACTION_FOO.equals(intent.getAction())) {
            // Runs on the IntentService worker thread, so the full photo scan stays off the main
            // thread.
            SimilarPhoto.findNew(this, PhotoRepository.getPhoto(this));
        }
    }
}
