/*
 * Backs a ViewPager with a fixed list of fragments; titles is indexed in parallel, so it needs at
 * least as many entries as fragments. Only the shown page is resumed, per the behavior flag.
 */
package library.common.framework.ui.adapter.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** One page per fragment; page titles are the titles' strings. */
class FragmentAdapter<T>(
    fm: FragmentManager,
    private val fragments: MutableList<Fragment>,
    private val titles: MutableList<T>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = fragments.size
    override fun getItem(position: Int) = fragments[position]
    override fun getPageTitle(position: Int): CharSequence = titles[position].toString()
}
