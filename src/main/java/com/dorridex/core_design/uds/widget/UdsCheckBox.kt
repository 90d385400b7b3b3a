/*
 * Combines a check box with a list select input in one horizontal row, and forwards text,
 * description and accessibility properties to the inner views. The appearance property and the
 * enabled state together choose the box's drawable: setEnabled swaps it, setItemChecked refreshes
 * it while disabled, and changing the appearance reapplies the enabled state. Init reads the XML
 * attributes, then wires a click on the whole row to toggle the box. Each checked change, whether
 * from a click or a setItemChecked call, is forwarded to a PinSelectionListener. Children that are
 * not part of the inflated layout are placed in the bottom section.
 */
package com.dorridex.core_design.uds.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.dorridex.core_design.DesignDimens
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.R
import com.dorridex.core_design.binding.UdsCheckBoxBinding
import com.dorridex.core_design.setImageBitmapOrHide
import com.dorridex.core_design.setImageDrawableOrHide
import com.dorridex.core_design.setImageResourceOrHide
import com.dorridex.core_design.uds.list.UdsListSelectInput

/**
 * A combined **CheckBox** and **List Select Input**.
 */
class UdsCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.Widget_Uds_Checkbox
) : LinearLayout(context, attrs, defStyleAttr), PinState {

    enum class Appearance {
        DEFAULT, ON_COLOR
    }

    /**
     * Inflating with this view as the parent sends each child of the layout through the addView
     * override below.
     */
    protected val binding =
        UdsCheckBoxBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set through setOnCheckedChangeWidgetListener; while it is null, checked changes are not
     * reported.
     */
    private var checkedChangeWidgetListener: PinSelectionListener? = null
    var appearance: Appearance = Appearance.DEFAULT
        set(value) {
            field = value
            // The list select input receives the same value, so both parts draw the same variant.
            when (value) {
                Appearance.DEFAULT ->
                    binding.listSelectInput.appearance = Appearance.DEFAULT
                Appearance.ON_COLOR ->
                    binding.listSelectInput.appearance = Appearance.ON_COLOR
            }
            // When the appearance is being set, keeping the enabled state forces
            // this view to set the correct drawable on its buttons according to
            // the new appearance.
            isEnabled = isEnabled
        }

    /**
     * The title for the checkbox.
     */
    var title: CharSequence?
        get() = binding.listSelectInput.title
        set(value) {
            binding.listSelectInput.title = value
        }

    /**
     * The description for the checkbox.
     */
    var description: CharSequence?
        get() = binding.listSelectInput.description
        set(value) {
            binding.listSelectInput.description = value
        }

    /**
     * The label for this checkbox.
     */
    var label: CharSequence?
        get() = binding.listSelectInput.label
        set(value) {
            binding.listSelectInput.label = value
        }

    /**
     * Like title, description and label, the value lives only in the list select input.
     */
    var note: CharSequence?
        get() = binding.listSelectInput.note
        set(value) {
            binding.listSelectInput.note = value
        }

    /**
     * Same as [label].
     */
    @Deprecated("Please use label")
    var text: CharSequence?
        get() = binding.listSelectInput.label
        set(value) {
            // Reads and writes the same label as label, so both properties always show one value.
            binding.listSelectInput.label = value
        }

    /**
     * Whether the checkbox is checked or not.
     */
    override val isChecked: Boolean
        get() = binding.checkBox.isChecked

    /**
     * Accessibility descriptions for screen readers.
     */
    var titleContentDescription: CharSequence?
        get() = binding.listSelectInput.titleContentDescription
        set(value) {
            binding.listSelectInput.titleContentDescription = value
        }

    var descriptionContentDescription: CharSequence?
        get() = binding.listSelectInput.descriptionContentDescription
        set(value) {
            binding.listSelectInput.descriptionContentDescription = value
        }

    /**
     * The only content description kept on the check box itself rather than on the list select
     * input.
     */
    var checkBoxContentDescription: CharSequence?
        get() = binding.checkBox.contentDescription
        set(value) {
            binding.checkBox.contentDescription = value
        }

    /**
     * Matches label, and the deprecated text, through the list select input's label content
     * description.
     */
    var textContentDescription: CharSequence?
        get() = binding.listSelectInput.labelContentDescription
        set(value) {
            binding.listSelectInput.labelContentDescription = value
        }

    /**
     * Whether the checkbox itself reacts to clicks or not.
     */
    fun setCheckBoxClickable(value: Boolean) {
        binding.checkBox.isClickable = value
    }

    /**
     * Views whose id is in the list are attached directly to this layout; any other child,
     * including one with no id, goes into the bottom section, and the index then counts within
     * that section.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        val viewId = child?.id ?: View.NO_ID
        if (listOf(
                R.id.udsCheckBox,
                R.id.udsCheckBoxListSelectInput,
                R.id.udsCheckBoxEndIllustration,
                R.id.udsCheckBoxListContainer,
                R.id.udsCheckBoxBottomSection
            ).contains(viewId)
        ) {
            super.addView(child, index, params)
        } else {
            binding.bottomSection.addView(child, index, params)
        }
    }

    /**
     * Setting isChecked fires the checked-change listener from init when the value changes; while
     * the box is enabled, its drawable stays the one chosen by setEnabled.
     */
    override fun setItemChecked(value: Boolean) {
        binding.checkBox.run {
            isChecked = value

            if (!isEnabled) {
                // A disabled box shows a fixed drawable per state, so it must be swapped here to
                // match the new checked value.
                setButtonDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        if (isChecked) {
                            when (appearance) {
                                Appearance.DEFAULT -> DrawableResources.uds_ic_check_box_disabled_check
                                Appearance.ON_COLOR ->
                                    DrawableResources.uds_ic_check_box_on_color_disabled_check
                            }
                        } else {
                            when (appearance) {
                                Appearance.DEFAULT -> DrawableResources.uds_ic_check_box_disabled
                                Appearance.ON_COLOR -> DrawableResources.uds_ic_check_box_on_color_disabled
                            }
                        }

                    )
                )
            }
        }
    }

    init {
        // The property initializer does not run the setter, so this assignment is what first runs
        // setEnabled and gives the box a drawable.
        appearance = Appearance.DEFAULT

        orientation = HORIZONTAL

        binding.checkBox.run {
            // A transparent tint drawn with SRC_OVER leaves the pixels underneath unchanged, so
            // the drawables keep their own colours.
            buttonTintMode = PorterDuff.Mode.SRC_OVER
            buttonTintList =
                ContextCompat.getColorStateList(
                    context,
                    android.R.color.transparent
                )
        }

        // Defaults come from the given defStyleAttr and from the Widget_Uds_Checkbox style unless
        // another defStyleRes is passed.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.UdsCheckBox,
            defStyleAttr,
            defStyleRes
        ).apply {
            // The XML text attribute goes to the deprecated text property, which is the label.
            getString(R.styleable.UdsCheckBox_android_text)?.also { text = it }
            // Set before the listener is registered, so the initial checked state from XML is
            // never reported.
            binding.checkBox.isChecked =
                getBoolean(
                    R.styleable
                        .UdsCheckBox_android_checked,
                    false
                )

            // Comes after the checked value so that a disabled box picks the correct variant; for
            // example, checked true with enabled false in DEFAULT shows
            // uds_ic_check_box_disabled_check.
            isEnabled =
                getBoolean(
                    R.styleable.UdsCheckBox_android_enabled,
                    true
                )

            getString(R.styleable.UdsCheckBox_udscheckBoxContentDescription)?.also {
                checkBoxContentDescription = it
            }
            getString(R.styleable.UdsCheckBox_udsTextContentDescription)?.also { textContentDescription = it }
        }.also { it.recycle() }

        // Reports this wrapper, not the inner box, as the source of the change.
        binding.checkBox.setOnCheckedChangeListener { checkBoxView, isChecked ->
            checkedChangeWidgetListener?.onPinStateChanged(
                this,
                isChecked
            )
        }
        // A click anywhere on the row toggles the box, but only while the wrapper is enabled.
        setOnClickListener {
            if (isEnabled) binding.checkBox.toggle()
        }

        // Start and top padding get uds_space_xxxs, while end and bottom get 0.
        val padding = context.resources.getDimensionPixelSize(DesignDimens.uds_space_xxxs)
        setPadding(
            padding,
            context.resources.getDimensionPixelSize(DesignDimens.uds_space_xxxs),
            0,
            0
        )
    }

    /**
     * Picks the enabled check box drawable for the current appearance.
     */
    private fun getCheckDrawable(context: Context): Drawable? {
        // Only the enabled drawables are chosen here; the disabled ones are picked directly in
        // setEnabled and setItemChecked.
        val drawableId = when (appearance) {
            Appearance.DEFAULT -> DrawableResources.uds_asld_checkbox
            Appearance.ON_COLOR -> DrawableResources.uds_asld_checkbox_on_color
        }
        return AppCompatResources.getDrawable(context, drawableId)
    }

    /**
     * Updates the check box drawable to match the enabled state and the
     * current appearance.
     */
    override fun setEnabled(enabled: Boolean) {
        // The inner views change first, then the box's drawable, and the wrapper's own state is
        // updated last by super.setEnabled.
        setPartsEnabled(enabled)

        with(binding.checkBox) {
            if (enabled) {
                setEnabled(true)
                buttonDrawable = getCheckDrawable(
                    context
                )
            } else if (!enabled) {
                setEnabled(false)
                // The drawable depends on both the checked state and the appearance, for example
                // unchecked in ON_COLOR gives uds_ic_check_box_on_color_disabled.
                val drawableId =
                    if (isChecked) {
                        when (appearance) {
                            Appearance.DEFAULT -> DrawableResources.uds_ic_check_box_disabled_check
                            Appearance.ON_COLOR ->
                                DrawableResources.uds_ic_check_box_on_color_disabled_check
                        }
                    } else {
                        when (appearance) {
                            Appearance.DEFAULT -> DrawableResources.uds_ic_check_box_disabled
                            Appearance.ON_COLOR -> DrawableResources.uds_ic_check_box_on_color_disabled
                        }
                    }
                buttonDrawable = AppCompatResources.getDrawable(
                    context,
                    drawableId
                )
            }
        }
        super.setEnabled(enabled)
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    override fun setOnCheckedChangeWidgetListener(listener: PinSelectionListener?) {
        this.checkedChangeWidgetListener = listener
    }

    /**
     * Enables or disables the check box and the list select input, leaving
     * the wrapper container itself untouched.
     */
    private fun setPartsEnabled(enabled: Boolean) {
        // The end illustration and the bottom section keep their own enabled state.
        binding.checkBox.isEnabled = enabled
        binding.listSelectInput.isEnabled = enabled
    }

    /**
     * All three overloads write to the same end illustration view, so the latest call wins.
     */
    fun setEndIllustration(@DrawableRes illustration: Int) =
        binding.udsCheckBoxEndIllustration.setImageResourceOrHide(illustration)

    fun setEndIllustration(illustration: Bitmap?) =
        binding.udsCheckBoxEndIllustration.setImageBitmapOrHide(illustration)

    fun setEndIllustration(illustration: Drawable) =
        binding.udsCheckBoxEndIllustration.setImageDrawableOrHide(illustration)
}
