/*
 * Holds one difficulty report record with the reporter, report unit, urgent contact, status, and
 * for each difficulty category a chosen value plus a separate "Other" description string.
 */
package me.gkd.xs.ps.data.model.bean.body

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and any
 * argument left out becomes an empty string or an empty list. Because the class is Java
 * Serializable, every element in allDifficultyList must be serializable too, or serializing the
 * object fails.
 */
data class AutonomousListResponse(
    var createdTime: String = "",                   //创建时间
    var alertName: String = "",                     //报警人
    var alertPhone: String = "",                    //报警人电话
    var allDifficultyList: MutableList<MyReportListResponse.AllDifficultyList> =
        mutableListOf(),  //困难数组
    var contactDifficulty: String = "",             //交往困难
    var contactDifficultyOther: String = "",        //交往困难描述
    var developDifficulty: String = "",             //个体发展困难
    var developDifficultyOther: String = "",        //个体发展困难描述
    var difficultDetail: String = "",               //困难具体描述
    var lifeDifficulty: String = "",                //生活困难
    var lifeDifficultyOther: String = "",           //生活困难描述
    var psyDifficulty: String = "",                 //心理困难
    var psyDifficultyOther: String = "",            //心理困难描述
    var relation: String = "",                      //与本人关系
    var reportDeptApp: String = "",                 //施报单位
    var status: String = "",                        //状态
    var studyDifficulty: String = "",               //学习困难
    var studyDifficultyOther: String = "",          //学习困难描述
    var urgentContact: String = "",                 //紧急联系人
    var urgentContactPhone: String = ""             //紧急联系人电话
) : Serializable
