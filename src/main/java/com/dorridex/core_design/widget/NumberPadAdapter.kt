/*
 * Builds a number pad of up to twelve cells entirely in code and reports taps through one click
 * callback. Each cell is a FrameLayout holding a centered TextView and a delete-icon ImageView.
 * The map's keys decide how a cell looks, while its values are what the callback receives, so a
 * key can show one character and deliver another. Replacing the map refreshes the cached key and
 * value lists and then notifies the RecyclerView; the click handler reads those lists by adapter
 * position.
 */
package com.dorridex.core_design.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.dorridex.core_design.R
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.dpToPx

class NumberPadAdapter : RecyclerView.Adapter<NumberPadAdapter.NumberPadViewHolder>() {

    // ' ' marks an empty cell, '\b' the delete key
    var numberPadDataSet: LinkedHashMap<Char, Char> = linkedMapOf(
        '1' to '1',
        '2' to '2',
        '3' to '3',
        '4' to '4',
        '5' to '5',
        '6' to '6',
        '7' to '7',
        '8' to '8',
        '9' to '9',
        ' ' to ' ',
        '0' to '0',
        '\b' to '\b'
    )
        set(value) {
            field = value
            // Positions index these lists, so they are rebuilt before notifyDataSetChanged
            // triggers rebinding; the LinkedHashMap keeps insertion order, so the first entry
            // fills position 0.
            keys = value.keys.toList()
            values = value.values.toList()
            notifyDataSetChanged()
        }

    private var keys: List<Char> = numberPadDataSet.keys.toList()

    private var values: List<Char> = numberPadDataSet.values.toList()

    override fun getItemCount(): Int {
        // Caps the pad at twelve cells: a map of 15 entries shows only its first 12, while one of
        // 10 shows 10.
        return if (keys.size < 12) keys.size else 12
    }

    override fun onBindViewHolder(holder: NumberPadViewHolder, position: Int) {
        // Blank cells get no pressed highlight, so they do not look tappable.
        if (keys[position] == ' ') {
            holder.parentLayout.background = null
        } else {
            holder.parentLayout.background = createBackgroundDrawable()
        }
        val key = keys[position]
        when (key) {
            ' ' -> {
                holder.textView.tag = key
                holder.textView.text = ""
                holder.imageView.isVisible = false
            }
            '\b' -> {
                holder.textView.tag = key
                // The delete cell shows only the icon, while its tag still holds '\b'.
                holder.textView.isVisible = false
                holder.imageView.isVisible = true
            }
            else -> {
                // A holder may be recycled from the delete cell, so the icon is hidden and the
                // text is shown again.
                holder.imageView.isVisible = false
                holder.textView.isVisible = true
                holder.textView.tag = key
                holder.textView.text = key.toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberPadViewHolder {
        val context = parent.context
        val parentView = FrameLayout(context)
        parentView.id = R.id.itemParentLayout
        // 16 dp is converted once to pixels and shared by the text padding and the icon padding.
        val padding = 16.dpToPx(context.resources)

        val textView = TextView(context)
        textView.id = R.id.itemTextView
        textView.gravity = Gravity.CENTER
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextColor(ContextCompat.getColor(context, R.color.cd_palette_black))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)
        parentView.addView(textView)


        val imageView = ImageView(context)
        imageView.contentDescription = "backKey"
        imageView.id = R.id.itemImageView
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageDrawable(ContextCompat.getDrawable(context, DrawableResources.ic_delete_icon))
        // Stays hidden until the holder is bound to the delete key.
        imageView.isVisible = false
        parentView.addView(imageView)

        return NumberPadViewHolder(parentView)
    }

    private var itemClickListener: ((keyValue: Char) -> Unit)? = null

    fun setItemClickListener(itemClick: (keyValue: Char) -> Unit) {
        this.itemClickListener = itemClick
    }

    /**
     * Inner, so the holder reads the adapter's current keys, values and listener at tap time.
     */
    inner class NumberPadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: FrameLayout = itemView.findViewById(R.id.itemParentLayout)
        val textView: TextView = itemView.findViewById(R.id.itemTextView)
        val imageView: ImageView = itemView.findViewById(R.id.itemImageView)

        init {
            // Set once per holder; the key is looked up from adapterPosition on each tap, so a
            // recycled holder reports its current cell.
            itemView.setOnClickListener(::onItemClick)
        }

        private fun onItemClick(view: View) {
            // Taps on blank cells are dropped, and nothing happens if no listener has been set.
            if (keys[adapterPosition] != ' ') {
                itemClickListener?.invoke(values[adapterPosition])
            }
        }
    }

    /**
     * Creates a new instance on each bind so that no two cells share drawable state.
     */
    private fun createBackgroundDrawable(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.setExitFadeDuration(400)
        // An alpha of 90 out of 255 makes the pressed gray faint, and it fades out over 400 ms.
        stateListDrawable.alpha = 90
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            ColorDrawable(Color.GRAY)
        )
        // The empty state set matches every state, so it goes after the pressed state, which would
        // otherwise never be chosen.
        stateListDrawable.addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
        return stateListDrawable
    }

    companion object {
    }
}
