/*
 * Base fragment that inflates the layout id passed to its constructor, then hands control to the
 * subclass through initViews once the view exists. onCreate creates preference access, which needs
 * an attached activity. An id-to-view map is cleared in onDestroyView so views from a destroyed
 * hierarchy are not returned. Collected Rx subscriptions are disposed in onDestroy.
 */
package ielts.speaking.common.baseclass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable

import ielts.speaking.core.AppLog
import ielts.speaking.core.AppPreferences

abstract class BaseFragment(@LayoutRes var layoutId: Int) : Fragment() {
    var TAG = javaClass.simpleName
    private var viewCache: HashMap<Int, View>? = null
    lateinit var mySharePreference: AppPreferences

    open fun clearViewCache() {
        viewCache?.clear()
    }

    abstract fun initViews(savedInstanceState: Bundle?)

    open fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }
        // Searches the current root view. Before onCreateView or after onDestroyView, view is
        // null, so the method returns null and caches nothing.
        return cache[id] ?: view?.findViewById<View>(id)?.also {
            cache[id] = it
        }

    }
    fun getResString(id: Int): String {
        return getString(id)
    }

    /**
     * Disposed once in onDestroy. After that, a CompositeDisposable disposes anything added to it
     * immediately.
     */
    protected val disposables: CompositeDisposable = CompositeDisposable()



    private fun inflateLayout(inflater: LayoutInflater?, resLayout: Int, container: ViewGroup?): View {
        return inflater!!.inflate(resLayout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mySharePreference= AppPreferences(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateLayout(inflater, layoutId, container)
    }

    override fun onDestroy() {
        disposables.dispose()
        AppLog.logTagged("onDestroy ", TAG)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onResume() {
        AppLog.logTagged("onResume", TAG)
        super.onResume()
    }

    override fun onStop() {
        AppLog.logTagged("onStop ", TAG)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
    }
}
