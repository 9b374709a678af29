package me.gkd.xs.ps.data.model.bean.circle

//删除板块人员请求
data class RemoveCirclePersonRequest(
    var removeCause: String = "",//移除原因
    var circlePersonKeys: ArrayList<Int> = arrayListOf(),//板块人员key
)
