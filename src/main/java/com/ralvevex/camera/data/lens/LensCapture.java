package com.ralvevex.camera.data.lens;

/**
 * Identifier of a capture returned by the service.
 */
public class LensCapture {
  /**
   * The ID of the capture.
   */
  public String id;
}
