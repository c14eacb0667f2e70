/*
 * Holds the thumbnail map of a C2PA read-back; its only member is a setter that stores the given
 * map.
 */
package com.ralvevex.lenssdksecurity.data.c2padata;

import java.util.Map;

/**
 * The C2PA information read back from signed media, with the thumbnails found in it.
 */
public class C2PAData {
    private Map thumbnailStore;

    public void setThumbnailStore(Map thumbnailStore) {
        this.thumbnailStore = thumbnailStore;
    }
}
