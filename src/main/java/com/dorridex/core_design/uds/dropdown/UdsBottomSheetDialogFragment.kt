/*
 * Base bottom sheet dialog that places subclass content between a shared header and an optional
 * footer button, with swipe-to-hide disabled. onCreateView builds the shell, wires the header
 * close to dismiss, applies the stored button state and inserts the subclass view. After layout, a
 * posted call caps the content height using the measured header and footer heights.
 */
package com.dorridex.core_design.uds.dropdown

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorridex.core_design.R
import com.dorridex.core_design.binding.UdsBottomSheetDialogBinding
import com.dorridex.core_design.view.getScreenHeight

abstract class UdsBottomSheetDialogFragment: BottomSheetDialogFragment() {

    private lateinit var binding: UdsBottomSheetDialogBinding

    private var buttonText: CharSequence? = null

    private var buttonClickListener: (((View) -> Unit))? = null

    /**
     * True only between the dialog's show and dismiss callbacks. setButtonText checks it before
     * touching the binding.
     */
    private var isShown = false

    override fun getTheme() = R.style.Theme_Uds_BottomSheetDialog

    abstract fun getHeaderTitle(): CharSequence?

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                isShown = true
            }

            setOnDismissListener {
                isShown = false
            }

            behavior.isHideable = false // Force do not allow dismiss by swiping
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = UdsBottomSheetDialogBinding.inflate(inflater, container, false)

        binding.bottomSheetHeader.apply {
            title = getHeaderTitle()
            setOnCloseButtonClickListener { dismiss() }
        }

        binding.udsBottomSheetButton.apply {
            text = buttonText

            // With no stored listener, null is passed, which clears any click handler.
            setOnClickListener(buttonClickListener?.let {
                View.OnClickListener(it::invoke)
            })

            visibility = if (buttonText.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        binding.contentFrameLayout.addView(onCreateContentView(inflater, binding.root, savedInstanceState))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posted so that the header and footer have been measured; before layout their heights
        // read as zero.
        binding.root.post {
            adjustPeekHeight()
        }
    }

    private fun adjustPeekHeight() {
        val layout = ConstraintSet()
        layout.clone(binding.bottomSheetContainer)

        // 90% of the screen height minus header and footer
        val peekHeight = (requireActivity().getScreenHeight() * .9).toInt() - getHeaderAndFooterHeight()

        // Example: a 2000 px screen with a 100 px header and a 150 px footer gives 1800 − 250 =
        // 1550 px as the maximum content height.
        layout.constrainMaxHeight(binding.contentFrameLayout.id, peekHeight)

        layout.applyTo(binding.bottomSheetContainer)

        (dialog as BottomSheetDialog).run {
            // Doubling the content cap gives a peek height above the sheet's own height, so the
            // collapsed state shows the whole sheet.
            behavior.peekHeight = peekHeight * 2
        }
    }

    private fun getHeaderAndFooterHeight() =
        binding.bottomSheetHeader.height + binding.udsBottomSheetFooter.height

    fun setButtonText(text: CharSequence?) {
        // Before show, only the field is updated, and onCreateView applies it when the view is
        // built.
        if (isShown) {
            binding.udsBottomSheetButton.text = text

            binding.udsBottomSheetButton.visibility = if (text.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        buttonText = text
    }

    fun setCloseButtonVisible(visible: Boolean) {
        // Needs onCreateView to have run first; otherwise the lateinit binding throws.
        binding.bottomSheetHeader.showCloseButton = visible
    }

}
