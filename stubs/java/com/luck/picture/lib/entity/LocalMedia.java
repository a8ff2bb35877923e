// Stand-in for PictureSelector 2.x (not served): one picked image as a local file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** No separate compression step here: the local copy is what gets uploaded. */
    public String getCompressPath() {
        return path;
    }
}
