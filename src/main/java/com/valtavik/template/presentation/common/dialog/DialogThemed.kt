/*
 * Fragment-hosted dialog that shows a title, a message and one or two buttons, with every text
 * handed in as a fragment argument by newInstance. onCreateView reads the texts back under the
 * same keys. While the host activity is neither finishing nor destroyed, it sets the views up on
 * the UI thread. A null second text hides that button, and each button calls the optional listener
 * before dismissing. The dialog is also marked as not cancelable.
 */
package com.valtavik.template.presentation.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valtavik.template.R
import com.valtavik.template.utils.CasinoLogger

class DialogThemed : DialogFragment() {

    companion object {

        /**
         * These keys must match the ones read in onCreateView; a null negativeText is stored as
         * null, which later hides the second button.
         */
        fun newInstance(
            title: String,
            message: String,
            positiveText: String,
            negativeText: String?
        ): DialogThemed {
            val args = Bundle()
            args.putString("title_bundle_key", title)
            args.putString("subtitle_bundle_key", message)

            args.putString("primary_button_text_bundle_key", positiveText)
            args.putString("secondary_button_text_bundle_key", negativeText)

            val fragment = DialogThemed()
            fragment.arguments = args

            return fragment
        }

        /**
         * The caller implements this and assigns it to onOptionClickListener; each method runs
         * first, and the dialog is dismissed right after.
         */
        interface OnOptionClickListener {

            fun onButtonPrimaryPressed()

            fun onButtonSecondaryPressed()
        }
    }

    /**
     * The listener is a plain field, not an argument, so a recreated instance has none until
     * onOptionClickListener is set again; clicks then only dismiss.
     */
    var onOptionClickListener: OnOptionClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_themed, container, false)

        // Calling toString on a nullable String turns a missing argument into the text "null"
        // instead of failing; the secondary text stays nullable because null is what hides its
        // button.
        val title = arguments?.getString("title_bundle_key").toString()
        val subtitle = arguments?.getString("subtitle_bundle_key").toString()

        val primaryButtonText = arguments?.getString("primary_button_text_bundle_key").toString()
        val secondaryButtonText = arguments?.getString("secondary_button_text_bundle_key")

        // An exception from the activity checks or from the setup is logged with the title, and
        // the view is still returned with whatever setup had already finished.
        try {
            // When the activity is finishing or destroyed, setup is skipped and the inflated view
            // is returned with no texts or click handlers.
            if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                requireActivity().runOnUiThread {
                    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog?.setCancelable(false)
                    dialog?.setContentView(R.layout.dialog_themed)

                    // The views are looked up in rootView, the inflated layout that this method
                    // returns, not in the content set on the dialog just above.
                    val btnPositive = rootView.findViewById<Button>(R.id.btn_dialog_primary)
                    val btnNegative = rootView.findViewById<Button>(R.id.btn_dialog_secondary)
                    val txtTitle = rootView.findViewById<TextView>(R.id.txt_dialog_title)
                    val txtSubtitle = rootView.findViewById<TextView>(R.id.txt_dialog_subtitle)

                    txtTitle.text = title
                    txtSubtitle.text = subtitle

                    btnPositive.text = primaryButtonText

                    if (secondaryButtonText == null) {
                        btnNegative.visibility = View.GONE
                    } else {
                        btnNegative.text = secondaryButtonText
                    }

                    btnPositive.setOnClickListener {
                        onOptionClickListener?.onButtonPrimaryPressed()
                        dialog?.dismiss()
                    }

                    btnNegative.setOnClickListener {
                        onOptionClickListener?.onButtonSecondaryPressed()
                        dialog?.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            CasinoLogger.e(e, "Error on displaying DialogThemed $title")
        }

        return rootView
    }
}
