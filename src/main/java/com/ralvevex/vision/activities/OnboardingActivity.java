/*
 * Runs a three-page onboarding flow in a ViewPager2, where each page is a SwipePageFragment given
 * its position. The page-change callback updates the main button and the three indicator dots
 * whenever the page changes. The button moves to the next page, or on the last page opens the
 * gallery and closes this screen. Tapping a dot jumps to its page, and Back steps back one page
 * until the first page is reached.
 */
package com.ralvevex.vision.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics.Analytics;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import com.ralvevex.vision.fragments.SwipePageFragment;

import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.views.RalvevexButton;

import databinding.ActivityOnboardingBinding;

import base.BaseActivity;

public class OnboardingActivity extends BaseActivity {

    private ActivityOnboardingBinding binding;
    private PreferenceManager tracker;

    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Page index 2 is the last of the adapter's three pages, so there the button becomes
            // the primary "begin" action.
            if (position == 2) {
                binding.preparePicsButton.setText(R.string.onboarding_begin);
                binding.preparePicsButton.setDesignStyle(RalvevexButton.ButtonStyle.PRIMARY);
            } else {
                binding.preparePicsButton.setText(R.string.onboarding_next);
                binding.preparePicsButton.setDesignStyle(RalvevexButton.ButtonStyle.SECONDARY);
            }
            int[] contentDescriptions = { R.string.prepare_pics_dot1, R.string.prepare_pics_dot2, R.string.prepare_pics_dot3 };
            int descIndex = 0;
            // descIndex walks the dots alongside the description array. Only the dot at the
            // current position gets the "selected" suffix and the active image.
            for (AppCompatImageView dot : new AppCompatImageView[] { binding.pagerDot1, binding.pagerDot2, binding.pagerDot3 }) {
                dot.setContentDescription(descIndex == position ?
                    getString(contentDescriptions[descIndex]) + getString(R.string.prepare_pics_dot_selected) : getString(contentDescriptions[descIndex])
                );
                dot.setImageResource(descIndex == position ? R.drawable.pager_dot_active : R.drawable.pager_dot);
                descIndex++;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOnboardingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.prepareHeader.siiToolbarHeaderBack.setVisibility(View.GONE);
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getSupportFragmentManager(), getLifecycle());
        binding.pager.setAdapter(adapter);
        binding.pager.registerOnPageChangeCallback(pageChangeListener);

        tracker = PreferenceManager.getInstance();
        tracker.setActivityScreen(PreferenceManager.ActivityScreen.Onboarding);

        BrandHelper theme = new BrandHelper(this);
        theme.applyHeaderBranding();
        binding.pagerDot1.setOnClickListener(this::onFirstDotClick);
        binding.pagerDot2.setOnClickListener(this::onSecondDotClick);
        binding.pagerDot3.setOnClickListener(this::onThirdDotClick);
        // Gives the first dot its "selected" description at startup, to match page 0.
        binding.pagerDot1.setContentDescription(getString(R.string.prepare_pics_dot1) + getString(R.string.prepare_pics_dot_selected));

        binding.preparePicsButton.setOnClickListener(this::onNextClick);

    }

    private void onFirstDotClick(View view) {
        binding.pager.setCurrentItem(0, true);
    }

    private void onSecondDotClick(View view) {
        binding.pager.setCurrentItem(1, true);
    }

    private void onThirdDotClick(View view) {
        binding.pager.setCurrentItem(2, true);
    }

    private void onNextClick(View view) {
        goNext();
    }

    private void goNext() {
        // The last page logs completion, records Gallery as the current screen and opens the
        // gallery. Any earlier page just advances by one.
        if (binding.pager.getCurrentItem() == 2) {
            Analytics.logEvent("Onboarding Completed");
            tracker.setActivityScreen(PreferenceManager.ActivityScreen.Gallery);
            Analytics.logCameraOpened(true, "NA");
            VisionApplication.openGallery(this);
            finish();
        } else {
            binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Only on the first page does Back fall through to the default behaviour.
        if (binding.pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1);
        }
    }

    private static class OnboardingPagerAdapter extends FragmentStateAdapter {
        OnboardingPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {
            // Each page gets a new fragment that knows its position through the "argPos" argument.
            Fragment fragment = new SwipePageFragment();
            Bundle args = new Bundle();
            args.putInt("argPos", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // This count must stay in step with the three dots and the page-index-2 checks above.
            return 3;
        }
    }
}
