/*
 * Wraps a single Query string, empty by default, so a no-argument instance holds an empty query.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetBlacklistNameListRequest(
    var Query: String = ""
)
