// Stand-in for the offers-wall SDK's OffersManager (not rebuilt): one instance that keeps what it is given.
package fdg.ewa.wda.os

import android.content.Context

class OffersManager private constructor() {
    var customUserId: String? = null
    var usingServerCallBack = false

    companion object {
        private val sInstance = OffersManager()
        fun getInstance(context: Context) = sInstance
    }
}
