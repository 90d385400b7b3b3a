/*
 * Inflates a language row layout into itself, takes its starting text from the CdItemPickerField
 * text attribute and shows a drop-down icon on the right. Tapping either the icon or the text view
 * switches the icon to its checked state and then calls the one listener given to
 * setClickListener. Assigning text puts the icon back to unchecked. Child views are reached
 * through findCachedView, which stores each found view in a map by id so that later lookups skip
 * the view tree.
 */
package com.dorridex.core_design.inputfield.itempicker

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.R

class CdLanguagePickerField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in source order and init already calls findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.cd_language_picker,
            this,
            true
        )

        val array: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CdItemPickerField,
            defStyleAttr,
            defStyleRes
        )
        // Going through the text setter also sets the icon to unchecked while the view is being
        // built.
        array.getString(R.styleable.CdItemPickerField_text)?.let {
            text = it
        }
        array.recycle()

        (findCachedView(R.id.rightImage) as ImageView).let { imageView ->
            imageView.setImageDrawable(context.getDrawable(DrawableResources.infinity_cd_asld_drop_down_icon))
            imageView.setOnClickListener { view -> onIconClick(view) }
            imageView.setOnFocusChangeListener { view, hasFocus -> onIconFocusChange(view, hasFocus) }
        }

        (findCachedView(R.id.languageTextView) as TextView).let { textView ->
            textView.setOnClickListener { view -> onLanguageClick(view) }
            textView.setOnFocusChangeListener { view, hasFocus -> onLanguageFocusChange(view, hasFocus) }
        }
    }

    /**
     * Its initializer runs after the init block, so anything stored here during init would be
     * reset to null.
     */
    private var clickListener: (() -> Unit)? = null

    // Looks up a child view by id and remembers it once found.
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // A missing id makes findCachedView itself return null without caching anything, so a
            // later call searches the tree again.
            findViewById<View>(id) ?: return null
        }
    }

    /**
     * A negative state attribute matches drawable states where checked is not set, and passing
     * false replaces the image state instead of merging it.
     */
    fun setIconUnchecked() {
        (findCachedView(R.id.rightImage) as ImageView)?.setImageState(intArrayOf(-android.R.attr.state_checked), false)
    }

    fun setIconChecked() {
        (findCachedView(R.id.rightImage) as ImageView)?.setImageState(intArrayOf(android.R.attr.state_checked), false)
    }

    var text: CharSequence?
        get() = (findCachedView(R.id.languageTextView) as TextView).text
        set(value) {
            (findCachedView(R.id.languageTextView) as TextView).text = value
            (findCachedView(R.id.rightImage) as ImageView)?.setImageState(intArrayOf(-android.R.attr.state_checked), false)
        }

    fun setClickListener(onClick: () -> Unit) {
        clickListener = onClick
    }

    private fun onIconClick(view: View) {
        setIconChecked()
        clickListener?.invoke()
    }

    private fun onIconFocusChange(view: View, hasFocus: Boolean) {}

    private fun onLanguageClick(view: View) {
        setIconChecked()
        clickListener?.invoke()
    }

    private fun onLanguageFocusChange(view: View, hasFocus: Boolean) {}
}
