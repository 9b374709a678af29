/*
 * Carries an event key and a subject; eventKey can be reassigned after construction, but subject
 * cannot.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class JoinActivityBean(
    var eventKey: Int = 0,
    val subject: String = ""
)
