package me.gkd.xs.util

/**
 * HORIZONTAL: divider lines run across the list, between rows.
 */
enum class DividerOrientation {
    HORIZONTAL
}
