/*
 * Base bottom sheet fragment whose dialog is built by hand with the theme returned by getTheme.
 */
package ielts.speaking.common.customview

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ielts.speaking.pros.R

/**
 * Common base BottomSheetDialogFragment that gives every bottom sheet the same theme
 */
open class ThemedBottomSheetFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * Passing theme reads getTheme, so a subclass that overrides getTheme changes the dialog's
     * theme too.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }
}
