/*
 * Clears the selected flag on every image, voice, video, audio and document entry in a scan group,
 * leaving the list contents and the junk size unchanged; a null group is ignored.
 */
package com.ixtavik.boost.cleaner.whatsappclean.utils;

import com.ixtavik.boost.cleaner.whatsappclean.entity.GroupEnity;

public class WhatsUnCheck {
    public static void unCheck(GroupEnity enity){
        if (enity!=null){
            // Each list must be non-null, as getWhatsMedia ensures. Documents use setIscheck
            // rather than setCheck.
            for (int i = 0; i <(enity.getImages().size()); i++) {
                enity.getImages().get(i).setCheck(false);
            }
            for (int i = 0; i <(enity.getVoices().size()); i++) {
                enity.getVoices().get(i).setCheck(false);
            }
            for (int i = 0; i <(enity.getVideos().size()); i++) {
                enity.getVideos().get(i).setCheck(false);
            }
            for (int i = 0; i <(enity.getAudios().size()); i++) {
                enity.getAudios().get(i).setCheck(false);
            }
            for (int i = 0; i <(enity.getDocuments().size()); i++) {
                enity.getDocuments().get(i).setIscheck(false);
            }
        }
    }
}
