/*
 * Wraps the single LensCapture carried in a capture response.
 */
package com.ralvevex.camera.data.lens;

public class LensCaptureResponse {

  public LensCapture capture;
}
