/*
 * Shows a fixed list of intro pages, one inflated item_viewpager view per entry, with
 * IntroPageViewHolder filling each page from its IntroPageData and the hosting activity.
 */
package com.dorridex.infinity.ui.intro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.IntroPageData

class IntroPagerAdapter(
    private val list: List<IntroPageData>,
    private val activity: IntroPageActivity
) : RecyclerView.Adapter<IntroPageViewHolder>() {

    override fun onBindViewHolder(holder: IntroPageViewHolder, position: Int) {
        holder.bindPage(list[position], activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroPageViewHolder {
        // Both -1 values are MATCH_PARENT, so each page fills the parent in width and height,
        // replacing the params set by inflation.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_viewpager, parent, false)
            .apply { layoutParams = ConstraintLayout.LayoutParams(-1, -1) }
        return IntroPageViewHolder(view)
    }

    override fun getItemCount(): Int = list.size
}
