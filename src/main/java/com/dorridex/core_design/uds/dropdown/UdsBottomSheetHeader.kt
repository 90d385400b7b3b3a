/*
 * Compound header view that inflates its own layout into itself, showing a title and a left image
 * button used as a close control. The title comes from an XML attribute at construction and can be
 * changed later through the property. Clicks on the left button and on the header itself are
 * forwarded to optional callbacks held in fields. Because of that, listeners can be replaced or
 * cleared at any time without re-registering.
 */
package com.dorridex.core_design.uds.dropdown

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.R
import com.dorridex.core_design.binding.UdsBottomSheetHeaderBinding

class UdsBottomSheetHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = UdsBottomSheetHeaderBinding.inflate(LayoutInflater.from(context), this)

    private var headerClickListener: (() -> Unit)? = null
    private var closeClickListener: (() -> Unit)? = null

    var title: CharSequence?
        get() = binding.titleTextView.text
        set(value) {
            binding.titleTextView.text = value
        }

    init {

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.UdsBottomSheetHeader, 0, 0)

        title = typedArray.getString(R.styleable.UdsBottomSheetHeader_title)

        typedArray.recycle()

        background = ResourcesCompat.getDrawable(resources, DrawableResources.uds_bg_bottom_sheet_dialog, null)

        binding.leftButton.setOnClickListener { onCloseClicked() }

        // Clicks on the header area reach this listener, while the left button handles its own
        // clicks.
        setOnClickListener { onHeaderClicked() }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the button keeps its layout space. Any other
     * visibility, including GONE set elsewhere, reads as true.
     */
    var showCloseButton: Boolean
        get() {
            return when (binding.leftButton.visibility) {
                INVISIBLE -> false
                else -> true
            }
        }
        set(value) {
            binding.leftButton.visibility = if (value) {
                VISIBLE
            } else {
                INVISIBLE
            }
        }

    /**
     * Changing the icon leaves the button's visibility and close callback unchanged.
     */
    fun setLeftBitmap(leftBitmap: Bitmap) {
        binding.leftButton.setImageBitmap(leftBitmap)
    }

    fun setLeftImageDrawable(leftDrawable: Drawable?) {
        binding.leftButton.setImageDrawable(leftDrawable)
    }

    fun setLeftImageResource(@DrawableRes leftRes: Int) {
        binding.leftButton.setImageResource(leftRes)
    }

    fun setOnCloseButtonClickListener(onLeftButtonClickListener: (() -> Unit)?) {
        closeClickListener = onLeftButtonClickListener
    }

    fun setOnHeaderClickListener(onHeaderClickListener: (() -> Unit)?) {
        this.headerClickListener = onHeaderClickListener
    }

    private fun onCloseClicked() {
        closeClickListener?.invoke()
    }

    private fun onHeaderClicked() {
        headerClickListener?.invoke()
    }

}
