/*
 * Resolves the 14 child views of the app bar layout into final typed fields. inflate inflates the
 * layout into a given parent and then binds that parent, while bind can be called on any existing
 * view tree. The lookups run in a fixed order, and the first id that finds nothing ends the
 * search, turning into a NullPointerException that names that id. Field names do not always match
 * their ids: the two header sections are found under ids that start with "uds", so renaming an id
 * means editing the lookup in bind, not the field.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dorridex.core_design.R;
import com.dorridex.core_design.uds.widget.UdsAvatar;

import java.util.Objects;

public final class UdsAppBarBinding {

    /**
     * Holds whatever view bind searched: the parent itself when the binding came from inflate.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout bannerLayout;

    @NonNull
    public final View udsAppBarSeparator;

    @NonNull
    public final ImageView udsBannerImageView;

    @NonNull
    public final ImageView udsBottomBannerImageView;

    @NonNull
    public final CollapsingToolbarLayout udsCollapsingToolbarLayout;

    @NonNull
    public final ImageView udsGradientImageView;

    /**
     * Found by id udsHeaderSlideBehindSection, not by this field's name.
     */
    @NonNull
    public final LinearLayout headerSlideBehindSection;

    /**
     * Found by id udsHeaderStickySection.
     */
    @NonNull
    public final FrameLayout headerStickySection;

    @NonNull
    public final View udsImageOverlayView;

    @NonNull
    public final UdsAvatar udsToolbarAvatar;

    @NonNull
    public final TextView udsToolbarSubTitleTextView;

    @NonNull
    public final ConstraintLayout udsToolbarTextLayout;

    @NonNull
    public final TextView udsToolbarTitleTextView;

    @NonNull
    public final MaterialToolbar udsToolbarView;

    /**
     * Private, so instances come only from bind, and only after each of the 14 lookups has
     * returned a view.
     */
    private UdsAppBarBinding(@NonNull View rootView, @NonNull ConstraintLayout bannerLayout,
            @NonNull View udsAppBarSeparator, @NonNull ImageView udsBannerImageView,
            @NonNull ImageView udsBottomBannerImageView,
            @NonNull CollapsingToolbarLayout udsCollapsingToolbarLayout,
            @NonNull ImageView udsGradientImageView,
            @NonNull LinearLayout headerSlideBehindSection,
            @NonNull FrameLayout headerStickySection, @NonNull View udsImageOverlayView,
            @NonNull UdsAvatar udsToolbarAvatar, @NonNull TextView udsToolbarSubTitleTextView,
            @NonNull ConstraintLayout udsToolbarTextLayout,
            @NonNull TextView udsToolbarTitleTextView, @NonNull MaterialToolbar udsToolbarView) {
        this.rootView = rootView;
        this.bannerLayout = bannerLayout;
        this.udsAppBarSeparator = udsAppBarSeparator;
        this.udsBannerImageView = udsBannerImageView;
        this.udsBottomBannerImageView = udsBottomBannerImageView;
        this.udsCollapsingToolbarLayout = udsCollapsingToolbarLayout;
        this.udsGradientImageView = udsGradientImageView;
        this.headerSlideBehindSection = headerSlideBehindSection;
        this.headerStickySection = headerStickySection;
        this.udsImageOverlayView = udsImageOverlayView;
        this.udsToolbarAvatar = udsToolbarAvatar;
        this.udsToolbarSubTitleTextView = udsToolbarSubTitleTextView;
        this.udsToolbarTextLayout = udsToolbarTextLayout;
        this.udsToolbarTitleTextView = udsToolbarTitleTextView;
        this.udsToolbarView = udsToolbarView;
    }

    @NonNull
    public static UdsAppBarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before any inflation happens.
        Objects.requireNonNull(parent, "parent");
        // With a non-null parent and no attach flag, LayoutInflater attaches the inflated views to
        // parent. The returned view is not used.
        inflater.inflate(R.layout.uds_appbar_layout, parent);
        // The search runs over the whole parent, not just the newly inflated views, so the
        // returned binding's root is the parent.
        return UdsAppBarBinding.bind(parent);
    }

    @NonNull
    public static UdsAppBarBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Each lookup stores its id in id before searching, so breaking out of this block leaves
        // id naming the view that was not found; the return at the end is reached only if none
        // breaks.
        missingId:
        {
            // Lookups run in this fixed order. For example, if bannerLayout is found but
            // udsAppBarSeparator is not, the search stops at the second lookup and the remaining
            // twelve are never tried.
            id = R.id.bannerLayout;
            ConstraintLayout bannerLayout = rootView.findViewById(id);
            if (bannerLayout == null) {
                break missingId;
            }

            id = R.id.udsAppBarSeparator;
            View udsAppBarSeparator = rootView.findViewById(id);
            if (udsAppBarSeparator == null) {
                break missingId;
            }

            id = R.id.udsBannerImageView;
            ImageView udsBannerImageView = rootView.findViewById(id);
            if (udsBannerImageView == null) {
                break missingId;
            }

            id = R.id.udsBottomBannerImageView;
            ImageView udsBottomBannerImageView = rootView.findViewById(id);
            if (udsBottomBannerImageView == null) {
                break missingId;
            }

            id = R.id.udsCollapsingToolbarLayout;
            CollapsingToolbarLayout udsCollapsingToolbarLayout = rootView.findViewById(id);
            if (udsCollapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.udsGradientImageView;
            ImageView udsGradientImageView = rootView.findViewById(id);
            if (udsGradientImageView == null) {
                break missingId;
            }

            // The id and the local variable name differ here; the value ends up in the
            // headerSlideBehindSection field.
            id = R.id.udsHeaderSlideBehindSection;
            LinearLayout headerSlideBehindSection = rootView.findViewById(id);
            if (headerSlideBehindSection == null) {
                break missingId;
            }

            id = R.id.udsHeaderStickySection;
            FrameLayout headerStickySection = rootView.findViewById(id);
            if (headerStickySection == null) {
                break missingId;
            }

            id = R.id.udsImageOverlayView;
            View udsImageOverlayView = rootView.findViewById(id);
            if (udsImageOverlayView == null) {
                break missingId;
            }

            id = R.id.udsToolbarAvatar;
            UdsAvatar udsToolbarAvatar = rootView.findViewById(id);
            if (udsToolbarAvatar == null) {
                break missingId;
            }

            id = R.id.udsToolbarSubTitleTextView;
            TextView udsToolbarSubTitleTextView = rootView.findViewById(id);
            if (udsToolbarSubTitleTextView == null) {
                break missingId;
            }

            id = R.id.udsToolbarTextLayout;
            ConstraintLayout udsToolbarTextLayout = rootView.findViewById(id);
            if (udsToolbarTextLayout == null) {
                break missingId;
            }

            id = R.id.udsToolbarTitleTextView;
            TextView udsToolbarTitleTextView = rootView.findViewById(id);
            if (udsToolbarTitleTextView == null) {
                break missingId;
            }

            id = R.id.udsToolbarView;
            MaterialToolbar udsToolbarView = rootView.findViewById(id);
            if (udsToolbarView == null) {
                break missingId;
            }

            // Reached only when all 14 lookups succeeded, so every field of the new binding is
            // non-null.
            return new UdsAppBarBinding(rootView, bannerLayout,
                    udsAppBarSeparator, udsBannerImageView, udsBottomBannerImageView,
                    udsCollapsingToolbarLayout, udsGradientImageView, headerSlideBehindSection,
                    headerStickySection, udsImageOverlayView, udsToolbarAvatar,
                    udsToolbarSubTitleTextView, udsToolbarTextLayout, udsToolbarTitleTextView,
                    udsToolbarView);
        }
        // getResources().getResourceName turns the numeric id into its full resource name of the
        // form package:id/entry, so the message shows a readable id, not a number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view is reported as a NullPointerException, not as a resource or
        // layout error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
