package me.gkd.xs.ps.data.model.bean.propagate

/**
 *@description 推荐和搜索列表Bean
 */
data class RecommendAndSearchResponse(
    var allColumnNames: ArrayList<AllColumnNamesBean> = arrayListOf(),
    /**
     *@description 轮播图
     */
    var rotationChar: ArrayList<RotationCharBean> = arrayListOf(),
    var columnNamesRecommend: ArrayList<ColumnNamesRecommendBean> = arrayListOf()
)
