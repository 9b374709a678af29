package me.gkd.xs.ps.data.model.bean.circle

import java.util.ArrayList

/**
 *Desc:圈子列表响应
 **/
data class CircleCircleResponse(
    var mineCircle: ArrayList<CircleListBean>,
    var officialCircle: ArrayList<CircleListBean>,
    var famousCircle: ArrayList<CircleListBean>
)
