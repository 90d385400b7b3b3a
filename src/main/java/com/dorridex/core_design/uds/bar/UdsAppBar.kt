package com.dorridex.core_design.uds.bar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.dorridex.core_design.binding.UdsAppBarBinding
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.theme.getColorFromAttr
import com.dorridex.core_design.uds.widget.UdsAvatar
import kotlin.math.abs

class UdsAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.appBarLayoutStyle,
    defStyleRes: Int = android.R.style.Widget_Material_Toolbar_Button_Navigation
) : AppBarLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {
    /**
     * This starts as false to match the init state, where the toolbar text is faded out and the
     * bottom banner is shown.
     */
    private var udsAppBarShouldCollapsed = false
    private var udsHeaderBottomSection: View? = null

    private val binding = UdsAppBarBinding.inflate(LayoutInflater.from(context), this)

    var appearance: Appearance = Appearance.DEFAULT
        set(value) {
            field = value

            when (value) {
                Appearance.DEFAULT -> {
                    binding.udsToolbarTitleTextView.setTextColor(context.getColorFromAttr(com.dorridex.core_design.R.attr.textPrimary))
                    binding.udsToolbarSubTitleTextView.setTextColor(context.getColorFromAttr(com.dorridex.core_design.R.attr.textPrimary))
                    // The tint applies only to the icon currently set. Assigning navigationIcon
                    // later leaves the new icon untinted until appearance is set again, and init
                    // never runs this setter.
                    navigationIcon?.setTint(context.getColorFromAttr(com.dorridex.core_design.R.attr.iconSecondary))
                }

                Appearance.ON_COLOR -> {
                    binding.udsToolbarTitleTextView.setTextColor(context.getColorFromAttr(com.dorridex.core_design.R.attr.textOnColor))
                    binding.udsToolbarSubTitleTextView.setTextColor(context.getColorFromAttr(com.dorridex.core_design.R.attr.textOnColor))
                    navigationIcon?.setTint(context.getColorFromAttr(com.dorridex.core_design.R.attr.iconOnColor))
                }
            }
        }

    val toolbar: Toolbar get() = binding.udsToolbarView
    val avatar: UdsAvatar get() = binding.udsToolbarAvatar

    var toolbarContentDescription: CharSequence?
        get() = binding.udsToolbarView.contentDescription
        set(value) { binding.udsToolbarView.contentDescription = value }

    var title: CharSequence?
        get() = binding.udsToolbarTitleTextView.text
        set(value) { binding.udsToolbarTitleTextView.setTextOrHide(value) }

    var subtitle: CharSequence?
        get() = binding.udsToolbarSubTitleTextView.text
        set(value) { binding.udsToolbarSubTitleTextView.setTextOrHide(value) }

    var collapsedTitleContentDescription: CharSequence?
        get() = binding.udsToolbarTitleTextView.contentDescription
        set(value) { binding.udsToolbarTitleTextView.contentDescription = value }

    var showImageOverlay: Boolean
        get() = binding.udsImageOverlayView.isVisible
        set(value) { binding.udsImageOverlayView.isVisible = value }

    var navigationIcon: Drawable?
        get() = binding.udsToolbarView.navigationIcon
        set(value) { binding.udsToolbarView.navigationIcon = value }

    var navigationIconContentDescription: CharSequence?
        get() = binding.udsToolbarView.navigationContentDescription
        set(value) { binding.udsToolbarView.navigationContentDescription = value }

    var bannerImageContentDescription: CharSequence?
        get() = binding.udsBannerImageView.contentDescription
        set(value) { binding.udsBannerImageView.contentDescription = value }

    var contentScrim: Drawable?
        get() = binding.udsCollapsingToolbarLayout.contentScrim
        set(value) { binding.udsCollapsingToolbarLayout.contentScrim = value }

    var statusBarScrim: Drawable?
        get() = binding.udsCollapsingToolbarLayout.statusBarScrim
        set(value) { binding.udsCollapsingToolbarLayout.statusBarScrim = value }

    init {
        /**
         * // ---------------------------------------------------
         * 1) Parse attributes
         * // ---------------------------------------------------
         */
        val typedArray = context.theme.obtainStyledAttributes(attrs, com.dorridex.core_design.R.styleable.UdsAppBar, defStyleAttr, defStyleRes)

        // UdsAppBar
        toolbarContentDescription = typedArray.getString(com.dorridex.core_design.R.styleable.UdsAppBar_udsToolbarContentDescription)

        // UdsCollapsingToolbarLayout
        contentScrim = typedArray.getDrawable(com.dorridex.core_design.R.styleable.UdsAppBar_udsContentScrim)
        statusBarScrim = typedArray.getDrawable(com.dorridex.core_design.R.styleable.UdsAppBar_udsStatusBarScrim)

        // UdsAppBar
        navigationIcon = typedArray.getDrawable(com.dorridex.core_design.R.styleable.UdsAppBar_udsNavigationIcon)
        navigationIconContentDescription = typedArray.getString(com.dorridex.core_design.R.styleable.UdsAppBar_udsNavigationIconContentDescription)
        // This also clears the toolbar background during init, even when no banner attribute is
        // set.
        setBannerImageDrawable(typedArray.getDrawable(com.dorridex.core_design.R.styleable.UdsAppBar_udsBannerImage))
        bannerImageContentDescription = typedArray.getString(com.dorridex.core_design.R.styleable.UdsAppBar_udsBannerImageContentDescription)
        // Both the overlay and the separator stay hidden unless the attribute enables them.
        showImageOverlay = typedArray.getBoolean(com.dorridex.core_design.R.styleable.UdsAppBar_udsShowImageOverlay, false)
        collapsedTitleContentDescription = typedArray.getString(com.dorridex.core_design.R.styleable.UdsAppBar_udsCollapsedTitleContentDescription)
        setSeparatorVisible(typedArray.getBoolean(com.dorridex.core_design.R.styleable.UdsAppBar_udsIsSeparatorVisible, false))

        // Every attribute has to be read before recycle, because reading from the TypedArray
        // afterwards throws.
        typedArray.recycle()

        /**
         * // ---------------------------------------------------
         * 2) Listeners
         * // ---------------------------------------------------
         */
        addOnOffsetChangedListener(this)
        // Duration 0 sets the starting alphas at once. The toolbar text begins invisible and the
        // bottom banner visible, so the first crossing in onOffsetChanged swaps them.
        FadeHelper.animate(binding.udsToolbarTextLayout, 0, View.GONE)
        FadeHelper.animate(binding.udsBottomBannerImageView, 0, View.VISIBLE)

        // Every instance starts with this letter; callers change it through avatar.
        binding.udsToolbarAvatar.letter = "A"
    }

    /**
     * Sets the title text color along with its states.
     * @param colorRes The color state list.
     */
    private fun setTitleTextColor(colorRes: ColorStateList) {
        binding.udsToolbarTitleTextView.setTextColor(colorRes)
    }

    /**
     * Disables scrolling behavior of the view.
     */
    fun disableScrolling() {
        // This cast throws if the collapsing layout's params are not AppBarLayout.LayoutParams.
        val params = binding.udsCollapsingToolbarLayout.layoutParams as LayoutParams
        params.scrollFlags = LayoutParams.SCROLL_FLAG_NO_SCROLL
        binding.udsCollapsingToolbarLayout.layoutParams = params
    }

    /**
     * Lets the collapsing toolbar scroll off and collapse.
     */
    fun enableScrolling() {
        val params = binding.udsCollapsingToolbarLayout.layoutParams as LayoutParams
        // Reassigning layoutParams is what makes the new flags take effect, because
        // setLayoutParams requests a new layout.
        params.scrollFlags = LayoutParams.SCROLL_FLAG_SCROLL or LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
        binding.udsCollapsingToolbarLayout.layoutParams = params
    }

    /**
     * Clears the gradient, banner and bottom banner images.
     */
    fun removeBannerImages() {
        binding.udsGradientImageView.setImageResourceOrHide(0)
        binding.udsBannerImageView.setImageResourceOrHide(0)
        binding.udsBottomBannerImageView.setImageResourceOrHide(0)
        // Clearing the toolbar background as well leaves no image or colour behind the toolbar.
        binding.udsToolbarView.setBackgroundResource(0)
    }

    fun setAppBarBackgroundColor(colorRes: Int) {
        // colorRes is a color resource id, not a color int, and it is resolved against this view's
        // context.
        binding.udsCollapsingToolbarLayout.setBackgroundColor(ContextCompat.getColor(context, colorRes))
        binding.udsToolbarView.setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    fun setAppBarBackgroundResource(drawableRes: Int) {
        binding.udsCollapsingToolbarLayout.setBackgroundResource(drawableRes)
        // The drawable goes on the collapsing layout only. The toolbar background is cleared so
        // the drawable shows through it.
        binding.udsToolbarView.setBackgroundResource(0)
    }

    fun setBannerImageBitmap(bitmap: Bitmap?) {
        binding.udsBannerImageView.setImageBitmapOrHide(bitmap)
        // Any banner setter clears the toolbar background, including a colour set by
        // setAppBarBackgroundColor. Call setAppBarBackgroundColor after the banner if the toolbar
        // should keep its colour.
        binding.udsToolbarView.setBackgroundResource(0)
    }

    fun setBannerImageDrawable(drawable: Drawable?) {
        binding.udsBannerImageView.setImageDrawableOrHide(drawable)
        binding.udsToolbarView.setBackgroundResource(0)
    }

    fun setBannerImageResource(drawableRes: Int) {
        binding.udsBannerImageView.setImageResourceOrHide(drawableRes)
        binding.udsToolbarView.setBackgroundResource(0)
    }

    fun setBannerImageViewScaleType(scaleType: ImageView.ScaleType) {
        binding.udsBannerImageView.scaleType = scaleType
    }

    fun setBottomBannerImageViewScaleType(scaleType: ImageView.ScaleType) {
        binding.udsBottomBannerImageView.scaleType = scaleType
    }

    fun setGradientImageViewScaleType(scaleType: ImageView.ScaleType) {
        binding.udsGradientImageView.scaleType = scaleType
    }

    fun setContentScrimColor(colorRes: Int) {
        binding.udsCollapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(context, colorRes))
    }

    fun setContentScrimResource(resId: Int) {
        binding.udsCollapsingToolbarLayout.setContentScrimResource(resId)
    }

    fun setStatusBarScrimColor(colorRes: Int) {
        binding.udsCollapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(context, colorRes))
    }

    fun setStatusBarScrimResource(resId: Int) {
        binding.udsCollapsingToolbarLayout.setStatusBarScrimResource(resId)
    }

    fun setImageOverlayColor(colorRes: Int) {
        binding.udsImageOverlayView.setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    fun setSeparatorVisible(value: Boolean) {
        binding.udsAppBarSeparator.isVisible = value
    }

    fun setMarginTopToToolbar(marginTop: Int) {
        val tv = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            // The margin is applied only when the theme resolves actionBarSize. Otherwise the call
            // leaves the toolbar unchanged.
            val params = binding.udsToolbarView.layoutParams as CollapsingToolbarLayout.LayoutParams
            params.setMargins(0, marginTop, 0, 0)
            binding.udsToolbarView.layoutParams = params
        }
    }

    /**
     * Color scheme of the title, subtitle and navigation icon.
     */
    enum class Appearance {
        DEFAULT,
        ON_COLOR
    }

    /**
     * Called when the app bar's vertical offset changes. Fades between the toolbar
     * text and the bottom banner once the bottom section has scrolled out.
     *
     * @param appBarLayout The AppBarLayout that is being updated.
     * @param verticalOffset The current vertical offset of the toolbar.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The fade logic does nothing until a child with exactly SCROLL_FLAG_SCROLL has been added
        // through addView(child, params), because only that path sets udsHeaderBottomSection. The
        // bar counts as collapsed once the scrolled distance reaches the section's height; for
        // example, an offset of -120 with a height of 100 gives 20, which is at least 0, so it is
        // collapsed.
        udsHeaderBottomSection?.let { fullyExpended ->
            if (abs(verticalOffset) - fullyExpended.height >= 0) {
                fullyExpended.visibility = View.INVISIBLE

                // The flag makes each fade start once per crossing instead of on every offset
                // callback while the bar keeps scrolling past the threshold.
                if (!udsAppBarShouldCollapsed) {
                    FadeHelper.animate(binding.udsToolbarTextLayout, 200, View.VISIBLE)
                    FadeHelper.animate(binding.udsBottomBannerImageView, 200, View.GONE)
                    udsAppBarShouldCollapsed = true
                }
            } else {
                fullyExpended.visibility = View.VISIBLE

                if (udsAppBarShouldCollapsed) {
                    FadeHelper.animate(binding.udsToolbarTextLayout, 200, View.GONE)
                    FadeHelper.animate(binding.udsBottomBannerImageView, 200, View.VISIBLE)
                    udsAppBarShouldCollapsed = false
                }
            }
        }
    }

    /**
     * Called when a view is added to the hierarchy. Adds the view to the appropriate header section based on its scroll flags.
     *
     * @param view The view that was added to the hierarchy.
     */
    override fun onViewAdded(view: View?) {
        // Views with these structural ids stay direct children of the AppBarLayout. Every other
        // child is redirected into one of the header sections.
        if (view?.id == com.dorridex.core_design.R.id.udsCollapsingToolbarLayout ||
            view?.id == com.dorridex.core_design.R.id.udsHeaderStickySection ||
            view?.id == com.dorridex.core_design.R.id.udsAppBarSeparator) {
            super.onViewAdded(view)
        } else {
            // The cast throws if the view or its layoutParams is null, or if the params are not
            // AppBarLayout.LayoutParams. Unlike addView, this path does not set
            // udsHeaderBottomSection. The base class has already added the view here, so it is
            // taken out again before it moves into its section.
            removeView(view)
            when ((view?.layoutParams as LayoutParams).scrollFlags and LayoutParams.SCROLL_FLAG_SCROLL) {
                LayoutParams.SCROLL_FLAG_NO_SCROLL -> {
                    binding.headerStickySection.addView(view)
                    // Clearing the outline provider removes the app bar's elevation shadow once it
                    // has a sticky section.
                    setOutlineProvider(null)
                }
                LayoutParams.SCROLL_FLAG_SCROLL -> {
                    binding.headerSlideBehindSection.addView(view)
                }
            }
        }
    }

    /**
     * Adds a view to the header section based on the scroll flags specified in the layout parameters.
     *
     * @param child  The view to be added to the header section.
     * @param params The layout parameters containing the scroll flags.
     */
    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        if (child?.id == com.dorridex.core_design.R.id.udsCollapsingToolbarLayout ||
            child?.id == com.dorridex.core_design.R.id.udsHeaderStickySection ||
            child?.id == com.dorridex.core_design.R.id.udsAppBarSeparator) {
            super.addView(child, params)
        } else {
            // The scroll bit decides the section, so a combined value such as SCROLL with
            // EXIT_UNTIL_COLLAPSED scrolls too. Params that are null or not
            // AppBarLayout.LayoutParams make this cast throw.
            when ((params as LayoutParams).scrollFlags and LayoutParams.SCROLL_FLAG_SCROLL) {
                LayoutParams.SCROLL_FLAG_NO_SCROLL -> { // STAYING SECTION
                    binding.headerStickySection.addView(child, params)
                    setOutlineProvider(null)
                }
                LayoutParams.SCROLL_FLAG_SCROLL -> { // SCROLLABLE SECTION
                    binding.headerSlideBehindSection.addView(child, params)
                    // Later scrollable children land in the same container, so the collapse
                    // threshold always uses this container's full height.
                    udsHeaderBottomSection = binding.headerSlideBehindSection
                }
            }
        }
    }

    /**
     * Adds a child view to the current ViewGroup with the default layout parameters.
     */
    override fun addView(child: View?) {
        when (child?.id) {
            com.dorridex.core_design.R.id.udsCollapsingToolbarLayout -> {
                super.addView(child)
            }
            else -> {
                when (child?.id) {
                    com.dorridex.core_design.R.id.udsHeaderStickySection -> {
                        super.addView(child)
                    }
                    // onViewAdded moves any other child into its header section.
                    else -> super.addView(child)
                }
            }
        }
    }

    /**
     * Reusable fade-in and fade-out animations.
     */
    companion object FadeHelper {
        /**
         * Animates the view's visibility with fade effect.
         *
         * @param view The view to animate.
         * @param duration The duration of the animation in milliseconds.
         * @param visibility [View.VISIBLE] for fade-in, anything else for fade-out.
         */
        fun animate(view: View?, duration: Long, visibility: Int) {
            // The visibility argument only picks the fade direction. The view's real visibility is
            // never changed here, so a faded-out view still takes up layout space and can still
            // receive touches.
            val alpha = if (visibility == View.VISIBLE) {
                AlphaAnimation(0f, 1f)
            } else {
                AlphaAnimation(1f, 0f)
            }
            alpha.duration = duration
            // Without fillAfter the view would jump back to full alpha when the animation ends.
            alpha.fillAfter = true
            view?.startAnimation(alpha)
        }
    }
}
