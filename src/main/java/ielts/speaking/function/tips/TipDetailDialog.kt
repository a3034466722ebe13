/*
 * Bottom sheet that shows one tip's title and description with a banner ad, and lets the user
 * share the text or copy it and open the translate screen. The tip travels as a Serializable in
 * the fragment arguments under "TIPS", written by newInstance and read back in onViewCreated.
 */
package ielts.speaking.function.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import ielts.speaking.ViewIds.Ids
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.common.customview.ThemedBottomSheetFragment
import ielts.speaking.core.AppUtils
import ielts.speaking.model.Tips
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity
import android.content.Intent

class TipDetailDialog : ThemedBottomSheetFragment() {

    companion object {
        /**
         * Arguments are used rather than a constructor parameter because the framework recreates
         * fragments with the no-argument constructor and restores only the arguments bundle.
         */
        fun newInstance(tip: Tips): TipDetailDialog {
            val f = TipDetailDialog()
            val bundle = Bundle()
            bundle.putSerializable("TIPS", tip)
            f.arguments = bundle
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_detail_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppUtils.loadBannerAd(requireActivity(), requireView().findViewById<AdView>(Ids.adView))

        // The cast is not null-safe, so the dialog must be built through newInstance or it throws
        // here.
        val tip = arguments?.getSerializable("TIPS") as Tips

        val tvTitle = requireView().findViewById<CustomTextView>(Ids.tvTitle)
        tvTitle.setText(tip.title)

        val tvTip = requireView().findViewById<CustomTextView>(Ids.tvContent)
        tvTip.setText(tip.description)

        requireView().findViewById<CustomTextView>(Ids.tvContent).setTextIsSelectable(true);

        requireView().findViewById<CustomTextView>(Ids.tvTranslate).setOnClickListener {
            // Title and description are joined with a newline and put on the clipboard before
            // TranslateActivity opens, so the text can be pasted there.
            AppUtils.copyToClipboard(
                requireActivity(),
                tvTitle.text.toString() + "\n" + tvTip.text.toString()
            )
            startActivity(Intent(activity, TranslateActivity::class.java))
        }

        requireView().findViewById<CustomTextView>(Ids.tvShare).setOnClickListener {
            val copy = tvTitle.text.toString() + "\n" + tvTip.text.toString()
            AppUtils.shareText(requireActivity(), copy)
        }
    }
}
