/*
 * Supplies CommonTabLayout with the title at its index in a shared list, and gives 0 for both
 * icons.
 */
package me.gkd.xs.ps.ui.fragment

import com.flyco.tablayout.listener.CustomTabEntity

class CircleTabEntry(private val tabTitles: ArrayList<String>, private val index: Int) :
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
