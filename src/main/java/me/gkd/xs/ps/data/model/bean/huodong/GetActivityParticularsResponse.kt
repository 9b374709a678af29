package me.gkd.xs.ps.data.model.bean.huodong

import java.util.ArrayList

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class GetActivityParticularsResponse  (
        var EventNo : String = "" ,//活动编号
        var EventType : String = "",
        var EventRate : String = "" ,
        var Subject : String = "" ,//活动主题
        var EventRegisterCount : Int = 0,//报名人数
        var SignEndTime : String = "" ,//报名截止时间
        var Address : String = "",//活动地点
        var Tet : ArrayList<TetBean> = arrayListOf(),//活动时间
        var EvenContent : String = "" ,//活动内容
        var EventRegisterSy : Int = 0,//剩余名额
        var EventVolunteerSy : Int = 0,//剩余名额
        //是否为前往报名
        var PreSignFlg : String = "" ,
        //是否为我报名中的活动
        var VolunteerFlg : String = ""  ,
        var PreSignFlgBool : Boolean = true,
        var VolunteerFlgBool : Boolean = true ,
        var EventDeptBool : Boolean = false

){
        /**
         * Both times have no default and must be given when building an entry.
         */
        data class TetBean  (
                var EventStartTime : String ,//开始时间
                var EventEndTime : String    //结束时间
        ){

        }

        /**
         * Both fields are required; this pairs an event number with a user ID.
         */
        data class Request (
                var EventNo:String,
                var UserID:String
        ) {

        }
}
