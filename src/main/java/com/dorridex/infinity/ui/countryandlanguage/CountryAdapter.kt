/*
 * Shows a fixed list of Country items in a RecyclerView, one row per item inflated from
 * item_country_selection and filled by CountryViewHolder.bind. Each row gets a capitalised name, a
 * flag loaded through the shared Glide RequestManager, and a selected or unselected look taken
 * from Country.isSelected. A tap reports only the row's position to onCountryClicked, so the
 * caller maps it back to its own list.
 */
package com.dorridex.infinity.ui.countryandlanguage

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.Country

import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class CountryAdapter(
    private val glideRequestManager: RequestManager,
    private val countryList: List<Country>,
    val onCountryClicked: (Int) -> Unit
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    override fun onBindViewHolder(viewHolder: CountryViewHolder, position: Int) {
        viewHolder.bind(countryList[position], glideRequestManager)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_country_selection, parent, false)
        )
    }

    override fun getItemCount(): Int = countryList.size

    /**
     * Declared inner so the click listener can reach the adapter's onCountryClicked.
     */
    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameText = view.findViewById<TextView>(R.id.tvCountryName)
        private val root: ViewGroup = view.findViewById<ConstraintLayout>(R.id.root)
        private val context = view.context

        fun bind(data: Country, glideRequestManager: RequestManager) {
            // Upper-cases only the first character, e.g. "singapore" becomes "Singapore". An empty
            // name stays empty.
            nameText.text = data.name.take(1).uppercase(Locale.ROOT) + data.name.drop(1)

            // Matching is case-insensitive: code "SG" becomes "sg" and loads flag_sg. Any other
            // code clears the pending Glide request and blanks the image, so a recycled row does
            // not keep the previous country's flag.
            when(data.code.lowercase(Locale.ROOT)) {
                "my" -> glideRequestManager.load(R.drawable.flag_my).into(root.findViewById<ImageView>(R.id.imgCountry))
                "sg" -> glideRequestManager.load(R.drawable.flag_sg).into(root.findViewById<ImageView>(R.id.imgCountry))
                "vn" -> glideRequestManager.load(R.drawable.flag_vn).into(root.findViewById<ImageView>(R.id.imgCountry))
                else -> root.findViewById<ImageView>(R.id.imgCountry).let { glideRequestManager.clear(it); it.setImageDrawable(null) }
            }

            // Unselected rows use the dimmer bb_white_70 and selected rows use full bb_white.
            // selectedBg below is shown only for the selected row.
            nameText.setTextColor(ResourcesCompat.getColor(context.resources,
                if (!data.isSelected) R.color.bb_white_70 else R.color.bb_white, null)
            )

            root.findViewById<ImageView>(R.id.selectedBg).visibility =
                if (!data.isSelected) View.GONE else View.VISIBLE

            // adapterPosition is read when the tap happens rather than at bind time, so it
            // reflects the row's current place in the adapter.
            root.setOnClickListener {
                onCountryClicked(adapterPosition)
            }

        }
    }
}
