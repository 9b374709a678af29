/*
 * Gives CommonTabLayout the title found at this entry's index in a shared list; both icon methods
 * return 0.
 */
package me.gkd.xs.ps.ui.fragment

import com.flyco.tablayout.listener.CustomTabEntity

class StudyTabEntry(private val tabTitles: ArrayList<String>, private val index: Int) :
    CustomTabEntity {
    override fun getTabTitle(): String {
        return tabTitles[index]
    }

    override fun getTabSelectedIcon(): Int {
        return 0
    }

    override fun getTabUnselectedIcon(): Int {
        return 0
    }
}
