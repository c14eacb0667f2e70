/*
 * Subclass of FileProvider that adds nothing, so it behaves exactly as FileProvider does.
 */
package com.ralvevex.vision.data;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
