/*
 * Button built from an inflated container view and a label, styled by one of the ButtonStyle
 * values. setDesignStyle works out a color from the branding settings and applies the background,
 * tint and text colors. Setters that change branding, icons or the retain-style flag call
 * refreshDesign, which reruns it with the stored style. Touches dim both parts, and accessibility
 * reports the view as a button.
 */
package com.ralvevex.vision.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.ralvevex.vision.R;

import app.analytics.BrandHelper;
import app.upload.AppUtils;

/**
 *
 * This is a customized button whose members are TextView/Button and a View.
 * That's how we can have a custom button.
 *
 */
public class RalvevexButton extends FrameLayout {

    private View container;
    private TextView label;
    private BrandHelper brandColorProvider;
    private ButtonStyle designStyle = ButtonStyle.OLD_DESIGN;
    private boolean disableBranding = false;
    /**
     * When set, PRIMARY and SECONDARY use one color for every state instead of a gray disabled
     * look; a plain setEnabled clears it.
     */
    private boolean retainStyle = false;
    /**
     * A value of 0 means no custom color, and the brand provider's color is used instead.
     */
    private int customBrandingColor = 0;
    /**
     * Replaces the PRIMARY and SECONDARY background; ERROR always uses its own.
     */
    private Drawable customBackground = null;

    public RalvevexButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        String text = "";
        Drawable iconRight = null;
        Drawable iconLeft = null;
        int textAppearance = 0;
        if (attrs != null) {
            // Indices follow R.styleable.ralvevexButton. The value at 2 indexes ButtonStyle by
            // ordinal, so 0 is OLD_DESIGN and 3 is ERROR, and reordering the enum changes what
            // existing layouts mean.
            TypedArray style = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ralvevexButton, 0, 0);
            try {
                text = style.getString(6);
                iconRight = style.getDrawable(4);
                iconLeft = style.getDrawable(5);
                textAppearance = style.getResourceId(7, 0);
                designStyle = ButtonStyle.values()[style.getInt(2, 0)];
                disableBranding = style.getBoolean(3, false);
                customBrandingColor = style.getColor(1, 0);
                customBackground = style.getDrawable(0);
            } finally {
                style.recycle();
            }
        }

        // In the layout editor no provider is created; setDesignStyle uses the fixed brand color
        // there instead.
        if (!isInEditMode()) {
            brandColorProvider = new BrandHelper();
        }

        container = View.inflate(getContext(), R.layout.ralvevex_button, null);
        label = container.findViewById(R.id.ralvevex_button_label);

        // The style is applied before the text is set, but setIcon and setIconLeft refresh it
        // again, so the drawable padding matches the text whenever an icon is present.
        setDesignStyle(designStyle);
        setText(text);

        if (iconRight != null) {
            setIcon(iconRight);
        }

        if (iconLeft != null) {
            setIconLeft(iconLeft);
        }

        // This appearance lasts only until the next refreshDesign, which reapplies the new-design
        // text style.
        setTextAppearance(textAppearance);

        addView(container);
    }

    private void refreshDesign() {
        setDesignStyle(designStyle);
    }

    public void resetBranding() {
        brandColorProvider = new BrandHelper();
        refreshDesign();
    }

    public String getText() {
        return label.getText().toString();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        // Falls back to the label text when no description is set, and reports the Button class so
        // accessibility services announce a button.
        info.setContentDescription(AppUtils.isEmpty(getContentDescription()) ? label.getText() : getContentDescription());
        info.setClassName(Button.class.getName());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press itself dims the button, to 0.8 for the container and 0.5 for the label;
        // any other action, moves included, restores full opacity.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            container.setAlpha(0.8F);
            label.setAlpha(0.5F);
        } else {
            container.setAlpha(1.0F);
            label.setAlpha(1.0F);
        }

        return super.onTouchEvent(event);
    }

    public void setCustomBrandingColor(int customBrandingColor) {
        this.customBrandingColor = customBrandingColor;
        refreshDesign();
    }

    public void setDesignStyle(ButtonStyle style) {
        designStyle = style;
        // The fixed brand color is used when branding is disabled or in the layout editor.
        // Otherwise the custom color is used when it is nonzero, and the provider's brand color
        // when it is not.
        int color = disableBranding || isInEditMode() ? ContextCompat.getColor(getContext(), R.color.brandColor) : (customBrandingColor == 0) ? brandColorProvider.getBrandColor() : customBrandingColor;
        // OLD_DESIGN has no case, so it keeps its current background and colors and only gets the
        // padding and text style below.
        switch (style) {
            case PRIMARY:
                if (customBackground == null) {
                    container.setBackground(ContextCompat.getDrawable(getContext(), retainStyle ? R.drawable.new_button_design_enabled_only : R.drawable.new_button_design));
                } else {
                    container.setBackground(customBackground);
                }
                ColorStateList colorStateList;
                if (retainStyle) {
                    colorStateList = ColorStateList.valueOf(color);
                } else {
                    // A state list uses its first matching entry: enabled gets the color and every
                    // other state gets transparent, so a disabled primary button loses its fill.
                    colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{}}, new int[]{color, Color.TRANSPARENT});
                }
                container.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                container.setBackgroundTintList(colorStateList);
                if (retainStyle) {
                    // Text and icon are white when isContrastSafe accepts the color, black
                    // otherwise.
                    label.setTextColor(AppUtils.isContrastSafe(color) ? Color.WHITE : Color.BLACK);
                    TextViewCompat.setCompoundDrawableTintList(label, ColorStateList.valueOf(AppUtils.isContrastSafe(color) ? Color.WHITE : Color.BLACK));
                } else {
                    // The disabled state is listed first and gets gray_600; the empty set catches
                    // every other state.
                    label.setTextColor(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}}, new int[]{ContextCompat.getColor(getContext(), R.color.gray_600), AppUtils.isContrastSafe(color) ? Color.WHITE : Color.BLACK}));
                    TextViewCompat.setCompoundDrawableTintList(label, new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}}, new int[]{ContextCompat.getColor(getContext(), R.color.gray_600), AppUtils.isContrastSafe(color) ? Color.WHITE : Color.BLACK}));
                }
                break;
            case SECONDARY:
                if (customBackground == null) {
                    container.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.new_button_design_light));
                    container.setBackgroundTintList(null);
                } else {
                    container.setBackground(customBackground);
                }
                if (retainStyle) {
                    // The secondary label uses the brand color itself when it passes
                    // isContrastSafe, and black otherwise.
                    label.setTextColor(AppUtils.isContrastSafe(color) ? color : Color.BLACK);
                    TextViewCompat.setCompoundDrawableTintList(label, ColorStateList.valueOf(AppUtils.isContrastSafe(color) ? color : Color.BLACK));
                } else {
                    ColorStateList colorStateList2 = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}}, new int[]{ContextCompat.getColor(getContext(), R.color.gray_600), AppUtils.isContrastSafe(color) ? color : Color.BLACK});
                    TextViewCompat.setCompoundDrawableTintList(label, colorStateList2);
                    label.setTextColor(colorStateList2);
                }
                break;
            case ERROR:
                container.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.new_button_design_error));
                label.setTextColor(ContextCompat.getColor(getContext(), R.color.red_600));
                break;
        }
        // No padding without text, so an icon-only label has no gap beside its drawable.
        if (AppUtils.isEmpty(getText())) {
            label.setCompoundDrawablePadding(0);
        } else {
            label.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.ralvevex_button_drawable_padding));
        }
        label.setTextAppearance(R.style.RalvevexButtonTextNewDesign);
    }

    public void setDisableBranding(boolean disableBranding) {
        this.disableBranding = disableBranding;
        refreshDesign();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The flag is cleared without a refresh, so the colors stay as they are until the next
        // refreshDesign.
        retainStyle = false;
        container.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    /**
     * Keeps this view itself enabled while its inner views show the given enabled state.
     * */
    public void setEnabledDesignOnly(boolean enabled) {
        super.setEnabled(true);
        retainStyle = false;
        container.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    public void setEnabledRetainStyle(boolean enabled) {
        // setEnabled clears the flag, so it is set afterwards and the design refreshed to apply
        // the single-color styling.
        setEnabled(enabled);
        retainStyle = true;
        refreshDesign();
    }

    public void setIcon(Drawable label) {
        // Sets only the right drawable and clears the left, top and bottom ones, so setIcon and
        // setIconLeft replace each other.
        this.label.setCompoundDrawablesWithIntrinsicBounds(null, null, label, null);
        refreshDesign();
    }

    public void setIconLeft(Drawable label) {
        this.label.setCompoundDrawablesWithIntrinsicBounds(label, null, null, null);
        refreshDesign();
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextAppearance(int resId) {
        label.setTextAppearance(resId);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setText(int resId) {
        label.setText(resId);
    }

    public enum ButtonStyle {
        OLD_DESIGN,
        PRIMARY,
        SECONDARY,
        ERROR
    }

}
