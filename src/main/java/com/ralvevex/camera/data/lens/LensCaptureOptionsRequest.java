package com.ralvevex.camera.data.lens;

/**
 * Every analysis toggle defaults to on, so a request built with no changes asks for every check.
 */
public class LensCaptureOptionsRequest {
  /**
   * Toggle for label detection.
   */
  public boolean label_detection = true;

  /**
   * Toggle for metadata detection.
   */
  public boolean metadata = true;

  /**
   * Toggle for reverse image search.
   */
  public boolean reverse_image_search = true;

  /**
   * Toggle for text detection.
   */
  public boolean text_detection = true;

  /**
   * Toggle for image deduplication.
   */
  public boolean dedup = true;

  /**
   * Toggle for object detection.
   */
  public boolean object_detection = true;

  /**
   * Toggle for recapture detection.
   */
  public boolean recapture = true;

  /**
   * Toggle for location detection.
   */
  public boolean location = true;

  /**
   * Toggle for verification.
   */
  public boolean verification = true;

  /**
   * Optional webhook URL override.
   */
  public String webhook_url_override = null;
}
