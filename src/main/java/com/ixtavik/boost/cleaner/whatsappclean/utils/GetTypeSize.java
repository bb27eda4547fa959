/*
 * Adds up the byte sizes in a scanned WhatsApp group, category by category, and formats the grand
 * total for display. Each per-type getter walks its list in the group and sums each item's size.
 * Junk has no item list and instead uses the single value stored in the group. TotalSize adds all
 * six sums and passes the result to Android's Formatter.
 */
package com.ixtavik.boost.cleaner.whatsappclean.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.ixtavik.boost.cleaner.whatsappclean.entity.Audio;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Document;
import com.ixtavik.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Images;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Video;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Voice;

public class GetTypeSize {

    public static String TotalSize(Context context , GroupEnity enity){

        // The sum is in bytes; Formatter.formatFileSize turns it into a localized string with a
        // unit such as kB or MB.
        String total = Formatter.formatFileSize(context,getImageSize(enity)+getJunkSize(enity)+getVideoSize(enity)+getVoiceSize(enity)+getAudioSize(enity)+getDocumentSize(enity));

        return total;
    }

    public static long getImageSize(GroupEnity enity){
        long size = 0 ;
        // The list must be non-null; getWhatsMedia sets all five lists on both of its return
        // paths, empty when nothing is found.
        for (Images images : enity.getImages()){

            size += images.getSize();

        }
        return size ;
    }

    public static long getAudioSize(GroupEnity enity){
        long size = 0 ;
        for (Audio audio : enity.getAudios()){

            size += audio.getSize();

        }
        return size ;
    }

    public static long getDocumentSize(GroupEnity enity){
        long size = 0 ;
        for (Document document : enity.getDocuments()){

            size += document.getSize();

        }
        return size ;
    }

    public static long getJunkSize(GroupEnity enity){
        // This is the cache size recorded during the scan, which is 0 when the scan skipped the
        // query.
        long size = enity.getJunksize() ;
        return size ;
    }

    public static long getVideoSize(GroupEnity enity){
        long size = 0 ;
        for (Video video : enity.getVideos()){

            size += video.getSize();

        }
        return size ;
    }

    public static long getVoiceSize(GroupEnity enity){
        long size = 0 ;
        for (Voice voice : enity.getVoices()){

            size += voice.getSize();

        }
        return size ;
    }

}
