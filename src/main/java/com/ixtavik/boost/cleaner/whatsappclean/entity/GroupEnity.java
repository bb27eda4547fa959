/*
 * Collects the result of one scan of WhatsApp media: a list for each of five file kinds plus a
 * separate junk size in bytes. The setters keep the caller's list objects rather than copies, so
 * later changes to a list show through the getter. Each list stays null until its setter is
 * called.
 */
package com.ixtavik.boost.cleaner.whatsappclean.entity;

import java.util.List;

/**
 * One scan of WhatsApp/Media: the files of each kind, and WhatsApp's cache size in bytes as junk.
 */
public class GroupEnity {
    private List<Images> images;
    private List<Video> videos;
    private List<Audio> audios;
    private List<Voice> voices;
    private List<Document> documents;
    /**
     * Not derived from the five lists: it stays zero until setJunksize is called, whatever the
     * lists hold.
     */
    private long junksize;

    public List<Images> getImages() {
        return images;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public List<Voice> getVoices() {
        return voices;
    }

    public void setVoices(List<Voice> voices) {
        this.voices = voices;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public long getJunksize() {
        return junksize;
    }

    public void setJunksize(long junksize) {
        this.junksize = junksize;
    }
}
