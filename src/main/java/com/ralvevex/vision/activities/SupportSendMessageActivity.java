/*
 * A support-message modal shows the customer's name, ID and phone, lets the user type a message,
 * and queues a HelpRequest on JobQueue when it is sent. The customer details come from
 * SupportDataHolder when the launch extra "extraDeadLink" is true, and from the application
 * session otherwise. The result arrives as a sticky HelpMsgStatusEvent, which swaps the form for a
 * thank-you or failure panel and clears SupportDataHolder. When SupportDataHolder holds a
 * screenshot, the modal slides up over a blurred, dimmed copy of it. Between onStart and onStop, a
 * keyboard listener hides the customer details while the keyboard is open and re-picks the
 * screen-size spacing.
 */
package com.ralvevex.vision.activities;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.i_2;
import com.ralvevex.sdk.BaseActivity;
import com.ralvevex.sdk.data.SupportDataHolder;
import com.ralvevex.sdk.network.jobs.queue.JobQueue;
import com.ralvevex.sdk.utils.StringUtils;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.events.HelpMsgStatusEvent;
import com.ralvevex.vision.data.remote.requests.HelpRequest;
import com.ralvevex.vision.utils.AnalyticsLogger;
import com.ralvevex.vision.utils.ColorResolver;
import com.ralvevex.vision.utils.KeyboardObserver;
import com.ralvevex.vision.utils.PermissionUtils;
import com.ralvevex.vision.views.HelpEditText;
import com.ralvevex.vision.views.RalvevexButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupportSendMessageActivity extends BaseActivity {

    @BindView(R.id.support_msg_desc_edittext)
    HelpEditText mEdit;
    @BindView(R.id.support_msg_send_btn)
    RalvevexButton mSendBtn;
    @BindView(R.id.modal_help_form)
    ConstraintLayout modalHelpForm;
    @BindView(R.id.support_msg_thanks_parent)
    ConstraintLayout modalHelpThankYou;
    @BindView(R.id.support_msg_parent)
    ConstraintLayout parentLayout;
    @BindView(R.id.help_thank_you_title)
    AppCompatTextView thankYouTitle;
    @BindView(R.id.help_thank_you_msg_text)
    AppCompatTextView thankYouText;
    @BindView(R.id.support_msg_title)
    AppCompatTextView title;
    @BindView(R.id.blurredBackground)
    AppCompatImageView blurredBackground;
    @BindView(R.id.background)
    View background;
    @BindView(R.id.support_msg_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.support_msg_name)
    AppCompatTextView customerName;
    @BindView(R.id.support_msg_mobile_number)
    AppCompatTextView customerPhone;
    @BindView(R.id.support_msg_customer_id)
    AppCompatTextView customerId;
    @BindView(R.id.customer_info_group)
    Group customerInfoGroup;

    /**
     * True makes SupportDataHolder the source of the customer details, user identifier and account
     * ID; false uses the session and PermissionUtils instead. It is set only from the
     * "extraDeadLink" extra in onCreate.
     */
    private boolean isDeadLink = false;
    /**
     * Sent with every HelpRequest and used to pick the analytics event name; it stays GENERAL
     * unless the "extraHelpType" extra replaces it.
     */
    private HelpRequest.HelpType helpType = HelpRequest.HelpType.GENERAL;

    /**
     * Both branches call adjustLayoutForScreen after changing the group's visibility, so the
     * margin and padding are chosen again from the current height of background whenever the
     * keyboard opens or closes.
     */
    private KeyboardObserver.Listener keyboardListener = new KeyboardObserver.Listener() {
        @Override
        public void onKeyboardVisibilityChanged(boolean open) {
            if (open) {
                customerInfoGroup.setVisibility(View.GONE);
                adjustLayoutForScreen();
            } else {
                customerInfoGroup.setVisibility(View.VISIBLE);
                adjustLayoutForScreen();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modal_send_message);
        ButterKnife.bind(this);

        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("extraDeadLink")) {
            isDeadLink = b.getBoolean("extraDeadLink");
        }

        // The button starts dimmed to match the empty message, and onTextChanged raises it to full
        // opacity. It stays clickable, and onSendButtonClicked handles the empty case.
        mSendBtn.setAlpha(0.4f);

        if (isDeadLink) {
            customerName.setText(SupportDataHolder.customerName);
            customerId.setText(SupportDataHolder.customerId);
            customerPhone.setText(SupportDataHolder.customerPhone);
        } else {
            customerName.setText(VisionApplication.getInstance().session.getName());
            customerId.setText(VisionApplication.getInstance().session.getCustomerId());
            customerPhone.setText(VisionApplication.getInstance().session.getPhoneNumber());
        }

        final ColorResolver colorResolver = new ColorResolver(this);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(colorResolver.resolveColor(), PorterDuff.Mode.SRC_IN);
        title.setBackgroundTintList(ColorStateList.valueOf(colorResolver.resolveColor()));

        // Runs after the title tint is set, so an "extraTitle" extra replaces the layout's title
        // text.
        readIntentExtras();
        // Runs last because it moves the already bound and filled form, title and background off
        // screen and then animates them back.
        runLaunchAnimation();

    }

    @Override
    protected void onPause() {
        super.onPause();
        VisionApplication.setKeyboardVisible(false, this, mEdit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the listener only changes views while the
        // activity is started.
        KeyboardObserver.register(this, keyboardListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardObserver.unregister(keyboardListener);
    }

    @OnClick(R.id.support_msg_close_x)
    public void onCloseButtonClicked() {
        // Closing with the X reports RESULT_CANCELED, while the return button reports RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.support_return_btn)
    public void onReturnButtonClicked() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.support_msg_send_btn)
    public void onSendButtonClicked(View v) {
        // Without a connection nothing is queued; the last branch logs the attempt and shows the
        // no-internet dialog.
        if (StringUtils.isNetworkAvailable()) {
            // A null editor text counts as empty, so the toast is shown and no request is queued.
            String msg = mEdit.getText() == null ? "" : mEdit.getText().toString();
            if (!msg.isEmpty()) {
                // The identifier and account ID come from the same source as the displayed
                // details, chosen by isDeadLink.
                if (isDeadLink) {
                    JobQueue.getInstance().add(new HelpRequest(
                            SupportDataHolder.userIdentifier,
                            msg,
                            helpType,
                            SupportDataHolder.accountId));
                } else {
                    JobQueue.getInstance().add(new HelpRequest(
                            PermissionUtils.getUserIdentifier(),
                            msg,
                            helpType,
                            VisionApplication.getInstance().session.getAccountId()));
                }

                // An INVISIBLE button takes no taps, so the same message can't be queued twice
                // while it waits; the result event later hides the whole form.
                setSendingState(true);

                // analytics
                if (helpType == HelpRequest.HelpType.GENERAL) {
                    // Any help type other than GENERAL is logged as a photos request.
                    AnalyticsLogger.logEvent("General Help Request Submitted");
                } else {
                    AnalyticsLogger.logEvent("Add Photos Request Submitted");
                }

                VisionApplication.setKeyboardVisible(false, this, v);

            } else {
                Toast.makeText(SupportSendMessageActivity.this, R.string.help_msg_empty, Toast.LENGTH_SHORT).show();
            }
        } else {
            AnalyticsLogger.logScreenEvent(
                    "No Internet Modal Presented",
                    "Action attempted",
                    "Support Help request");
            PermissionUtils.showNoInternetDialog(this);
        }
    }

    @OnTextChanged(R.id.support_msg_desc_edittext)
    public void onTextChanged(CharSequence s) {
        // Any text, even a single space, gives full opacity; clearing the field goes back to 0.4.
        mSendBtn.setAlpha(s.length() > 0 ? 1f : 0.4f);
    }

    /**
     * Because the subscription is sticky, a status event posted before this subscriber registers
     * is still delivered. It runs on the main thread because it changes views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUploadHelpMsgStatusEvent(final HelpMsgStatusEvent helpMsgStatusEvent) {
        org.greenrobot.eventbus.c_2.c().s(helpMsgStatusEvent);
        // SupportDataHolder is cleared as soon as any result arrives, whether the send succeeded
        // or failed.
        SupportDataHolder.clear();

        title.setText(R.string.support_msg_sent);
        modalHelpThankYou.setVisibility(View.VISIBLE);
        modalHelpForm.setVisibility(View.INVISIBLE);

        // On success the panel keeps the thank-you texts from the layout; only a failure replaces
        // them.
        if (!helpMsgStatusEvent.isSuccess()) {
            thankYouTitle.setText(R.string.support_msg_failed_title);
            thankYouText.setText(R.string.support_msg_failed_msg);
        }
    }

    private void readIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();

        // With no extras, the title, hint and help type keep their defaults.
        if (bundle != null) {
            // String extras
            if (bundle.containsKey("extraTitle")) {
                title.setText(bundle.getString("extraTitle"));
            }
            if (bundle.containsKey("extraHint")) {
                mEdit.setHint(bundle.getString("extraHint"));
            }

            // Enums
            if (bundle.containsKey("extraHelpType")) {
                // Any other non-null type stored under this key makes the cast throw
                // ClassCastException, and a stored null sets helpType to null.
                this.helpType = (HelpRequest.HelpType) bundle.get("extraHelpType");
            }
        }
    }

    private void setSendingState(boolean sending) {
        // The button goes INVISIBLE and keeps its space while the spinner shows; when not sending,
        // the spinner is GONE.
        mSendBtn.setVisibility(sending ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(sending ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses normal or small-screen values for the background's top margin and the form's top and
     * bottom padding; the left and right padding stay as they are.
     */
    private void adjustLayoutForScreen() {
        int topMargin = getResources().getDimensionPixelSize(R.dimen.help_top_offset);
        int formPaddingTop = getResources().getDimensionPixelSize(R.dimen.help_form_padding_top);
        int formPaddingBottom = getResources().getDimensionPixelSize(R.dimen.help_form_padding_bottom);

        // A background shorter than the pixel value dpToPx returns for 400 switches to the
        // small-screen dimensions. Before the first layout its height is 0, which also takes this
        // branch.
        if (background.getHeight() < PermissionUtils.dpToPx(400f, this)) {
            topMargin = getResources().getDimensionPixelSize(R.dimen.help_top_offset_small_screen);
            formPaddingTop = getResources().getDimensionPixelSize(R.dimen.help_form_padding_top_small_screen);
            formPaddingBottom = getResources().getDimensionPixelSize(R.dimen.help_form_padding_bottom_small_screen);
        }

        // top margin
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) background.getLayoutParams();
        layoutParams.topMargin = topMargin;
        background.setLayoutParams(layoutParams);

        // padding
        modalHelpForm.setPadding(
                modalHelpForm.getPaddingLeft(),
                formPaddingTop,
                modalHelpForm.getPaddingRight(),
                formPaddingBottom);
    }

    /**
     * Slides the form up over a blurred copy of the held background bitmap, if one is set.
     */
    private void runLaunchAnimation() {
        try {
            // With no held screenshot, the views stay where the layout puts them and nothing is
            // animated.
            if (SupportDataHolder.screenshot == null) return;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // prepare
            modalHelpForm.setTranslationY(metrics.heightPixels);
            // The form, title and background all start one full display height down, for example
            // 1920 px on a display 1920 pixels tall, which puts them out of sight.
            title.setTranslationY(metrics.heightPixels);
            background.setTranslationY(metrics.heightPixels);
            blurredBackground.setVisibility(View.VISIBLE);
            // The sharp screenshot shows first; the Glide call below receives the blurred copy and
            // this current drawable.
            blurredBackground.setImageBitmap(SupportDataHolder.screenshot);

            // 1. Cross-fade to the blurred background and dim it
            Bitmap blurred = PermissionUtils.blurBitmap(this, SupportDataHolder.screenshot, 20f);
            ((i_2) com.bumptech.glide.b_2.w(this).s(blurred)
                    .U(blurredBackground.getDrawable()))
                    .F0(com.bumptech.glide.load.n.e.c_2.h(150))
                    .x0(blurredBackground);
            // Fades blurredBackground from alpha 1 to 0.15 over 150 ms after a 150 ms delay, so
            // the fade runs from 150 ms to 300 ms.
            final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1f, 0.15f);
            fadeAnimator.addUpdateListener(animation -> applyBlurAlpha(animation));
            fadeAnimator.setDuration(150);
            fadeAnimator.setStartDelay(150);
            fadeAnimator.start();

            // 2. Modal slide up
            final ValueAnimator slideAnimator = ValueAnimator.ofInt((int) modalHelpForm.getTranslationY(), 0);
            // Starts at 300 ms, just as the fade ends, and moves the three views from the start
            // offset (for example 1920) to 0 by 450 ms.
            slideAnimator.addUpdateListener(animation -> applySlideTranslation(animation));
            slideAnimator.setDuration(150);
            slideAnimator.setStartDelay(300);
            slideAnimator.start();

            // Cleared so that a later launch without a new screenshot skips the animation.
            SupportDataHolder.screenshot = null;
        } catch (Exception e) {
            // Any exception during setup is only logged and is not rethrown.
            AnalyticsLogger.logError("Launch animation not possible");
        }
    }

    private void applyBlurAlpha(ValueAnimator animation) {
        // With a white background under the image, lowering the view alpha fades both together, so
        // at 0.15 only 15% of the white-backed picture shows.
        blurredBackground.setBackgroundColor(Color.WHITE);
        blurredBackground.setAlpha((Float) animation.getAnimatedValue());
    }

    private void applySlideTranslation(ValueAnimator animation) {
        // The same integer offset goes to the title, form and background, so they move as one
        // block.
        title.setTranslationY((Integer) animation.getAnimatedValue());
        modalHelpForm.setTranslationY((Integer) animation.getAnimatedValue());
        background.setTranslationY((Integer) animation.getAnimatedValue());
    }
}
