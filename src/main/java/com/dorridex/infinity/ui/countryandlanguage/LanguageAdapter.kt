/*
 * Shows each LanguageOptions entry as a text row. The label comes from a LanguageCatalog lookup of
 * the lowercased code, and the background follows isSelected. The list can only be replaced whole
 * through updateLanguages, which redraws every row. Tapping a row hands its position, code and the
 * current list to onLanguageClicked, with the position read at tap time.
 */
package com.dorridex.infinity.ui.countryandlanguage

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.LanguageOptions
import com.dorridex.infinity.navigation.LanguageCatalog
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class LanguageAdapter(
    languages: List<LanguageOptions>,
    val onLanguageClicked: ((Int, String, List<LanguageOptions>) -> Unit)?
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
    /**
     * Read-only from outside, so every replacement goes through updateLanguages and is always
     * followed by a redraw.
     */
    var languages: List<LanguageOptions> = languages
        private set

    /**
     * Swaps in the new list by reference and redraws all rows; there is no item diff, so even a
     * one-item change rebinds every visible row.
     */
    fun updateLanguages(newLanguages: List<LanguageOptions>) {
        languages = newLanguages
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language_selection, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(languages[position])
    }

    override fun getItemCount(): Int = languages.size

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val languageText: TextView = itemView.findViewById(R.id.tvlanguage)
        private val context: Context = view.context

        fun bind(data: LanguageOptions) {
            val languageCatalog = LanguageCatalog()
            val languageDisplayName = languageCatalog.getLanguageDisplayName(
                context = context,
                langCode = data.languageCode.lowercase(Locale.getDefault())
            )

            // Matched without regard to case, so "Vietnamese" or "VIETNAMESE" from the catalog
            // shows as the native "Tiếng Việt"; every other name is shown as returned.
            val languageName = when (languageDisplayName.lowercase(Locale.getDefault())) {
                "vietnamese" -> "Tiếng Việt"
                else -> languageDisplayName
            }

            languageText.text = languageName

            languageText.background = ResourcesCompat.getDrawable(
                if (data.isSelected) context.resources else context.resources,
                if (!data.isSelected) R.drawable.language_unselected_bg else R.drawable.language_selected_bg,
                null
            )

            languageText.setOnClickListener {
                // Read when tapped, not when bound, so a row that moved after binding still
                // reports its current index.
                val position = absoluteAdapterPosition

                // A stale or missing position falls back to the first entry in English
                val code: String
                val safePosition: Int
                // The size check also covers a list that updateLanguages shortened before this row
                // was rebound.
                if (position == RecyclerView.NO_POSITION || position >= languages.size) {
                    safePosition = 0
                    code = "en"
                } else {
                    safePosition = position
                    code = languages[position].languageCode
                }

                // With no callback set the tap does nothing; the list passed is the one the
                // adapter is showing at that moment.
                onLanguageClicked?.invoke(safePosition, code, languages)
            }
        }
    }
}
