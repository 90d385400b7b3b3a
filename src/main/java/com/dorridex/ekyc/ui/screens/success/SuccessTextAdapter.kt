/*
 * Binds a list of strings to RecyclerView rows, one TextView per row. Each row is styled with the
 * body text appearance, and its text is passed through buildEmailHighlight together with the
 * shared placeholderValue.
 */
package com.dorridex.ekyc.ui.screens.success

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.util.buildEmailHighlight

/**
 * [SuccessTextAdapter]
 * Adapter class for Success screen Recyclerview items
 */
class SuccessTextAdapter : RecyclerView.Adapter<SuccessTextAdapter.TextViewHolder>() {

    /**
     * Plain properties with no change notification, so rows show new values only after the adapter
     * is told its data changed.
     */
    var items = emptyList<String>()
    var placeholderValue: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder =
        TextViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.success_text_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        with(holder.textView) {
            setTextAppearance(R.style.TextAppearance_UdsComponents_Body)

            val rawText = items[position]
            // The pattern matches each brace-enclosed segment non-greedily, so "Sent to {a} and
            // {b}" yields {a} and {b}, not one span from the first brace to the last.
            val text = rawText.buildEmailHighlight(
                context,
                "\\{(.*?)\\}",
                placeholderValue
            )

            this.text = text
        }
    }

    override fun getItemCount(): Int = items.size

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.itemListTextview)
    }
}
