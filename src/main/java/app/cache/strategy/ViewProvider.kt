package app.cache.strategy

import android.view.View

interface ViewProvider {
    val view: View?
}
