/*
 * Holds the data for an activity home page: three lists that default to empty, so an instance
 * built without them holds empty lists rather than null. It also holds nested types for the paging
 * request and for list items. mostActive and tb share the MostActiveBean shape, while hotEvents
 * uses HotEventBean.
 */
package me.gkd.xs.ps.data.model.bean.huodong

//获取活动首页的model
data class GetActivityHomePageResponse(
    var mostActive: ArrayList<MostActiveBean> =  arrayListOf(),
    var hotEvents:  ArrayList<HotEventBean> =  arrayListOf(),
    var tb:  ArrayList<MostActiveBean> =  arrayListOf()
){

    /**
     * Paging request that carries the page index and page size as strings rather than numbers,
     * together with subject.
     */
    data class Request(
        var pageIndex: String,
        var pageSize: String,
        var subject: String
    )
    /**
     * Item shape shared by the mostActive and tb lists; every field is required and has no
     * default.
     */
    data class MostActiveBean(
        var eventKey: String,
        var subject: String,
        var coverPath: String,
        var likeCount: Int,
        var forwardCount: Int,
        var eventStartTime: String,
        var evenContent: String,
        var preSignFlg: String
    )
    /**
     * Same fields as MostActiveBean, plus the Int fields isPraise and activitySTick.
     */
    data class HotEventBean(
        var eventKey: String,
        var subject: String,
        var coverPath: String,
        var likeCount: Int,
        var forwardCount: Int,
        var eventStartTime: String,
        var evenContent: String,
        var isPraise: Int,
        var preSignFlg: String,
        var activitySTick: Int
    )

    //banner model
    data class BannerBean(
        var BannerID: String,
        var BannerTitle: String,
        var bannerImgURL: String,
        var bannerLinkURL: String,
        var bannerType: String,
        var ItemID: String,
        var isActive: Boolean,
        var LineNumber: Int,
        var Remark: String,
        var Creator: String,
        var createdDate: String
    )
}
