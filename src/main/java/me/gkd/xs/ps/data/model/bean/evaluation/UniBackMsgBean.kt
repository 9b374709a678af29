/*
 * Wraps one required msg field with no default, so every construction must supply it.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

data class UniBackMsgBean(
    var msg: Msg
)
