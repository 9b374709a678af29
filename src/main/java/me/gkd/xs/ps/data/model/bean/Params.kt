/*
 * Wraps a single string field s, which is empty by default.
 */
package me.gkd.xs.ps.data.model.bean

data class Params(var s: String = "")
