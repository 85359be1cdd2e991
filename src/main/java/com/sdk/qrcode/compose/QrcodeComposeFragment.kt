/*
 * Builds a fragment whose view is a ComposeView embedding the classic scan layout through
 * AndroidView. The factory inflates CaptureLayoutBinding and keeps only its root, so no binding
 * reference is left here for wiring a CaptureManager or click handlers.
 */
package com.sdk.qrcode.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.p1_2
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import databinding.CaptureLayoutBinding

class QrcodeComposeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(p1_2.a)
        setContent {
            AndroidView(
                factory = { CaptureLayoutBinding.inflate(LayoutInflater.from(context)).root }
            )
        }
    }


}
