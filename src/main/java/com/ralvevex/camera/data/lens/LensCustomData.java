/*
 * Serializable bundle of per-capture custom fields, including a string map of extra parameters.
 */
package com.ralvevex.camera.data.lens;

import java.io.Serializable;
import java.util.HashMap;

public class LensCustomData implements Serializable{

  public boolean is_rooted;
  public boolean is_existing_image;

  public String tz;
  public String username;
  public String event_token;
  public int photo_list_id;
  public HashMap<String, String> params;

  /**
   * Only the two flags are set here; the strings and the map stay null and photo_list_id stays 0.
   */
  public LensCustomData() {
    is_rooted = false;
    is_existing_image = false;
  }
}
