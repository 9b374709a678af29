/*
 * Single-field holder for a name, which is empty by default.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class HuoDong(var name: String = "")
