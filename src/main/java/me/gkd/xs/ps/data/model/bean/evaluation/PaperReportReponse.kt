/*
 * Models one paper report entry: IDs, name, recommendation, cover, content and report URLs,
 * creation date and row number.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import java.io.Serializable

data class PaperReportReponse(
        var OwnerShow_rowNum: Int,
        var PaperResultID: String,
        var PaperID: String,
        var paperName: String,
        var paperRecommend: String,
        var paperCoverURL: String,
        var PaperContentURL: String,
        var createdDate: String,
        var reportURL: String
) : Serializable {
    /**
     * Paging query for reports; the page index and count are kept as strings.
     */
    data class request(
            var userID: String,
            var pageIndex: String,
            var PageCount: String
    )
}
