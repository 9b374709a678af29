/*
 * Pairs several person circle keys with one shared status value.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class QgCirclePersonRequest(
    var circlePersonKeys:ArrayList<Int> = ArrayList(),//多个个人圈key
    var status:Int=0//圈子状态
)
