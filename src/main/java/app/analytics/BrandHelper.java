/*
 * Reads brand settings from the skin JSON held by PreferenceManager and applies them to screens.
 * Each getter reads a chained field inside try/catch. If any link in the chain is missing, the
 * resulting exception is logged and a fixed default is returned. The Activity is held through a
 * WeakReference and supplies several things: the display density used to choose a logo, string
 * resources, header views and the Glide context. The no-argument constructor sets no Activity and
 * leaves density at 0. Only the getters that read the skin alone work with it.
 */
package app.analytics;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.GSON.SkinEvent.SkinGSON;
import com.ralvevex.vision.data.GSON.SkinEvent.SkinImage;
import com.ralvevex.vision.data.GSON.SkinEvent.SkinImageDetails;

import app.upload.AppUtils;
import app.upload.MediaUploader;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class BrandHelper {
    public enum LogoType {
        Header,
        Social
    }

    /**
     * This is null after the no-argument constructor. getSuccessMessage, applyHeaderBranding and
     * loadLogo dereference it.
     */
    private WeakReference<Activity> activityRef;
    private final SkinGSON skinGson;
    private int screenDensity;

    public BrandHelper(Activity _activity) {
        activityRef = new WeakReference(_activity);
        skinGson = PreferenceManager.getInstance().getSkinJson();
        DisplayMetrics metrics = new DisplayMetrics();
        // The Activity must be non-null here. Density is read once and used later by getLogoUrl.
        activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.densityDpi;
    }

    public BrandHelper() {
        skinGson = PreferenceManager.getInstance().getSkinJson();
    }

    public boolean allowImageDeletes() {
        try {
            return skinGson.skin.allow_image_deletes;
        } catch(Exception e) {
            // An unreadable skin allows deletes by default.
            return true;
        }
    }

    public int getBrandColor() {
        try {
            return Color.parseColor(skinGson.skin.color.primary);
        } catch (Exception ex) {
            MediaUploader.logWarning("brandhelper", "FAILED TO LOAD BRAND COLOR: " + ex.getMessage());
        }

        return VisionApplication.getInstance().getColor(R.color.blue_600);
    }

    /**
     * The color argument is used as a state attribute id. The negated entry matches when that
     * state is off and takes defaultColor. The plain entry matches when the state is on and takes
     * the brand color.
     */
    public ColorStateList getColorStateList(int color, int defaultColor) {
        int[][] states = new int[][]{
                new int[]{-color},
                new int[]{color},
        };

        int[] colors = new int[]{
                defaultColor,
                getBrandColor()
        };

        return new ColorStateList(states, colors);
    }

    public String getCustomerIdentifier() {
        try {
            return skinGson.skin.labels.customer_identifier;
        } catch (Exception ex) {
            MediaUploader.logWarning("brandhelp", "FAILED GETTING BRAND CUSTOMER IDENTIFIER, STACKTRACE == " + ex.getMessage());
        }

        return "Customer ID";
    }

    public int getGpsThreshold() {
        try {
            return skinGson.skin.gps_threshold;
        } catch (Exception ex) {
            MediaUploader.logWarning("brandhelper", "FAILED TO LOAD BRAND GPS: " + ex.getMessage());
        }

        return 1500;
    }

    public String getGroupId() {
        try {
            return skinGson.skin.labels.group_id;
        } catch (Exception ex) {
            MediaUploader.logWarning("getBrandGroupID", "FAILED GETTING BRAND GROUP ID, STACKTRACE == " + ex.getMessage());
        }
        return "Dealer ID";
    }

    public String getBrandName() {
        try {
            return skinGson.skin.name;
        } catch (Exception ex) {
            MediaUploader.logWarning("brandhelp", "FAILED GETTING BRAND NAME, STACKTRACE == " + ex.getMessage());
        }

        return "Vision";
    }

    public String getPhoneNumber() {
        try {
            return skinGson.skin.phone.help.number;
        } catch (Exception ex) {
            MediaUploader.logWarning("brandhelp", "FAILED GETTING BRAND PHONE NUMBER, STACKTRACE == " + ex.getMessage());
        }

        return "1-800-867-5309";
    }

    public String getFormattedPhoneNumber() {
        final String number = getPhoneNumber();
        // "Ext." becomes a comma, so "555-0100 Ext. 12" turns into "555-0100 , 12", a form that
        // dialers read as a pause before the extension.
        if(number.contains("Ext.")) {
            return number.replace("Ext.", ",");
        }

        return number;
    }

    public String getPhotoIdentifier() {
        try {
            return skinGson.skin.labels.photo_identifier;
        } catch(Exception ex) {
            MediaUploader.logWarning("brandhelp", "FAILED GETTING BRAND PHOTO IDENTIFIER, STACKTRACE == " + ex.getMessage());
        }

        return "items";
    }

    public String getSuccessMessage() {
        // The resource string is read before the try. It is the result whenever the skin has no
        // usable template.
        String successMessage = activityRef.get().getString(R.string.brand_success_message);
        try {
            String templateMessage = skinGson.skin.templates.success_message;
            // A template that is the literal text "null", in any letter case, counts as absent.
            if(!AppUtils.isEmpty(templateMessage) && !templateMessage.equalsIgnoreCase("null")) {
                String defaultLang = Locale.getDefault().getLanguage();
                if (!defaultLang.contentEquals("en")) {

                }
                return templateMessage;
            }

            // A missing or empty template gives the default below.
        } catch(Exception ex) {
            MediaUploader.logWarning("getBrandSuccessMessage", "FAILED GETTING BRAND SUCCESS MESSAGE, STACKTRACE == " + ex.getMessage());
        }

        return successMessage;
    }

    public String getLogoUrl(final LogoType _logoType) {
        String url = null;
        try {
            SkinImage logos;
            // Any type other than Social, including Header, uses the default logo set.
            switch (_logoType) {
                case Social:
                    logos = skinGson.skin.images.SocialLogo;
                    break;
                default:
                    logos = skinGson.skin.images.DefaultLogo;
                    break;
            }

            // The screen density is compared against these DPI buckets, listed in ascending order.
            // Each slot of details holds the image for the bucket at the same index.
            int[] dpiKeys = new int[]{160, 240, 320, 480, 640};
            SkinImageDetails[] details = new SkinImageDetails[dpiKeys.length];
            details[0] = logos.mhdpi;
            details[1] = logos.hdpi;
            details[2] = logos.xhdpi;
            details[3] = logos.xxhdpi;
            details[4] = logos.xxxhdpi;

            int ndx = 0;

            // Search for the image closest to our desired size, preferring greater than
            for(int i = 0; i < dpiKeys.length; i++) {
                int dpiKey = dpiKeys[i];
                // The first bucket at or above the screen density that has an image wins. At 420
                // dpi, the buckets 160, 240 and 320 are skipped. 480 is taken if xxhdpi exists;
                // otherwise the loop moves on to 640.
                if (screenDensity <= dpiKey) {
                    if (details[ndx] != null) {
                        url = details[ndx].src;
                        break;
                    }
                }
                ndx++;
            }


            // If no bucket at or above the density has an image, the search takes the largest
            // image that exists. The method returns null when no image exists at all or the images
            // section fails to load.
            if(url == null) {
                for(ndx = details.length - 1; ndx >= 0 ; ndx--) {
                    if(details[ndx] != null) {
                        url = details[ndx].src;
                        break;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            MediaUploader.logWarning("BrandingHelper", "FAILED to load brand logo");
            ex.printStackTrace();
        }

        return url;
    }

    public boolean isVideoDisabled() {
        try {
            // An unreadable skin disables video selection by default.
            return skinGson.skin.disable_video_selection;
        } catch(Exception ex) {
            MediaUploader.logWarning("brandhelp", "FAILED TO DETERMINE IF VIDEO IS DISABLED, STACKTRACE == " + ex.getMessage());
        }

        return true;
    }

    public void applyHeaderBranding() {
        try {
            activityRef.get().findViewById(R.id.toolbar_header_divider).setBackgroundColor(getBrandColor());
            String logoUrl = getLogoUrl(LogoType.Header);
            // The divider is colored even when no logo URL is found. A null URL only skips loading
            // the image.
            if (logoUrl != null) {
                ImageView logoImageView = activityRef.get().findViewById(R.id.toolbar_header_logo);
                loadLogo(logoImageView, logoUrl, RequestOptions.fitCenterTransform());
            }
        }
        catch(Exception ex) {
            MediaUploader.logWarning("brandhelper", "FAILED TO LOAD BRANDING FOR HEADER: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void loadLogo(ImageView _imageView, String _url, RequestOptions _options) {
        // Glide is tied to the held Activity, so the Activity must still be reachable.
        Glide.with(activityRef.get()).load(_url).apply(_options).into(_imageView);
    }
}
