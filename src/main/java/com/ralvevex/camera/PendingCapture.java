/*
 * Mutable holder for one still capture while its file and tag arrive.
 */
package com.ralvevex.camera;

import app.gallery.ImageMeta;

import java.io.File;

class PendingCapture {

    public File file;

    public ImageMeta capture;

    public boolean fileReady = false;

    public boolean dataReady = false;

    public String tag = "";
}
