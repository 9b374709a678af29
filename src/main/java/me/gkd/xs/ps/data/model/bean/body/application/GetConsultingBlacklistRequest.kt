/*
 * Wraps the paging bean under a form field, and by default builds an empty bean.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetConsultingBlacklistRequest(
    var form: GetConsultingBlacklistRequestBean = GetConsultingBlacklistRequestBean()
)
