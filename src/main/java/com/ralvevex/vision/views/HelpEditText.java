/*
 * Edit text that looks at key events before the input method sees them. It then sends each one
 * through the normal key dispatch of the view.
 */
package com.ralvevex.vision.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class HelpEditText extends AppCompatEditText {

    public HelpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(BackListener backListener) {
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // No back listener is kept, so this always fails and is only logged below
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever happened above, the event goes through dispatchKeyEvent and its result is
        // returned.
        return super.dispatchKeyEvent(event);
    }

    public interface BackListener {
    }

}
