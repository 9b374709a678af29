/*
 * Wraps the paging fields in a single form property, defaulting to empty values.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetConsultingLongRequest(
    var form: GetConsultingLongRequestBean = GetConsultingLongRequestBean(),
)
