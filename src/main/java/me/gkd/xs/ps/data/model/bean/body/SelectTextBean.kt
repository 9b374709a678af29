package me.gkd.xs.ps.data.model.bean.body

/**
 * All properties have defaults, so Kotlin also generates a no-argument constructor.
 */
data class SelectTextBean(
    var Text : String = "",
    var IsSelect : Boolean = false,
)
