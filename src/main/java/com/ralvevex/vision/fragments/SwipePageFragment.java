/*
 * Builds one onboarding page by inflating the page layout and binding its views. When arguments
 * are present, argPos picks an image, a title and a subtitle from three parallel arrays, so it
 * must be 0, 1 or 2. The image is tinted with the brand colour from BrandHelper, and only the
 * first page passes the photo identifier into its subtitle.
 */
package com.ralvevex.vision.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvevex.vision.R;
import com.bumptech.glide.request.RequestOptions;

import app.analytics.BrandHelper;

public class SwipePageFragment extends Fragment {

    @BindView(R.id.swipe_page_image)
    public AppCompatImageView imageContainer;

    @BindView(R.id.swipe_page_copy)
    public AppCompatTextView title;

    @BindView(R.id.swipe_page_copy_sub)
    public AppCompatTextView subTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.vision_fragment_swipe_page, container, false);
        ButterKnife.bind(this, rootView);
        // The host activity must be an AppCompatActivity, or this cast throws.
        BrandHelper colorResolver = new BrandHelper((AppCompatActivity) getActivity());

        if (getArguments() != null) {
            // Bundle.getInt returns 0 for an absent key, so a bundle without argPos shows the
            // first page.
            int position = getArguments().getInt("argPos");

            int[] imageResources = {R.drawable.ic_onboarding_1,
                    R.drawable.ic_onboarding_2,
                    R.drawable.ic_onboarding_3};

            int[] descriptionResources = {R.string.prepare_pics_title1,
                    R.string.prepare_pics_title2,
                    R.string.prepare_pics_title3};

            int[] descriptionSubResources = {R.string.prepare_pics_copy1,
                    R.string.prepare_pics_copy2,
                    R.string.prepare_pics_copy3};

            // centerInside scales the drawable down to fit, without cropping.
            Glide.with(this).load(imageResources[position]).apply(RequestOptions.centerInsideTransform()).into(imageContainer);

            // Same id that imageContainer was bound to in this root.
            AppCompatImageView pageImage = rootView.findViewById(R.id.swipe_page_image);
            pageImage.setColorFilter(colorResolver.getBrandColor());

            // Only the first page's copy takes a format argument
            String subTitleString = (position == 0) ?
                    getString(descriptionSubResources[position], colorResolver.getPhotoIdentifier()) :
                    getString(descriptionSubResources[position]);

            // For example, argPos 1 gives ic_onboarding_2, prepare_pics_title2 and
            // prepare_pics_copy2, with no format argument.
            title.setText(descriptionResources[position]);
            subTitle.setText(subTitleString);
        }
        return rootView;
    }
}
