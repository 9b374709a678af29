/*
 * Models a search exchange: a request carrying one query string, and a response holding two lists,
 * one of consult entries and one of paper entries. Every field has a default, so each class can be
 * built with no arguments.
 */
package me.gkd.xs.ps.data.model.bean.home

import java.util.ArrayList

data class SearchResponse(
        var consultInfo: ArrayList<ConsultInfoBean> = ArrayList(),
        var paperInfo: ArrayList<PaperInfoBean> = ArrayList()
) {
    data class ConsultInfoBean(
            var consultType: String = "",
            var finishTime: String = "",
            var realName: String = "",
            var schedulDate: String = "",
            var startTime: String = "",
            var status: String = "",
            var userID: String = "",
            var zHeadPhotoURL: String = ""
    )

    /**
     * LineNumber and testNum are Int values that default to zero; every other paper field is a
     * String that defaults to empty.
     */
    data class PaperInfoBean(
            var LineNumber: Int = 0,
            var paperCode: String = "",
            var PaperContentURL: String = "",
            var paperCoverURL: String = "",
            var paperName: String = "",
            var paperRecommend: String = "",
            var sourceNo: String = "",
            var testNum: Int = 0
    )

    data class Request(
            var searchInfo: String = ""
    )
}
