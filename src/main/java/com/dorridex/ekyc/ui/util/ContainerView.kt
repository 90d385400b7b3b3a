/*
 * Wraps screen content in a layout with an app bar, a large header, and primary and secondary
 * buttons. Text comes from XML attributes at inflation and later from the properties, and clicks
 * are forwarded to lambdas registered through the setter methods. ConstraintLayout children passed
 * to addView are moved into the host container. After the first global layout, the app bar's
 * scrolling is enabled only if that container can scroll down.
 */
package com.dorridex.ekyc.ui.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dorridex.core_design.view.fadeVisibility
import com.dorridex.core_design.uds.bar.UdsAppBar
import com.dorridex.core_design.uds.widget.UdsHeaderLargeView
import com.dorridex.ekyc.ui.StyleableRes
import com.dorridex.ekyc.ui.binding.ContainerLayoutBinding

class ContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs) {
    private var onButtonClick: (() -> Unit)? = null
    private var onBackClick: (() -> Unit)? = null
    private var onSecondaryButtonClick: (() -> Unit)? = null
    /**
     * Property initialisers and init blocks run in declaration order, so the binding exists before
     * the init block applies the attributes.
     */
    private val binding = ContainerLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        setFitsSystemWindows(true)
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.EkycContainer,
            defStyleAttr,
            defStyleRes
        )
        // Each attribute is applied only when it is set, and it goes through the properties below,
        // so the button setters also decide whether each button is visible.
        typedArray.getString(StyleableRes.EkycContainer_title)?.let { title = it }
        typedArray.getString(StyleableRes.EkycContainer_subTitle)?.let { subtitle = it }
        typedArray.getString(StyleableRes.EkycContainer_buttonText)?.let { buttontext = it }
        typedArray.getString(StyleableRes.EkycContainer_collapsedTitle)?.let { collapsedTitle = it }
        typedArray.getString(StyleableRes.EkycContainer_secondaryButtonText)
            ?.let { secondaryButtonText = it }

        typedArray.getDrawable(StyleableRes.EkycContainer_navigationicon)?.let { icon ->
            binding.appBar.navigationIcon = icon
        }

        // Recycling must come after every read from typedArray, because the array cannot be used
        // once it is recycled.
        typedArray.recycle()

        binding.appBar.apply {
            removeBannerImages()
            appearance = UdsAppBar.Appearance.DEFAULT
            // The lambda is read at click time, so a handler set later through
            // setOnBackClickListener still takes effect; with no handler set, the click does
            // nothing.
            toolbar.setNavigationOnClickListener {
                onBackClick?.invoke()
            }
        }

        binding.appBarHeaderLargeView.appearance = UdsHeaderLargeView.Appearance.DEFAULT
        binding.nextButton.setOnClickListener {
            onButtonClick?.invoke()
        }

        binding.secondaryButton.setOnClickListener {
            onSecondaryButtonClick?.invoke()
        }

        // Calls syncAppBarWithScroll once, after the first layout pass, when the host container's
        // content size is known.
        binding.hostContainer.viewTreeObserver.addOnGlobalLayoutListener(
            ContainerLayoutListener(
                binding,
                this
            )
        )
        binding.appBar.navigationIconContentDescription = "back_button"
        binding.appBar.collapsedTitleContentDescription = "header_title"

    }

    private class ContainerLayoutListener(
        val binding: ContainerLayoutBinding,
        val containerView: ContainerView
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Because the listener removes itself first, it fires only once; later content changes
            // need an explicit syncAppBarWithScroll call.
            binding.hostContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            containerView.syncAppBarWithScroll()
        }
    }

    fun collapseAppBar() {
        // Clearing the state list animator stops state-driven animations on the bar, such as
        // changes in elevation.
        binding.appBar.stateListAnimator = null
        binding.appBar.disableScrolling()
    }

    /**
     * Only ConstraintLayout children are moved into the host container, and their index and params
     * are dropped. Any other view is attached directly to this layout.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is ConstraintLayout) {
            binding.hostContainer.addView(child)
        } else {
            super.addView(child, index, params)
        }
    }

    fun expandAppBar() {
        binding.appBar.enableScrolling()
    }

    var title
        get() = binding.appBarHeaderLargeView.title
        set(value) {
            binding.appBarHeaderLargeView.title = value
        }
    var subtitle: CharSequence?
        get() = binding.appBarHeaderLargeView.description
        set(value) {
            binding.appBarHeaderLargeView.description = value
        }
    var buttontext: CharSequence?
        get() = binding.nextButton.text
        set(value) {
            // Blank or null text hides the button: "  " hides it, while "Next" shows it.
            binding.nextButton.isVisible = !value.isNullOrBlank()
            binding.nextButton.text = value
        }
    var collapsedTitle
        get() = binding.appBar.title
        set(value) {
            binding.appBar.title = value
        }

    var secondaryButtonText: CharSequence?
        get() = binding.secondaryButton.text
        set(value) {
            binding.secondaryButton.isVisible = !value.isNullOrBlank()
            binding.secondaryButton.text = value
        }

    fun syncAppBarWithScroll() {
        // canScrollVertically(1) is true when content extends below the visible area. In that case
        // the bar's scrolling is enabled; otherwise it is disabled.
        binding.hostContainer.canScrollVertically(1).also { canScroll ->
            if (canScroll) {
                expandAppBar()
            } else {
                collapseAppBar()
            }
        }
    }

    fun setButtonVisibility(visibility: Boolean) {
        // Passing false uses GONE rather than INVISIBLE, so the button also gives up its layout
        // space.
        binding.nextButton.fadeVisibility(if (visibility) View.VISIBLE else View.GONE)
    }

    fun setOnBackClickListener(onBackClick: (() -> Unit)?) {
        this.onBackClick = onBackClick
    }

    fun setOnButtonClickListener(onButtonClick: (() -> Unit)?) {
        this.onButtonClick = onButtonClick
    }

    fun setOnSecondaryButtonClickListener(onSecondaryButtonClick: (() -> Unit)?) {
        this.onSecondaryButtonClick = onSecondaryButtonClick
    }
}
