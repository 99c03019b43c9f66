/*
 * Holds one video's fields, which in code are set only by the six-argument constructor and read
 * through getters. The no-argument constructor leaves the strings null and dateAdded at 0.
 */
package com.jalmetra.calls.playersfree.model;

/**
 * A video on the device, as the media store describes it.
 */
public class VideoModel {
    private String title;
    private String path;
    private String folder;
    /**
     * The duration is kept as text, not as a number.
     */
    private String duration;
    private long dateAdded;
    private String type;

    public VideoModel() {
    }

    public VideoModel(String title, String path, String folder, String duration, long dateAdded, String type) {
        this.title = title;
        this.path = path;
        this.folder = folder;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /**
     * The folder is the key that VideoFolderListActivity groups videos by.
     */
    public String getFolder() {
        return folder;
    }

    public String getDuration() {
        return duration;
    }

    /** When it was added, in seconds since 1970. */
    public long getDateAdded() {
        return dateAdded;
    }

    public String getType() {
        return type;
    }
}
