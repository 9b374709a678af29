package me.gkd.xs.ps.data.model.bean.evaluation

import java.io.Serializable

/**
 * 特定的测评包对应的进度bean
 */
data class PackageProgressBean(
    var Data: List<ProgressBean> = ArrayList()
) : Serializable
