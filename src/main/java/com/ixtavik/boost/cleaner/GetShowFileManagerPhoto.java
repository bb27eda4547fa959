/*
 * Loads the device photo list on a background thread and hands the first six photos to
 * PhotoClearApplication.showphotoList. LoadPhoto clears the shared list and starts the thread. The
 * thread stores PhotoRepository's result in childPhotos and posts message 101, and photoHandler
 * then copies up to six entries and logs the list.
 */
package com.ixtavik.boost.cleaner;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.PhotoRepository;

import java.util.ArrayList;
import java.util.List;

public class GetShowFileManagerPhoto {
    public static List<ChildPhoto> childPhotos;
    public static void LoadPhoto(){
        PhotoClearApplication.showphotoList.clear();
        childPhotos=new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                childPhotos= PhotoRepository.getPhoto(PhotoClearApplication.getApplication());
                photoHandler.sendEmptyMessage(101);
            }
        }).start();
    }
    /**
     * Created when the class is first loaded, so messages are handled on the Looper of that
     * thread.
     */
    static Handler photoHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 101:
                    // Caps the copy at six: with 4 photos length is 4, and with 20 photos it is 6.
                    int length=childPhotos.size()<6?childPhotos.size():6;
                    for (int i=0;i<length;i++){
                        PhotoClearApplication.showphotoList.add(childPhotos.get(i));
                    }
                    for (int i=0;i< PhotoClearApplication.showphotoList.size();i++){
                        Log.i("showphotoList", "handleMessage: "+ PhotoClearApplication.showphotoList.get(i).toString());
                    }
                    break;
            }
        }
    };
}
