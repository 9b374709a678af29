package me.gkd.xs.ps.data.model.bean

/**
 * 培训信息
 * @property eventRegisterKey String
 * @property preSignTime String
 * @property trainAddress String
 * @property trainCover String
 * @property trainEndTime String
 * @property trainIntroduction String
 * @property trainMethod String
 * @property trainName String
 * @property trainStartTime String
 */
data class TrainInfoVo(
    var eventRegisterKey:String="",
    var preSignTime: String = "",
    var trainAddress: String = "",
    var trainCover: String = "",
    var trainEndTime: String = "",
    var trainIntroduction: String = "",
    var trainMethod: String = "",
    var trainName: String = "",
    var trainStartTime: String = "",
)
