/*
 * Bundles a list of attachment entries, a list of sign-in entries and one training info object,
 * each defaulting to an empty value.
 */
package me.gkd.xs.ps.data.model.bean

data class GetEduDetailsResponse (
    var annexInfoVo: ArrayList<AnnexInfoVo> = arrayListOf(),
    var signInfoVo: ArrayList<SignInfoVo> = arrayListOf(),
    var trainInfoVo: TrainInfoVo = TrainInfoVo()
    )
