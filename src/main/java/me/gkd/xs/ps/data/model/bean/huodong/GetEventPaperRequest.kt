/*
 * Paper request keyed by eventKey, with flag defaulting to one.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetEventPaperRequest (
    var eventKey:Int =0,//主键
    var flag :Int =1 //留空
)
