/*
 * Shows a loading spinner. onCreateView builds the whole view in code, with no layout resource, a
 * new one each time the view is created.
 */
package com.ixsafen.android.sdk

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/**
 * A progress indicator centred on a full-size frame.
 */
internal class LoadingFragment : Fragment() {

    /**
     * The container and saved state go unused. The frame takes the layout params its container
     * assigns when it is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // WRAP_CONTENT with CENTER gravity keeps the bar at its natural size in the middle of
            // the frame.
            addView(
                ProgressBar(context),
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
}
