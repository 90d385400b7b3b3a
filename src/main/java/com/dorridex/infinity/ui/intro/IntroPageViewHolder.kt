/*
 * Fills one carousel item: sets the page text and loads the page image into the item's ImageView
 * through loadImageCenterCrop, with a placeholder.
 */
package com.dorridex.infinity.ui.intro

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.IntroPageData
import com.dorridex.infinity.helpers.loadImageCenterCrop
import com.dorridex.infinity.utils.AppConfig

class IntroPageViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    private val titleView = view.findViewById<TextView>(R.id.textViewCarouselItemView)
    private val imageView = view.findViewById<ImageView>(R.id.imageViewCarouselItemView)

    /**
     * The image URL is plain string concatenation of AppConfig.baseUrl and page.image, so
     * page.image must be a path relative to that base.
     */
    fun bindPage(page: IntroPageData, activity: IntroPageActivity) {
        titleView.text = page.text

        activity.loadImageCenterCrop(
            AppConfig.baseUrl + page.image,
            R.mipmap.login_background_placeholder,
            imageView,
            false,
            true
        )
    }
}
