package com.cynero.download.ui.main.home.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import downloader.video.insta.free.videodownload.R

/** Smallest home tab so the main screen builds; the home-tab work replaces it. */
class HomeTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ba, container, false)

    fun isBackHandled(): Boolean = false
}
