/*
 * Shows a closable toast panel with a title and an HTML description, read from XML attributes or
 * set in code. The close icon fades the whole view out over one second, then makes it invisible
 * and runs the callback given to setOnCloseListener. Setting description re-registers a layout
 * listener that limits the scrolling description area to three lines of text.
 */
package com.dorridex.core_design.widget

import android.animation.Animator
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import com.dorridex.core_design.R
import com.dorridex.core_design.dpToPx
import com.dorridex.core_design.setTextOrHide

class CdStickyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Declared before init so that its null initializer runs before the description setter, called
     * from init, stores a listener here; declared after init, it would be reset to null and that
     * first listener could no longer be removed.
     */
    private var descriptionLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.cd_sticky_toast_view, this, true)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.CdStickyToastView,
            defStyleAttr,
            defStyleRes
        ).apply {
            // Attributes are applied only when present, so a missing one leaves the inflated text
            // untouched.
            getString(R.styleable.CdStickyToastView_title)?.let { title = it }
            getString(R.styleable.CdStickyToastView_description)?.let { description = it }
        }.recycle()

        findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
            this@CdStickyToastView.run {
                // Alpha stays at 0 after the fade, so showing the view again needs alpha restored
                // as well as visibility.
                animate().alpha(0f)
                    .setDuration(1000L)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            visibility = INVISIBLE
                            onCloseCallback?.invoke()
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
            }
        }
    }

    var title: CharSequence?
        get() = findViewById<TextView>(R.id.titleTextView).text
        set(value) {
            findViewById<TextView>(R.id.titleTextView).setTextOrHide(value)
        }

    var description: CharSequence?
        get() = findViewById<TextView>(R.id.tvDescription).text
        set(value) {
            findViewById<TextView>(R.id.tvDescription).let {
                // Interpolating into a String drops any spans on the input before it is parsed as
                // compact HTML; null is passed through unparsed.
                it.setTextOrHide(value?.let { v -> HtmlCompat.fromHtml("$v", HtmlCompat.FROM_HTML_MODE_COMPACT) })
                // Lets links in the parsed HTML respond to taps.
                it.movementMethod = LinkMovementMethod.getInstance()

                // Removes the listener from the previous call so repeated sets do not stack
                // listeners.
                descriptionLayoutListener?.let { l -> it.viewTreeObserver.removeOnGlobalLayoutListener(l) }
                descriptionLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    val lineCount = descriptionTextViewLineCount
                    val lineSize = it.paint.run { fontMetrics.bottom - fontMetrics.top }
                    // The listener runs on each global layout; with three lines or fewer the area
                    // keeps its current height.
                    if (lineCount > 3) {
                        findViewById<NestedScrollView>(R.id.descriptionLayout).apply {
                            updateLayoutParams<ConstraintLayout.LayoutParams> {
                                 val padding = 3.dpToPx(resources).toFloat()
                                // For example, a 20 px line with 6 px of padding gives a height of
                                // 66 px, so three lines show and the rest scroll.
                                val totalLineSize = (lineSize * 3f) + padding
                                height = totalLineSize.toInt()
                            }
                        }
                    }
                }.also { l -> it.viewTreeObserver.addOnGlobalLayoutListener(l) }
            }
        }

    /**
     * Number of lines in the description text view.
     */
    val descriptionTextViewLineCount: Int
        get() = findViewById<TextView>(R.id.tvDescription).lineCount

    val descriptionTextField: TextView
        get() = findViewById(R.id.tvDescription)

    fun setOnCloseListener(onCloseListener: () -> Unit) {
        onCloseCallback = onCloseListener
    }

    private var onCloseCallback: (() -> Unit)? = null
}
