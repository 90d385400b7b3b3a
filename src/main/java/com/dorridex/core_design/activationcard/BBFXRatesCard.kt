/*
 * Builds a Material card that shows FX rates and switches between rates, empty, error and loading
 * views. Construction inflates the layout, sets the corner radius and elevation, then copies
 * optional XML strings and drawables into child views through the text properties. Callers switch
 * states with setFXEmpty, setErrorState and setDataLoading, which toggle constraint Groups. The
 * first two both write fxRatesGroup, so the order of calls decides whether the rates show. Click
 * listeners and the rates RecyclerView are reached through the set and get methods.
 */
package com.dorridex.core_design.activationcard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.dorridex.core_design.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.setTextOrHide
import com.dorridex.core_design.shimmer.ShimmerLayout

/**
 * Card that shows FX rates, with loading, empty and error states.
 */
class BBFXRatesCard @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.materialCardViewStyle,
    @StyleRes defStyleRes: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * These flags record the last value passed to the matching state setter, while the setters
     * themselves change the views.
     */
    private var dataLoading = false
    private var errorState = false
    private var fxEmpty = true

    init {
        // Inflating with attachToRoot true adds the children to this card, and it must run before
        // any findViewById below, since the attribute handling writes into those children.
        LayoutInflater.from(context).inflate(R.layout.bb_fx_rates_card, this, true)
        radius = resources.getDimension(R.dimen.bb_fx_rates_card_croner_radius)
        elevation = resources.getDimension(R.dimen.cd_shadow_y_offset)

        // Values resolve from the XML attributes and then the default style attribute.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.BBFXRatesCard, defStyleAttr, defStyleRes)

        // Each string is applied only when present, so a missing attribute keeps the text set in
        // the layout.
        attributes.getString(R.styleable.BBFXRatesCard_emptyTitle)?.let { title -> emptyTitle = title }
        attributes.getString(R.styleable.BBFXRatesCard_emptyDescription)?.let { description -> emptyDescription = description }
        attributes.getString(R.styleable.BBFXRatesCard_errorTitle)?.let { title -> errorTitle = title }
        attributes.getString(R.styleable.BBFXRatesCard_errorDescription)?.let { description -> errorDescription = description }
        attributes.getString(R.styleable.BBFXRatesCard_title)?.let { title -> title.also { this.title = it } }
        attributes.getString(R.styleable.BBFXRatesCard_updateNote)?.let { lastUpdated -> updateNote = lastUpdated }
        attributes.getString(R.styleable.BBFXRatesCard_buttonText)?.let { buttonText -> this.buttonText = buttonText }
        attributes.getString(R.styleable.BBFXRatesCard_storiesText)?.let { storiesText -> this.storiesText = storiesText }
        attributes.getString(R.styleable.BBFXRatesCard_reloadFXRates)?.let { reloadText -> this.reloadText = reloadText }

        // Drawables follow the same rule: a null icon leaves the layout's image in place.
        val emptySetupIcon: Drawable? = attributes.getDrawable(R.styleable.BBFXRatesCard_emptyIcon)
        emptySetupIcon?.let {
            this.findViewById<ImageView>(R.id.emptyFXRatesIcon).setImageDrawable(it)
        }

        val fxEditIcon: Drawable? = attributes.getDrawable(R.styleable.BBFXRatesCard_fxRatesEditButtonIcon)
        fxEditIcon?.let {
            this.findViewById<ImageButton>(R.id.fxListEditButton).setImageDrawable(it)
        }

        val errorIcon: Drawable? = attributes.getDrawable(R.styleable.BBFXRatesCard_errorIcon)
        errorIcon?.let {
            this.findViewById<ImageView>(R.id.errorFXRatesIcon).setImageDrawable(it)
        }

        // Recycling hands the TypedArray back, so it must not be read after this line.
        attributes.recycle()
    }

    /**
     * These properties have no backing field: each get and set goes through findViewById on a
     * child, so the values live only in the views.
     */
    var title: CharSequence?
        get() = this.findViewById<TextView>(R.id.fxTitle).text
        set(value) {
            this.findViewById<TextView>(R.id.fxTitle).text = value
        }

    var updateNote: CharSequence?
        get() = this.findViewById<TextView>(R.id.fxUpdateNote).text
        set(value) {
            this.findViewById<TextView>(R.id.fxUpdateNote).text = value
        }

    var emptyTitle: CharSequence?
        get() = this.findViewById<TextView>(R.id.emptyFXRatesTitle).text
        set(value) {
            this.findViewById<TextView>(R.id.emptyFXRatesTitle).text = value
        }

    var emptyDescription: CharSequence?
        get() = this.findViewById<TextView>(R.id.emptyFXRatesDescription).text
        set(value) {
            this.findViewById<TextView>(R.id.emptyFXRatesDescription).text = value
        }

    var errorTitle: CharSequence?
        get() = this.findViewById<TextView>(R.id.errorFXRatesTitle).text
        set(value) {
            this.findViewById<TextView>(R.id.errorFXRatesTitle).text = value
        }

    var errorDescription: CharSequence?
        get() = this.findViewById<TextView>(R.id.errorFXRatesDescription).text
        set(value) {
            this.findViewById<TextView>(R.id.errorFXRatesDescription).text = value
        }

    var storiesText: CharSequence?
        get() = this.findViewById<TextView>(R.id.fxStories).text
        set(value) {
            this.findViewById<TextView>(R.id.fxStories).text = value
        }

    var reloadText: CharSequence?
        get() = this.findViewById<TextView>(R.id.fxReloadTextView).text
        set(value) {
            this.findViewById<TextView>(R.id.fxReloadTextView).text = value
        }

    /**
     * Reads return the button text converted to a String, while writes go through setTextOrHide on
     * the button.
     */
    var buttonText: CharSequence?
        get() = this.findViewById<CdButton>(R.id.fxRatesSetupButton).text.toString()
        set(value) {
            this.findViewById<CdButton>(R.id.fxRatesSetupButton).setTextOrHide(value)
        }

    private fun setFxList(fxList: RecyclerView) {}
    /**
     * Callers set the adapter on the returned view, because the card itself never fills the list.
     */
    fun getFxList(): RecyclerView = this.findViewById<RecyclerView>(R.id.fxRatesRecyclerView)

    /**
     * Each listener setter attaches to one child view: the stories text, the edit button, the
     * reload text and the setup button.
     */
    fun setViewStories(clickListener: View.OnClickListener) {
        this.findViewById<TextView>(R.id.fxStories).setOnClickListener(clickListener)
    }

    fun setEditFXList(clickListener: View.OnClickListener) {
        this.findViewById<ImageButton>(R.id.fxListEditButton).setOnClickListener(clickListener)
    }

    fun setFXRatesReloadClickListener(clickListener: View.OnClickListener) {
        this.findViewById<TextView>(R.id.fxReloadTextView).setOnClickListener(clickListener)
    }

    fun setFxRatesSetupButton(clickListener: View.OnClickListener) {
        this.findViewById<CdButton>(R.id.fxRatesSetupButton).setOnClickListener(clickListener)
    }

    /**
     * The next three setters change only the empty-state icon, replacing any icon taken from the
     * emptyIcon attribute.
     */
    fun setIconBitmap(iconBitmap: Bitmap) {
        this.findViewById<ImageView>(R.id.emptyFXRatesIcon).setImageBitmap(iconBitmap)
    }

    fun setIconDrawable(iconDrawable: Drawable) {
        this.findViewById<ImageView>(R.id.emptyFXRatesIcon).setImageDrawable(iconDrawable)
    }

    fun setIconResource(@DrawableRes resId: Int) {
        this.findViewById<ImageView>(R.id.emptyFXRatesIcon).setImageResource(resId)
    }

    /**
     * When true, the empty group is shown and the rates group is hidden. When false, the empty
     * group is hidden and the rates group is shown.
     */
    fun setFXEmpty(isFXEmpty: Boolean) {
        val emptyGroup = this.findViewById<Group>(R.id.emptyFXRatesGroup)
        when (isFXEmpty) {
            true -> {
                emptyGroup.visibility = View.VISIBLE
                this.findViewById<Group>(R.id.fxRatesGroup).visibility = View.GONE
            }
            false -> {
                emptyGroup.visibility = View.GONE
                this.findViewById<Group>(R.id.fxRatesGroup).visibility = View.VISIBLE
            }
        }
        this.fxEmpty = isFXEmpty
    }

    /**
     * Turning the error on hides the rates group, but turning it off only hides the error group,
     * so setFXEmpty(false) must be called afterwards to show the rates again.
     */
    fun setErrorState(isError: Boolean) {
        this.errorState = isError
        if (isError) {
            this.findViewById<Group>(R.id.fxRatesErrorGroup).visibility = View.VISIBLE
            this.findViewById<Group>(R.id.fxRatesGroup).visibility = View.GONE
        } else {
            this.findViewById<Group>(R.id.fxRatesErrorGroup).visibility = View.GONE
        }
    }

    /**
     * Stopping hides loadingStateGroup and the shimmer view, and stops the shimmer.
     */
    fun setDataLoading(isLoading: Boolean) {
        this.dataLoading = isLoading
        // Starting does not reset the shimmer view's own visibility, which the stop branch sets to
        // INVISIBLE.
        if (isLoading) {
            this.findViewById<Group>(R.id.loadingStateGroup).visibility = View.VISIBLE
            this.findViewById<ShimmerLayout>(R.id.fxRatesLoadingCard).startShimmer()
        } else {
            this.findViewById<Group>(R.id.loadingStateGroup).visibility = View.GONE
            // The shimmer view is hidden as INVISIBLE rather than GONE, so it still takes up
            // layout space.
            this.findViewById<ShimmerLayout>(R.id.fxRatesLoadingCard).visibility = View.INVISIBLE
            this.findViewById<ShimmerLayout>(R.id.fxRatesLoadingCard).stopShimmer()
        }
    }
}
