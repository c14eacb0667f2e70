/*
 * Builds and shows a themed modal dialog whose optional parts (title, message, icon, up to two
 * action buttons, a confirm checkbox, a close button, a length-limited text input, a progress bar)
 * all start hidden and are turned on one at a time through the nested Builder before show is
 * called. Each part that is revealed recomputes whether the divider under the title appears.
 * Width, height, brand colour and icon tint are only stored in fields and then applied in
 * onCreate, so they must be set before the first show. Showing and dismissing are each two chained
 * 100 ms alpha fades run through a main-looper Handler, which also carries the optional
 * auto-dismiss timer, and the dismissible flag gates every dismissal path except the timer.
 */
package app.analytics;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

import app.upload.AppUtils;
import app.upload.MediaUploader;

import databinding.DialogBinding;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * The constructor is private, so instances come only from Builder. All view state lives in one
 * binding, plus a few fields that are read when the dialog is created and shown.
 */
public class BrandedDialog extends Dialog {
    /**
     * Used in two roles: dismissListener is told after the closing fades finish, and
     * autoDismissListener is told before the timed close begins.
     */
    public interface DismissListener {
        void onDismiss(BrandedDialog dialog);
    }

    /**
     * Receives the dialog rather than the clicked view. Nothing closes the dialog after the
     * callback, so the listener must call dismiss itself if it wants that.
     */
    public interface ButtonClickListener {
        void onClick(BrandedDialog dialog);
    }

    /**
     * When supplied, the close button only calls onCancel and does not dismiss, so closing is left
     * to this listener.
     */
    public interface CancelListener {
        void onCancel(Dialog dialog);
    }

    /**
     * onSubmit is driven by the save button and onConfirm by the confirm button of the input
     * section.
     */
    public interface InputListener {
        void onSubmit(String text, BrandedDialog dialog);

        void onConfirm(BrandedDialog dialog);
    }

    /**
     * Inflated in the constructor. Every view this class touches comes from it.
     */
    private final DialogBinding binding;

    /**
     * Read in showWithAnimation, which skips showing when the reference has been cleared or the
     * activity is finishing.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Bound to the main looper. It carries the deferred show and the auto-dismiss timer, and
     * dismiss clears everything it holds, so a pending show or timer is dropped as well.
     */
    private final Handler handler;

    /**
     * Created once so that every show posts the same Runnable instance.
     */
    private final Runnable autoDismissRunnable;
    /**
     * In milliseconds. Zero or a negative value means no timer is posted.
     */
    private int autoDismissDelay;
    private DismissListener autoDismissListener;
    private DismissListener dismissListener;

    /**
     * Share of the display width given to the body in onCreate, and 1 or more means MATCH_PARENT.
     * Example: 0.75 on a 1080 px wide display gives 810 px.
     */
    private float widthFraction;
    /**
     * While false, dismiss does nothing, which covers outside taps, the default close button and
     * direct calls. autoDismiss sets it back to true before closing.
     */
    private boolean dismissible;
    /**
     * When true, onCreate sets the body height to MATCH_PARENT.
     */
    private boolean fullHeight;
    /**
     * Blend mode for the icon's brand-colour filter. Null uses the default mode of setColorFilter.
     */
    private PorterDuff.Mode iconTintMode;
    /**
     * Zero means unset, and each place that reads it falls back to a colour resource instead.
     */
    private int brandColor;

    /**
     * Inflates the layout and sets it as content first, because every later setter writes to the
     * bound views. It then hides every optional part so that the Builder only turns on what it is
     * given.
     */
    private BrandedDialog(Activity activity) {
        super(activity, R.style.DialogTheme);

        binding = DialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activityRef = new WeakReference<>(activity);

        autoDismissRunnable = this::autoDismiss;
        handler = new Handler(Looper.getMainLooper());
        // set default values
        binding.dialogTitle.setVisibility(GONE);
        binding.dialogContent.setVisibility(GONE);
        binding.closeButton.setVisibility(GONE);
        binding.divider.setVisibility(GONE);
        binding.secondaryButton.setVisibility(GONE);
        binding.primaryButton.setVisibility(GONE);
        binding.dialogIcon.setVisibility(GONE);
        binding.inputContainer.setVisibility(GONE);
        binding.inputActions.setVisibility(GONE);
        binding.dialogProgressBar.setVisibility(GONE);
        binding.confirmCheckbox.setVisibility(GONE);
        // Defaults are 75% width, dismissible, and the height the layout defines.
        widthFraction = 0.75f;
        dismissible = true;
        fullHeight = false;
    }

    /**
     * Fills the first free action slot: primary if it is not visible, otherwise secondary. When
     * both are already visible the call is ignored, so a third button is dropped. A non-empty
     * checkText disables this button and shows the checkbox, which enables the button only while
     * checked.
     */
    private void showButton(String text, String contentDescription, View.OnClickListener clickListener, RalvevexButton.ButtonStyle buttonStyle, String checkText) {
        if (binding.secondaryButton.getVisibility() != VISIBLE || binding.primaryButton.getVisibility() != VISIBLE) {
            RalvevexButton button;
            if (binding.primaryButton.getVisibility() != VISIBLE) {
                button = binding.primaryButton;
            } else {
                button = binding.secondaryButton;
            }
            button.setText(text);
            // When AppUtils.isEmpty reports the description empty, the button keeps whatever
            // description it already had.
            if (!AppUtils.isEmpty(contentDescription)) {
                button.setContentDescription(contentDescription);
            }
            // Makes accessibility services report this custom view as a standard Button.
            button.setAccessibilityDelegate(buttonAccessibilityDelegate);
            button.setOnClickListener(clickListener);
            button.setVisibility(VISIBLE);
            if (buttonStyle != null) {
                button.setDesignStyle(buttonStyle);
            }
            // The checkbox is a single view, so its text and listener belong to whichever button
            // last passed checkText.
            if (checkText != null && !AppUtils.isEmpty(checkText)) {
                button.setEnabled(false);
                binding.confirmCheckbox.setText(checkText);
                binding.confirmCheckbox.setOnCheckedChangeListener((compoundButton, b) -> setButtonEnabled(button, compoundButton, b));
                binding.confirmCheckbox.setVisibility(VISIBLE);
            }
            // Recomputed because a visible primary button is one of the divider's conditions.
            updateDividerVisibility();
        }
    }

    /**
     * Wraps a ButtonClickListener as a View.OnClickListener so that callers receive the dialog
     * instead of the view.
     */
    private void showButtonWithListener(String text, String contentDescription, ButtonClickListener clickListener, RalvevexButton.ButtonStyle buttonStyle, String checkText) {
        showButton(text, contentDescription, v -> onButtonClicked(clickListener, v), buttonStyle, checkText);
    }

    /**
     * The checkbox argument is unused. The button is enabled exactly while the box is checked.
     */
    private static void setButtonEnabled(RalvevexButton button, CompoundButton compoundButton, boolean b) {
        button.setEnabled(b);
    }

    private void onButtonClicked(ButtonClickListener clickListener, View v) {
        clickListener.onClick(this);
    }

    /**
     * Without a listener the close button calls dismiss, which honours the dismissible flag. With
     * a listener only onCancel runs.
     */
    private void showCloseButton(CancelListener onCancelListener, String contentDescription) {
        binding.closeButton.setVisibility(VISIBLE);
        if (onCancelListener != null) {
            binding.closeButton.setOnClickListener(v -> onCloseClicked(onCancelListener, v));
        } else {
            binding.closeButton.setOnClickListener(this::onDismissClicked);
        }
        if (!AppUtils.isEmpty(contentDescription)) {
            binding.closeButton.setContentDescription(contentDescription);
        }
    }

    private void onCloseClicked(CancelListener listener, View v) {
        listener.onCancel(this);
    }

    private void onDismissClicked(View v) {
        dismiss();
    }

    /**
     * Timer target. It does nothing if the dialog is no longer showing. Otherwise it notifies
     * autoDismissListener first, then forces dismissible to true so that the timer also closes a
     * dialog locked by showProgress or showResult.
     */
    private void autoDismiss() {
        if (isShowing()) {
            if (autoDismissListener != null) {
                autoDismissListener.onDismiss(this);
            }
            setDismissible(true);
            dismiss();
        }
    }

    /**
     * Submits only when the text length is at most inputLimit. Example: with limit 20, a
     * 21-character text calls nothing, and only the red counter shows why.
     */
    private void onSubmitClicked(int inputLimit, InputListener inputListener, View v) {
        if (binding.inputField.getText().toString().length() <= inputLimit) {
            inputListener.onSubmit(binding.inputField.getText().toString(), this);
        }
    }

    /**
     * Confirm fires for any non-empty text and does not check the limit.
     */
    private void onConfirmClicked(InputListener inputListener, View v) {
        if (binding.inputField.getText().toString().length() > 0) {
            inputListener.onConfirm(this);
        }
    }

    /**
     * Runs from the post in show(). Container and body are made invisible before super.show so the
     * first frame draws neither; the container then fades in over 100 ms, and
     * ShowAnimationListener starts the body fade. The auto-dismiss delay counts from here, so it
     * includes both fades.
     */
    private void showWithAnimation() {
        // When the activity is gone or finishing, the show is only logged and the window is never
        // added.
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            binding.dialogContainer.setVisibility(View.INVISIBLE);
            binding.dialogBody.setVisibility(View.INVISIBLE);

            super.show();
            Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            alphaAnim.setDuration(100);
            alphaAnim.setAnimationListener(new ShowAnimationListener(this));
            binding.dialogContainer.startAnimation(alphaAnim);
            if (autoDismissDelay > 0) {
                handler.postDelayed(autoDismissRunnable, autoDismissDelay);
            }
        } else {
            MediaUploader.logDebug("Activity is finishing, not showing RalvevexDialog");
        }
    }

    // converts density-independent pixels to pixels, rounded
    private int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel. Example: 70
        // dp at density 2.625 is 183.75, plus 0.5 gives 184.25, which casts to 184.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Turns a built dialog into a fixed-height result card. It locks dismissal, hides the title,
     * divider, buttons, input actions, close button and checkbox, and shows the text as the
     * message. It then shows the progress bar when success is true or the tinted icon when it is
     * false. After this only autoDismiss or setDismissible(true) lets the dialog close.
     */
    public void showResult(String title, boolean success, int color) {
        dismissible = false;
        binding.dialogTitle.setVisibility(GONE);
        binding.divider.setVisibility(GONE);
        binding.primaryButton.setVisibility(GONE);
        binding.secondaryButton.setVisibility(GONE);
        binding.inputActions.setVisibility(GONE);
        // The field is disabled but inputContainer keeps its visibility, so an existing input
        // section stays on screen.
        binding.inputField.setEnabled(false);
        binding.closeButton.setVisibility(GONE);
        binding.confirmCheckbox.setVisibility(GONE);

        binding.dialogContent.setVisibility(VISIBLE);
        // Plain text here, unlike setMessage(String), which parses HTML.
        binding.dialogContent.setText(title);

        if (success) {
            binding.dialogProgressBar.setProgressBarColor(color);
            binding.dialogProgressBar.setVisibility(VISIBLE);
            binding.dialogIcon.setVisibility(GONE);
        } else {
            binding.dialogProgressBar.setVisibility(GONE);
            binding.dialogIcon.setImageDrawable(ContextCompat.getDrawable(binding.dialogIcon.getContext(), R.drawable.delete_success));
            binding.dialogIcon.setColorFilter(color);
            binding.dialogIcon.setVisibility(VISIBLE);
        }

        // A fixed 196 dp body height, whatever fullHeight or the layout set before.
        ViewGroup.LayoutParams layoutParams = binding.dialogBody.getLayoutParams();
        layoutParams.height = dpToPx(196);
        binding.dialogBody.setLayoutParams(layoutParams);

        // WRAP_CONTENT replaces the layout's width for the message, so it sizes to its text.
        layoutParams = binding.dialogContent.getLayoutParams();
        layoutParams.width = WRAP_CONTENT;
        binding.dialogContent.setLayoutParams(layoutParams);

        if (success) {
            // Cloning copies the body's current constraints so that only the four connections
            // below change. The margins are 70 + 10 + 10 + 70 = 160 dp of the 196 dp body,
            // stacking the progress bar above the message.
            ConstraintSet set = new ConstraintSet();
            set.clone(binding.dialogBody);
            set.connect(R.id.dialog_progress_bar, ConstraintSet.TOP, R.id.dialog_body, ConstraintSet.TOP, dpToPx(70));
            set.connect(R.id.dialog_progress_bar, ConstraintSet.BOTTOM, R.id.dialog_content, ConstraintSet.TOP, dpToPx(10));
            set.connect(R.id.dialog_content, ConstraintSet.TOP, R.id.dialog_progress_bar, ConstraintSet.BOTTOM, dpToPx(10));
            set.connect(R.id.dialog_content, ConstraintSet.BOTTOM, R.id.dialog_body, ConstraintSet.BOTTOM, dpToPx(70));
            set.applyTo(binding.dialogBody);
        } else {
            // Same vertical stack and margins as the success branch, with the icon in place of the
            // progress bar.
            ConstraintSet set = new ConstraintSet();
            set.clone(binding.dialogBody);
            set.connect(R.id.dialog_icon, ConstraintSet.TOP, R.id.dialog_body, ConstraintSet.TOP, dpToPx(70));
            set.connect(R.id.dialog_icon, ConstraintSet.BOTTOM, R.id.dialog_content, ConstraintSet.TOP, dpToPx(10));
            set.connect(R.id.dialog_content, ConstraintSet.TOP, R.id.dialog_icon, ConstraintSet.BOTTOM, dpToPx(10));
            set.connect(R.id.dialog_content, ConstraintSet.BOTTOM, R.id.dialog_body, ConstraintSet.BOTTOM, dpToPx(70));
            set.applyTo(binding.dialogBody);
        }
    }

    /**
     * Locks the dialog and swaps the actions for the progress bar. Title, message and the
     * now-disabled input stay visible. The close button is hidden too, so no tap can close the
     * dialog, though autoDismiss still can.
     */
    public void showProgress() {
        dismissible = false;
        binding.primaryButton.setVisibility(GONE);
        binding.secondaryButton.setVisibility(GONE);
        binding.inputActions.setVisibility(GONE);
        binding.inputField.setEnabled(false);
        binding.dialogProgressBar.setVisibility(VISIBLE);
        binding.closeButton.setVisibility(GONE);
    }

    /**
     * Second stage of showing, started by ShowAnimationListener after the container fade. The body
     * is marked VISIBLE only when its own 100 ms fade ends.
     */
    private void fadeInBody() {
        Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(100);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.dialogBody.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.dialogBody.startAnimation(alphaAnim);
    }

    /**
     * Applies the values the Builder stored in fields, so widthFraction, fullHeight, brandColor
     * and iconTintMode must be set before the first show. Later changes reach only code that reads
     * the fields again, such as updateInputCounter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = binding.dialogBody.getLayoutParams();
        // Uses the metrics of Resources.getSystem(), the display width, not the window's. Example:
        // 0.75 × 1440 px = 1080 px.
        if (widthFraction < 1) {
            layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * widthFraction);
        } else {
            layoutParams.width = MATCH_PARENT;
        }

        if (fullHeight) {
            layoutParams.height = MATCH_PARENT;
        }
        binding.dialogBody.setLayoutParams(layoutParams);
        // Focus goes to the field only when an input section was added.
        if (binding.inputContainer.getVisibility() == VISIBLE) {
            binding.inputField.requestFocus();
        }
        // Turns off window animations so that only this class's alpha fades are seen.
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getWindow()).setWindowAnimations(0);
        // ADJUST_RESIZE lets the window shrink above the soft keyboard instead of being covered by
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Each branding call below uses this.brandColor when it is non-zero, and otherwise this
        // resource colour.
        final int brandColor = ContextCompat.getColor(getContext(), R.color.brandColor);
        binding.divider.setBackgroundColor(this.brandColor == 0 ? brandColor : this.brandColor);
        binding.inputProgress.setProgressBarColor(this.brandColor == 0 ? brandColor : this.brandColor);
        binding.dialogProgressBar.setProgressBarColor(this.brandColor == 0 ? brandColor : this.brandColor);
        binding.primaryButton.setCustomBrandingColor(this.brandColor == 0 ? brandColor : this.brandColor);
        binding.secondaryButton.setCustomBrandingColor(this.brandColor == 0 ? brandColor : this.brandColor);
        // The checked state gets the brand colour and every other state gets the checkbox colour.
        // The empty state set matches anything, so it must come last, because the first matching
        // set wins.
        binding.confirmCheckbox.setButtonTintList(new ColorStateList(
            new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
            },
            new int[] {
                this.brandColor == 0 ? brandColor : this.brandColor,
                ContextCompat.getColor(getContext(), R.color.checkbox_color)
            }
        ));

        // The icon tint is applied here, after any setIcon. If showResult ran before the first
        // show, this replaces the colour it gave the failure icon with the brand colour.
        if (iconTintMode != null) {
            binding.dialogIcon.setColorFilter(this.brandColor == 0 ? brandColor : this.brandColor, iconTintMode);
        } else {
            binding.dialogIcon.setColorFilter(this.brandColor == 0 ? brandColor : this.brandColor);
        }
    }

    /**
     * Posts instead of showing directly, so show returns before the dialog is on screen and the
     * activity check runs on a later main-loop pass.
     */
    @Override
    public void show() {
        handler.post(this::showWithAnimation);
    }

    @Override
    public void dismiss() {
        // A locked dialog ignores the call entirely, and nothing is queued for later.
        if (dismissible) {
            // Clears the pending auto-dismiss timer and any show post that has not run yet.
            handler.removeCallbacksAndMessages(null);
            // First of two fades: the body fades out over 100 ms, then fadeOutAndDismiss fades the
            // container.
            Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(100);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.dialogBody.setVisibility(View.INVISIBLE);
                    fadeOutAndDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            binding.dialogBody.startAnimation(alphaAnim);
        }
    }

    /**
     * Final stage: Dialog.dismiss runs only when the container fade ends, and dismissListener is
     * told after that. Any autoDismissListener was already called before the fades began.
     */
    private void fadeOutAndDismiss() {
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(100);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Qualified super skips the overridden dismiss, so neither the dismissible check
                // nor the fades run again.
                BrandedDialog.super.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss(BrandedDialog.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.dialogContainer.startAnimation(alphaAnim);
    }

    /**
     * Shared by the action, save and confirm buttons so that screen readers announce these custom
     * views as buttons.
     */
    private final View.AccessibilityDelegate buttonAccessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(Button.class.getName());
        }
    };

    /**
     * Only ACTION_DOWN is checked. The raw screen coordinates are tested against the body's
     * visible on-screen rectangle, and a press outside it calls dismiss, which still obeys
     * dismissible. Normal dispatch runs afterwards either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dismiss on a touch outside the dialog body
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect outRect = new Rect();
            binding.dialogBody.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                dismiss();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the label, field and action row, then adds a watcher and an accessibility delegate
     * that both capture inputLimit. Each call adds another TextWatcher, so calling it twice
     * updates the counter twice per change. With disable true the actions are hidden and the field
     * is disabled.
     */
    private void showInput(String placeholder, String initialText, int inputLimit, InputListener listener, boolean disable) {
        binding.inputLabel.setText(placeholder);
        binding.inputField.setHint(placeholder);

        binding.inputContainer.setVisibility(VISIBLE);
        binding.inputActions.setVisibility(VISIBLE);
        // The text is set before the watcher exists, so the watcher does not fire for it; the
        // explicit updateInputCounter below covers it.
        binding.inputField.setText(initialText);
        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInputCounter(s.toString(), inputLimit);
            }
        });

        updateInputCounter(initialText, inputLimit);

        binding.inputField.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
                    // remaining is the limit minus the current length. It announces only at
                    // exactly 10, 5 or 0 left, and reports 0 on every change once over the limit.
                    // Example: with limit 20, the 15th character leaves 5 and is announced, while
                    // the 16th leaves 4 and is not.
                    int remaining = inputLimit - binding.inputField.length();
                    if (remaining >= 0) {
                        switch (remaining) {
                            case 0:
                                binding.inputField.announceForAccessibility(getContext().getString(R.string.preview_input_remaining_content_description, 0));
                                break;
                            case 5:
                                binding.inputField.announceForAccessibility(getContext().getString(R.string.preview_input_remaining_content_description, 5));
                                break;
                            case 10:
                                binding.inputField.announceForAccessibility(getContext().getString(R.string.preview_input_remaining_content_description, 10));
                                break;
                        }
                    } else {
                        binding.inputField.announceForAccessibility(getContext().getString(R.string.preview_input_remaining_content_description, 0));
                    }
                }

                return super.dispatchPopulateAccessibilityEvent(host, event);
            }
        });

        // Save enforces the limit, while confirm below only requires non-empty text.
        binding.inputSaveButton.setOnClickListener(v -> onSubmitClicked(inputLimit, listener, v));
        binding.inputSaveButton.setAccessibilityDelegate(buttonAccessibilityDelegate);

        binding.inputConfirmButton.setOnClickListener(v -> onConfirmClicked(listener, v));
        binding.inputConfirmButton.setAccessibilityDelegate(buttonAccessibilityDelegate);

        // Runs after wiring, so the listeners stay attached while the row is hidden and the field
        // is disabled.
        if (disable) {
            binding.inputActions.setVisibility(GONE);
            binding.inputField.setEnabled(false);
        }

        updateDividerVisibility();
    }

    /**
     * Progress is the length as a percentage of inputLimit and can exceed 100. Example: 25 chars
     * with limit 20 gives 125, counter "-5" and a red bar, while 12 chars gives 60, an empty
     * counter and the brand or default colour. With inputLimit 0 the float division gives Infinity
     * or NaN rather than throwing.
     */
    private void updateInputCounter(String text, int inputLimit) {
        // Whatever AppUtils.isEmpty treats as empty is counted as zero characters.
        if (AppUtils.isEmpty(text)) {
            text = "";
        }
        float progressFraction = ((float) text.length() * 100 / (float) inputLimit);
        binding.inputProgress.setProgress(progressFraction);
        if (text.length() > inputLimit) {
            binding.inputCounter.setText(String.valueOf((inputLimit - text.length())));
            binding.inputProgress.setProgressBarColor(ContextCompat.getColor(binding.inputProgress.getContext(), R.color.red_600));
        } else {
            binding.inputCounter.setText("");
            binding.inputProgress.setProgressBarColor(brandColor == 0 ? ContextCompat.getColor(binding.inputProgress.getContext(), R.color.colorMainEnabled) : brandColor);
        }
    }

    /**
     * The divider shows only under a visible title that has a message, a primary button or an
     * input below it. Otherwise it is INVISIBLE rather than GONE, so it keeps its space. The
     * secondary button needs no check because it is only shown once primary is visible.
     */
    private void updateDividerVisibility() {
        if (binding.dialogTitle.getVisibility() == VISIBLE && (
            binding.dialogContent.getVisibility() == VISIBLE || binding.primaryButton.getVisibility() == VISIBLE || binding.inputContainer.getVisibility() == VISIBLE)) {
            binding.divider.setVisibility(VISIBLE);
        } else {
            binding.divider.setVisibility(INVISIBLE);
        }
    }

    /**
     * The cast requires the body's layout params to be FrameLayout params. Bottom and centre
     * gravity replace any earlier gravity, such as the one from setCentered.
     */
    private void alignBodyToBottom() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.dialogBody.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        binding.dialogBody.setLayoutParams(layoutParams);
    }

    /**
     * Public so that callers can unlock a dialog after showProgress or showResult.
     */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    private void setAutoDismissDelay(int autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
    }

    /**
     * Also records the listener that autoDismiss calls just before the timed close.
     */
    private void setAutoDismiss(int autoDismissDelay, DismissListener dismissListener) {
        this.autoDismissDelay = autoDismissDelay;
        this.autoDismissListener = dismissListener;
    }

    private void setBrandColor(int color) {
        this.brandColor = color;
    }

    /**
     * Uses the resource text as given, without the HTML parsing of the String overload.
     */
    private void setMessage(int stringId) {
        binding.dialogContent.setText(stringId);
        binding.dialogContent.setVisibility(VISIBLE);
        updateDividerVisibility();
    }

    /**
     * Parsed as HTML, so literal '<' and '&' in the text are read as markup. Newlines become <br>
     * first because HTML would otherwise collapse them.
     */
    private void setMessage(String text) {
        binding.dialogContent.setText(Html.fromHtml(text.replace("\n", "<br>")));
        binding.dialogContent.setVisibility(VISIBLE);
        updateDividerVisibility();
    }

    /**
     * The view goes into the body's ConstraintLayout with MATCH_PARENT sizes and no constraints,
     * next to the built-in views.
     */
    private void addContent(View view) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        );
        binding.dialogBody.addView(view, layoutParams);
    }

    /**
     * clearBackground passes null here, which leaves the container with no background.
     */
    private void setDialogBackground(Drawable drawable) {
        binding.dialogContainer.setBackground(drawable);
    }

    /**
     * Set on the body, not on the outer container.
     */
    private void setElevation(float elevation) {
        binding.dialogBody.setElevation(elevation);
    }

    private void setTitleText(int stringId) {
        binding.dialogTitle.setText(stringId);
        binding.dialogTitle.setVisibility(VISIBLE);
        updateDividerVisibility();
    }

    private void setTitleText(String title) {
        binding.dialogTitle.setText(title);
        binding.dialogTitle.setVisibility(VISIBLE);
        updateDividerVisibility();
    }

    /**
     * align is a View text-alignment constant, passed to setTextAlignment.
     */
    private void setTitleText(String title, int align) {
        binding.dialogTitle.setText(title);
        binding.dialogTitle.setVisibility(VISIBLE);
        binding.dialogTitle.setTextAlignment(align);
        updateDividerVisibility();
    }

    private void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Only stores the mode. The colour filter itself is applied in onCreate using the brand
     * colour.
     */
    private void setIcon(int drawableId, PorterDuff.Mode mode) {
        binding.dialogIcon.setImageDrawable(ContextCompat.getDrawable(binding.dialogIcon.getContext(), drawableId));
        this.iconTintMode = mode;
        binding.dialogIcon.setVisibility(VISIBLE);
    }

    /**
     * Read only in onCreate.
     */
    private void setWidthFraction(float v) {
        widthFraction = v;
    }

    /**
     * Completes the first stage of showing: makes the container visible and starts the body fade.
     * When there is an input but no primary button, screen readers visit the close button after
     * the save button.
     */
    static class ShowAnimationListener implements Animation.AnimationListener {
        private final BrandedDialog dialog;

        ShowAnimationListener(BrandedDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            dialog.binding.dialogContainer.setVisibility(VISIBLE);
            dialog.fadeInBody();
            if (dialog.binding.primaryButton.getVisibility() != VISIBLE) {
                if (dialog.binding.inputContainer.getVisibility() == VISIBLE) {
                    dialog.binding.closeButton.setAccessibilityTraversalAfter(R.id.dialog_input_save);
                }
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Every call writes straight to the one dialog made in the constructor, so order matters. The
     * first button call fills primary, the second fills secondary, and later ones are ignored.
     */
    public static class Builder {
        private final BrandedDialog dialog;

        public Builder(Activity activity) {
            dialog = new BrandedDialog(activity);
        }

        public Builder addButton(String text, final View.OnClickListener clickListener) {
            dialog.showButton(text, null, clickListener, null, null);
            return this;
        }

        public Builder addButtonWithListener(String text, ButtonClickListener clickListener) {
            dialog.showButtonWithListener(text, null, clickListener, null, null);
            return this;
        }

        public Builder addStyledButton(String text, final ButtonClickListener clickListener, RalvevexButton.ButtonStyle buttonStyle) {
            dialog.showButtonWithListener(text, null, clickListener, buttonStyle, null);
            return this;
        }

        /**
         * checkText puts this button behind the confirmation checkbox. The description argument
         * passed on is null.
         */
        public Builder addStyledButtonWithDescription(String text, ButtonClickListener clickListener, RalvevexButton.ButtonStyle buttonStyle, String checkText) {
            dialog.showButtonWithListener(text, null, clickListener, buttonStyle, checkText);
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy.
         */
        public BrandedDialog create() {
            return dialog;
        }

        /**
         * inputLimit is both the largest length that save accepts and the denominator of the
         * counter's percentage.
         */
        public Builder setInput(String placeholder, String initialText, int inputLimit, InputListener inputListener, boolean disable) {
            dialog.showInput(placeholder, initialText, inputLimit, inputListener, disable);
            return this;
        }

        public Builder setBrandColor(int color) {
            dialog.setBrandColor(color);
            return this;
        }

        public Builder setTitle(int stringId) {
            dialog.setTitleText(stringId);
            return this;
        }

        public Builder setTitle(String text) {
            dialog.setTitleText(text);
            return this;
        }

        public Builder setTitle(String text, int align) {
            dialog.setTitleText(text, align);
            return this;
        }

        public Builder setMessage(int stringId) {
            dialog.setMessage(stringId);
            return this;
        }

        public Builder setTitleRes(int stringId) {
            return setTitle(stringId);
        }

        public Builder setAlignedTitle(String text, int align) {
            return setTitle(text, align);
        }

        public Builder setMessageRes(int stringId) {
            return setMessage(stringId);
        }

        /**
         * Places the dialog body in the middle of the screen.
         */
        public Builder setCentered() {
            // Needs FrameLayout params like alignToBottom. Whichever of the two runs last sets the
            // gravity.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialog.binding.dialogBody.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            dialog.binding.dialogBody.setLayoutParams(layoutParams);
            return this;
        }

        public Builder setMessage(String text) {
            dialog.setMessage(text);
            return this;
        }

        public Builder addDefaultCloseButton() {
            dialog.showCloseButton(null, null);
            return this;
        }

        public Builder addCloseButtonWithListener(CancelListener cancelListener) {
            dialog.showCloseButton(cancelListener, null);
            return this;
        }

        public Builder addCloseButtonWithDescription(String contentDescription) {
            dialog.showCloseButton(null, contentDescription);
            return this;
        }

        public Builder setDefaultElevation() {
            // Ten pixels, since View.setElevation takes pixels, not dp.
            dialog.setElevation(10);
            return this;
        }

        public Builder alignToBottom() {
            dialog.alignBodyToBottom();
            return this;
        }

        public Builder clearBackground() {
            dialog.setDialogBackground(null);
            return this;
        }

        /**
         * In milliseconds, counted from the moment showing starts.
         */
        public Builder setAutoDismissDelay(int delay) {
            dialog.setAutoDismissDelay(delay);
            return this;
        }

        public Builder setAutoDismiss(int delay, DismissListener listener) {
            dialog.setAutoDismiss(delay, listener);
            return this;
        }

        public Builder addContent(View view) {
            dialog.addContent(view);
            return this;
        }

        public Builder setDismissListener(DismissListener dismissListener) {
            dialog.setDismissListener(dismissListener);
            return this;
        }

        public Builder setIcon(int drawableId, PorterDuff.Mode mode) {
            dialog.setIcon(drawableId, mode);
            return this;
        }

        public Builder setDefaultWidth() {
            // Same value as the constructor default.
            dialog.setWidthFraction(0.75f);
            return this;
        }

        public Builder setFullWidth() {
            // A fraction of 1 makes onCreate use MATCH_PARENT.
            dialog.setWidthFraction(1f);
            return this;
        }

        /**
         * Delegates to the dialog's show, which posts the display to the main looper.
         */
        public void show() {
            dialog.show();
        }

        /**
         * Alias of show.
         */
        public void showDialog() {
            show();
        }
    }
}
