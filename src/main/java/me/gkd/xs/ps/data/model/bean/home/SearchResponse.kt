package me.gkd.xs.ps.data.model.bean.home

import java.util.ArrayList

/**
 * Both lists default to empty, so an instance built without results holds empty lists, not null.
 */
data class SearchResponse(
        var ConsultInfo: ArrayList<ConsultInfoBean> = ArrayList(),
        var PaperInfo: ArrayList<PaperInfoBean> = ArrayList()
) {
    /**
     * Every field has a default, so Kotlin also generates a no-argument constructor.
     */
    data class ConsultInfoBean(
            var ConsultType: String = "",
            var FinishTime: String = "",
            var RealName: String = "",
            var SchedulDate: String = "",
            var StartTime: String = "",
            var Status: String = "",
            var UserID: String = "",
            var ZHeadPhotoURL: String = ""
    )

    data class PaperInfoBean(
            var LineNumber: Int = 0,
            var PaperCode: String = "",
            var PaperContentURL: String = "",
            var PaperCoverURL: String = "",
            var PaperName: String = "",
            var PaperRecommend: String = "",
            var SourceNo: String = "",
            var TestNum: Int = 0
    )

    /**
     * Carries only the search text, empty by default.
     */
    data class Request(
            var SearchInfo: String = ""
    )
}
