/*
 * Bubble with an optional title above a body text, both inflated from one layout and set up from
 * styled attributes. A non-empty title is shown and limits the body to one line; without one the
 * body gets three lines. initAttributes applies the title before the text because setText reads
 * the title to pick the line count.
 */
package com.ralvevex.vision.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevex.vision.R;

import app.upload.AppUtils;

public class RalvevexBubble extends FrameLayout {

    private TextView textView;
    private TextView titleView;

    public RalvevexBubble(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        String text = "";
        int textAppearance = 0;
        String title = "";
        float lineSpacingMultiplier = 0.0F;
        if (attrs != null) {
            // Indices follow R.styleable.ralvevexBubble: 3 is the title, 1 the text, 2 the text
            // appearance and 0 the line spacing multiplier.
            TypedArray style = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ralvevexBubble, 0, 0);
            try {
                title = style.getString(3);
                text = style.getString(1);
                // A missing text attribute becomes empty, so setText always gets a string to wrap.
                if (text == null) {
                    text = "";
                }
                textAppearance = style.getResourceId(2, 0);
                lineSpacingMultiplier = style.getFloat(0, 0.0F);
            } finally {
                style.recycle();
            }
        }

        View bubbleView = View.inflate(getContext(), R.layout.ralvevex_bubble, null);
        titleView = bubbleView.findViewById(R.id.ralvevex_bubble_title);
        textView = bubbleView.findViewById(R.id.ralvevex_bubble_text);

        if (textAppearance != 0) {
            textView.setTextAppearance(textAppearance);
        }

        // A value of 0 means the attribute was absent, and the layout's own spacing is kept.
        if (lineSpacingMultiplier != 0.0F) {
            textView.setLineSpacing(0.0F, lineSpacingMultiplier);
        }

        setTitle(title);
        setText(text);

        addView(bubbleView);
    }

    public void setText(String text) {
        setText(new SpannableString(text));
    }

    /**
     * The line count depends on the title already set: three lines when it is empty, one
     * otherwise.
     */
    public void setText(SpannableString spannableString) {
        if (AppUtils.isEmpty(titleView.getText())) {
            textView.setLines(3);
        } else {
            textView.setLines(1);
        }
        textView.setText(spannableString);
    }

    public void setText(int resId) {
        setText(new SpannableString(getContext().getString(resId)));
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * An empty title changes nothing, leaving the title view and the line count as they were.
     */
    public void setTitle(String text) {
        if (!AppUtils.isEmpty(text)) {
            textView.setLines(1);
            titleView.setVisibility(VISIBLE);
            titleView.setText(text);
        }
    }

}
