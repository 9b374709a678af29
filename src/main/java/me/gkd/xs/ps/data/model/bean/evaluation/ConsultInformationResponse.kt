package me.gkd.xs.ps.data.model.bean.evaluation

/**
 * 咨询答案信息
 *
 * @property name 名字
 * @property content 内容
 */
data class ConsultInformationResponse(
    var name: String,
    var content: String,
)
