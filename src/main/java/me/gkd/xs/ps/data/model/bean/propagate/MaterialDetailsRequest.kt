/*
 * Holds only a material key, typed as Int unlike the String keys elsewhere, defaulting to 0.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class MaterialDetailsRequest(
    var materialKey: Int = 0,
)
