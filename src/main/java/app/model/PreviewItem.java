package app.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of the gallery's drawer menu: its title, its icon and whether a divider follows it.
 */
public class PreviewItem {
    private final String title;
    private final Drawable icon;
    private final boolean divider;

    public PreviewItem(String title, Drawable icon, boolean divider) {
        this.title = title;
        this.icon = icon;
        this.divider = divider;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean hasDivider() {
        return divider;
    }
}
