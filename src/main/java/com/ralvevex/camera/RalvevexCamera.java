package com.ralvevex.camera;

/**
 * The secure camera screen.
 */
public class RalvevexCamera {
    public static final String TAG = "RalvevexCamera";

    public enum MediaType {Image, Video}

    /**
     * Where a captured file is on its way to the backend. Stored by name in the gallery table.
     */
    public enum UploadStatus {Pending, Hash_Upload_Success, Hash_Upload_Failed, Image_Captured, Image_Processing, Complete, Failed}
}
