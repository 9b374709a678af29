/*
 * Holds one paper's progress entry; every field defaults to zero or empty, so it can be built with
 * no arguments.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import java.io.Serializable

data class ProgressBean(
        var lineNumber: Int = 0,
        var packageKey: String = "",
        var packagePaperKey: String = "",
        var paperID: String = "",
        var paperName: String = "",
        var paperResultID: String = "",
        var status: String = "",
        var type: String = ""
) : Serializable
