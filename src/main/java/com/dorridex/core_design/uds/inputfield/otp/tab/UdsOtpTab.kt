/*
 * A vertical layout with a two-tab bar above a container that holds up to two UdsOtpInputField
 * views, showing the field that belongs to the checked tab. Inflating the binding adds the tab bar
 * and the container straight to the layout. Any input field added later, from XML or code, goes
 * into the container. The first of them becomes the left field and later ones the right.
 * selectedTab is the single switch: it checks the matching tab and toggles field visibility. A
 * user tapping a tab goes through selectTabById, which sets selectedTab and reports the side and
 * the tab's title to tabListener.
 */
package com.dorridex.core_design.uds.inputfield.otp.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dorridex.core_design.R
import com.dorridex.core_design.binding.OtpTabViewBinding
import com.dorridex.core_design.inputfield.otp.OnTabTextChangedListener
import com.dorridex.core_design.theme.ThemeColors
import com.dorridex.core_design.uds.inputfield.otp.UdsOtpInputField

class UdsOtpTab : LinearLayout {

    private val binding = OtpTabViewBinding.inflate(LayoutInflater.from(context), this)

    var leftTabTitle: CharSequence?
        get() = binding.leftTab.text
        set(value) {
            binding.leftTab.text = value
        }
    var rightTabTitle: CharSequence?
        get() = binding.rightTab.text
        set(value) {
            binding.rightTab.text = value
        }
    var tabListener: OnTabTextChangedListener? = null
    /**
     * The setter re-applies the tab check and visibility even when the value is unchanged.
     */
    var selectedTab: TabSide = TabSide.LEFT
        set(value) {
            field = value
            when (value) {
                TabSide.LEFT -> showLeftField()
                TabSide.RIGHT -> showRightField()
            }
        }

    private var leftField: UdsOtpInputField? = null
    private var rightField: UdsOtpInputField? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Matches the default selectedTab of LEFT, so the left tab is checked before any XML
        // attribute is read.
        binding.leftTab.isChecked = true
        orientation = VERTICAL
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.UdsOtpTab)
        typedArray.getString(R.styleable.UdsOtpTab_udsLeftTabTitle)?.let {
            leftTabTitle = it
        }
        typedArray.getString(R.styleable.UdsOtpTab_udsRightTabTitle)?.let {
            rightTabTitle = it
        }
        // A missing udsSelectedTab attribute reads as 0, meaning LEFT; any other integer selects
        // RIGHT.
        selectedTab = if (typedArray.getInt(
                R.styleable.UdsOtpTab_udsSelectedTab, 0
            ) == 0
        ) TabSide.LEFT else TabSide.RIGHT
        typedArray.recycle()

        // Installed only after the initial selection, so applying the XML value does not reach
        // selectTabById or the listener.
        binding.tabView.setOnCheckedChangeListener { _, checkedId ->
            selectTabById(checkedId)
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The inflated tab bar and container keep their normal place in this layout. Every other
        // child goes to addField, which drops any view that is not a UdsOtpInputField.
        if (child?.id != R.id.tabView && child?.id != R.id.container) {
            addField(child)
        } else {
            super.addView(child, index, params)
        }
    }

    private fun addField(view: View?) {
        if (view !is UdsOtpInputField) {
            return
        }
        (view).setBackgroundColor(ThemeColors.resolveColor(context, R.attr.fillSecondaryPressed))
        // The first field stored becomes the left one; each later field is stored as the right
        // one.
        if (leftField == null) {
            leftField = view
        } else {
            rightField = view
        }
        binding.container.addView(view)

        // Re-applies the current side so a newly added field gets the correct visibility, for
        // example hiding a right field while LEFT is selected.
        if (childCount >= 2) {
            when (selectedTab) {
                TabSide.LEFT -> showLeftField()
                TabSide.RIGHT -> showRightField()
            }
        }
    }

    private fun selectTabById(id: Int) {
        val tabText: CharSequence
        // Any checked id other than the left tab's is treated as the right tab.
        if (id == binding.leftTab.id) {
            selectedTab = TabSide.LEFT
            tabText = binding.leftTab.text
        } else {
            selectedTab = TabSide.RIGHT
            tabText = binding.rightTab.text
        }
        // Runs after selectedTab has changed, so the listener gets the new side together with that
        // tab's current title.
        tabListener?.onTabTextChanged(selectedTab, tabText)
    }

    private fun showLeftField() {
        binding.leftTab.isChecked = true
        leftField?.visibility = View.VISIBLE
        rightField?.visibility = View.GONE
    }

    private fun showRightField() {
        binding.rightTab.isChecked = true
        leftField?.visibility = View.GONE
        rightField?.visibility = View.VISIBLE
    }

}
