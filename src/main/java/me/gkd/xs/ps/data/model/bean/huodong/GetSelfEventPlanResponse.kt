/*
 * Response holding two lists, each starting empty when the object is built without arguments.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetSelfEventPlanResponse(
    var tiniDictionaries: ArrayList<TiniDictionariesBean> = ArrayList(),
    var selfEventPlanList: ArrayList<SelfEventPlanListBean> = ArrayList(),
)
