package ielts.speaking.core

import com.google.android.gms.ads.AdRequest

object AdKeywords {
    // The request that every full-screen ad load passes.
    val defaultKeywords: AdRequest
        get() = AdRequest.Builder().build()
}
