/*
 * Keeps the default accessibility node info for a view, then overwrites only its reported class
 * name with an empty string.
 */
package com.ralvevex.camera.views

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class BlankClassNameDelegate : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = ""
    }
}
