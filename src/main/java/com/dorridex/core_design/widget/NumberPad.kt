/*
 * Provides an on-screen keypad: a white three-column RecyclerView grid whose keys come from
 * numberPadDataSet via NumberPadAdapter. Each tapped key is written into the InputConnection set
 * by setInputConnection, with the backspace character deleting and any other character committed
 * as text. Until a connection is set, or after null is set, taps do nothing.
 */
package com.dorridex.core_design.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.core_design.R

class NumberPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val slideUpAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.cd_slide_up)
    private val slideDownAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.cd_slide_down)
    private var keyAdapter: NumberPadAdapter = NumberPadAdapter()
    private var inputConnection: InputConnection? = null

    init {

        val layoutManager = GridLayoutManager(context, 3)
        keyAdapter.setItemClickListener {
            val con = inputConnection
            if (con != null) {
                if (it == '\b') {
                    // Without a selection, delete the character before the cursor;
                    // otherwise replace the selection with empty text.
                    if (TextUtils.isEmpty(con.getSelectedText(0)))
                        con.deleteSurroundingText(1, 0)
                    else con.commitText("", 1)
                } else {
                    // Commits the key as one-character text; a cursor position of 1 puts the
                    // cursor just after it, so tapping '4' then '2' types "42".
                    con.commitText(it.toString(), 1)
                }
            }
        }
        val recyclerView = RecyclerView(context)
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        addView(recyclerView)
        recyclerView.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = keyAdapter
            // Qualified so the pad itself, not the RecyclerView, is made visible.
            this@NumberPad.isVisible = true
        }

        slideDownAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hides the pad only once the slide-down animation has finished, so it stays on
                // screen while sliding.
                isVisible = false
            }

            override fun onAnimationStart(animation: Animation?) {}
        })
    }

    var numberPadDataSet: LinkedHashMap<Char, Char>
        get() = keyAdapter.numberPadDataSet
        set(value) {
            // Forwards to the adapter, which holds the key map.
            this.keyAdapter.numberPadDataSet = value
        }

    /**
     * Pass null to detach the pad from its current input target.
     */
    fun setInputConnection(inputConnection: InputConnection?) {
        this.inputConnection = inputConnection
    }
}
