/*
 * Holds one activity's details as a mutable data class, with nested types for its time ranges and
 * for the request that names it. Every field has a default, so it can be built with no arguments.
 */
package me.gkd.xs.ps.data.model.bean.huodong

import java.util.ArrayList

/**
 * The String flags and the Boolean flags are separate fields, and nothing in this class keeps them
 * in step.
 */
data class GetActivityParticularsResponse  (
        var EventNo : String = "" ,//活动编号
        var eventType : String = "",
        var eventRate : String = "" ,
        var Subject : String = "" ,//活动主题
        var EventRegisterCount : Int = 0,//报名人数
        var signEndTime : String = "" ,//报名截止时间
        var Address : String = "",//活动地点
        var Tet : ArrayList<TetBean> = arrayListOf(),//活动时间
        var evenContent : String = "" ,//活动内容
        var eventRegisterSy : Int = 0,//剩余名额
        var eventVolunteerSy : Int = 0,//剩余名额
        //是否为前往报名
        var preSignFlg : String = "" ,
        //是否为我报名中的活动
        var volunteerFlg : String = ""  ,
        var preSignFlgBool : Boolean = true,
        var volunteerFlgBool : Boolean = true ,
        var eventDeptBool : Boolean = false

){
        /**
         * Start and end times are kept as strings and have no defaults.
         */
        data class TetBean  (
                var eventStartTime : String ,//开始时间
                var eventEndTime : String    //结束时间
        ){

        }

        /**
         * Both the event number and the user ID must be given.
         */
        data class Request (
                var EventNo:String,
                var userID:String
        ) {

        }
}
