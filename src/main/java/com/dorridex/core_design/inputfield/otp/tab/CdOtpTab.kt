/*
 * Tab view that inflates a radio-button tab bar and a container, and routes any other child views
 * into that container if they are CdOtpInputField instances. The first such field becomes the left
 * content and later ones the right content. Setting selectedTab, whether from the layout
 * attribute, from code or from a radio check, checks the matching button and shows one field while
 * hiding the other. When the user checks a button, tabListener receives the chosen tab and that
 * button's title. The titles have no backing field and live only on the radio buttons.
 */
package com.dorridex.core_design.inputfield.otp.tab

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dorridex.core_design.R
import com.dorridex.core_design.inputfield.otp.CdOtpInputField
import com.dorridex.core_design.inputfield.otp.OnTabTextSelectedListener

class CdOtpTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var leftContent: CdOtpInputField? = null
    /**
     * Each field added after the first replaces this reference, although every field is still
     * added to the container.
     */
    private var rightContent: CdOtpInputField? = null

    private var selectorResId: Int = R.color.cd_tab_selector

    /**
     * The setter reapplies the radio check and field visibility on every assignment, even when the
     * value is unchanged.
     */
    var selectedTab: TabSelection = TabSelection.LEFT
        set(value) {
            field = value
            when (field) {
                TabSelection.LEFT -> showLeftTab()
                TabSelection.RIGHT -> showRightTab()
            }
        }

    init {
        // Inflating with attachToRoot passes the inflated views through the overridden addView, so
        // this must run before any findViewById below.
        LayoutInflater.from(context).inflate(R.layout.cd_otp_tab_view, this, true)
        background = resources.getDrawable(R.drawable.cd_otp_curved_bg, null)
        // The left tab is checked before the attributes are read, so it is the starting choice
        // when no attribute is given.
        findViewById<RadioButton>(R.id.leftTab).isChecked = true
        orientation = VERTICAL

        // read custom attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CdOtpTab)
        typedArray.getString(R.styleable.CdOtpTab_leftTabTitle)?.let { leftTabTitle = it }
        typedArray.getString(R.styleable.CdOtpTab_rightTabTitle)?.let { rightTabTitle = it }
        // An attribute value of 0, or a missing attribute, means LEFT, and any other value means
        // RIGHT. The checked-change listener is attached only after this point, so this first
        // selection never calls handleTabChecked, tabListener or the typeface update.
        selectedTab =
            if (typedArray.getInt(R.styleable.CdOtpTab_selectedTab, 0) == 0) TabSelection.LEFT
            else TabSelection.RIGHT
        typedArray.recycle()

        findViewById<RadioGroup>(R.id.tabView).setOnCheckedChangeListener { _, checkedId ->
            handleTabChecked(checkedId)
        }
    }

    private fun addInputField(view: View?) {
        // Any child that is not a CdOtpInputField is dropped and never added to the layout.
        if (view !is CdOtpInputField)
            return
        if (leftContent == null) {
            leftContent = view
        } else {
            rightContent = view
        }
        findViewById<FrameLayout>(R.id.container).addView(view)

        // childCount counts this layout's direct children, such as tabView and container, not the
        // fields inside the container. Reapplying the selection gives the new field the right
        // visibility; for example, with RIGHT selected the first field is hidden as soon as it is
        // added.
        if (childCount >= 2) {
            when (selectedTab) {
                TabSelection.LEFT -> showLeftTab()
                TabSelection.RIGHT -> showRightTab()
            }
        }
    }

    var tabListener: OnTabTextSelectedListener? = null

    private fun handleTabChecked(checkedId: Int) {
        // Any checked id other than the left button's id counts as RIGHT. Assigning selectedTab
        // here also runs showLeftTab or showRightTab, and the selected title is shown in bold.
        selectedTab = if (checkedId == findViewById<RadioButton>(R.id.leftTab).id) {
            findViewById<RadioButton>(R.id.leftTab).typeface = Typeface.DEFAULT_BOLD
            findViewById<RadioButton>(R.id.rightTab).typeface = Typeface.DEFAULT
            TabSelection.LEFT
        } else {
            findViewById<RadioButton>(R.id.leftTab).typeface = Typeface.DEFAULT
            findViewById<RadioButton>(R.id.rightTab).typeface = Typeface.DEFAULT_BOLD
            TabSelection.RIGHT
        }
        // The listener gets the title text of the button that was just checked.
        tabListener?.onTabTextSelected(
            selectedTab,
            if (selectedTab == TabSelection.LEFT)
                findViewById<RadioButton>(R.id.leftTab).text
            else
                findViewById<RadioButton>(R.id.rightTab).text
        )

    }

    private fun showLeftTab() {
        findViewById<RadioButton>(R.id.leftTab).isChecked = true
        leftContent?.visibility = VISIBLE
        rightContent?.visibility = GONE
    }

    private fun showRightTab() {
        findViewById<RadioButton>(R.id.rightTab).isChecked = true
        leftContent?.visibility = GONE
        rightContent?.visibility = VISIBLE
    }

    // The layout's own views are added normally; any other child goes into the container.
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child?.id == R.id.tabView || child?.id == R.id.container) {
            super.addView(child, index, params)
        } else {
            addInputField(child)
        }
    }

    var hideTabs: Boolean = false
        set(value) {
            field = value
            // Only the tab bar is hidden; the input fields keep whatever visibility the current
            // selection gave them.
            findViewById<RadioGroup>(R.id.tabView).visibility = if (field) GONE else VISIBLE
        }

    var leftTabTitle: CharSequence?
        get() = findViewById<RadioButton>(R.id.leftTab).text
        set(value) {
            findViewById<RadioButton>(R.id.leftTab).text = value
        }
    var rightTabTitle: CharSequence?
        get() = findViewById<RadioButton>(R.id.rightTab).text
        set(value) {
            findViewById<RadioButton>(R.id.rightTab).text = value
        }
}
