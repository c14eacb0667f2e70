/*
 * Plain holder for one skin's settings: its id and names, colour, help phone, logo images, labels,
 * templates, a GPS threshold and capture flags.
 */
package com.ralvevex.vision.data.GSON.SkinEvent;

public class Skin {

    public int id;
    public String name;
    public String shortname;
    public SkinColor color;
    public SkinPhone phone;
    public SkinImages images;
    public SkinLabels labels;
    public boolean disable_video_selection;
    public SkinTemplates templates;
    public int gps_threshold;
    public boolean disable_save_to_camera_roll;
    public boolean allow_image_deletes;
    public boolean allow_rooted_device_capture;


}
