/*
 * Extension helpers for routine view setup: a toolbar title with a back action, a ViewPager2
 * filled with a fixed list of fragments, and Glide image loading with a default image. Each helper
 * also has a plain top-level twin for Java callers. The two pager variants differ only in the
 * FragmentManager and Lifecycle they hand to setPages.
 */
package me.gkd.xs.ps.app.ext

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import me.gkd.xs.ps.app.util.GlideUtil

/**
 * Shows [title] on the toolbar; its navigation (back) button runs [onBack].
 */
fun Toolbar.setupToolbar(title: String, onBack: () -> Unit = {}): Toolbar {
    this.title = title
    setNavigationOnClickListener { onBack() }
    return this
}

/**
 * The JVM name keeps this twin from clashing with the extension above, which compiles to a static
 * method with the same parameters.
 */
@JvmName("setupToolbarOf")
fun setupToolbar(toolbar: Toolbar, title: String = "", onBack: () -> Unit = {}) = toolbar.setupToolbar(title, onBack)

/**
 * Shows [fragments] as the pages of this ViewPager2; [isUserInputEnabled] false turns off swiping.
 */
fun ViewPager2.setupFragments(activity: FragmentActivity, fragments: List<Fragment>, isUserInputEnabled: Boolean = true) =
    setPages(activity.supportFragmentManager, activity.lifecycle, fragments, isUserInputEnabled)

/**
 * Inside a fragment, the pages go to its childFragmentManager and follow its lifecycle, so they
 * are nested in that fragment rather than in the activity.
 */
fun ViewPager2.setupFragments(fragment: Fragment, fragments: List<Fragment>, isUserInputEnabled: Boolean = true) =
    setPages(fragment.childFragmentManager, fragment.lifecycle, fragments, isUserInputEnabled)

@JvmName("setupFragmentsOf")
fun setupFragments(viewPager: ViewPager2, activity: FragmentActivity, fragments: List<Fragment>, isUserInputEnabled: Boolean = true) =
    viewPager.setupFragments(activity, fragments, isUserInputEnabled)

private fun ViewPager2.setPages(
    manager: FragmentManager, lifecycle: Lifecycle, fragments: List<Fragment>, isUserInputEnabled: Boolean
): ViewPager2 {
    this.isUserInputEnabled = isUserInputEnabled
    // The adapter reads the list on each call, so the list's current size is the page count, and a
    // position always returns the same fragment instance from the list.
    adapter = object : FragmentStateAdapter(manager, lifecycle) {
        override fun getItemCount() = fragments.size
        override fun createFragment(position: Int) = fragments[position]
    }
    return this
}

/**
 * Loads a url, file path or drawable id into this view; the default image shows when it fails.
 */
fun ImageView.loadImage(context: Context, source: Any?) = GlideUtil.loadWithDefault(context, source, this)

@JvmName("loadImageOf")
fun loadImage(imageView: ImageView, context: Context, source: Any?) = imageView.loadImage(context, source)
