/*
 * Bundles banner strings, a type, a notice and two BannerWHBean records; Java serialization needs
 * each nested field type Serializable too.
 */
package me.gkd.xs.ps.data.model.bean

import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListResponse
import java.io.Serializable

data class BannerTypeBean(
    var banner: String = "",
    var bannerE: String = "",
    var type: String = "",
    var notice: GetAnnouncementListResponse = GetAnnouncementListResponse(),
    var en: BannerWHBean = BannerWHBean(),
    var zh: BannerWHBean = BannerWHBean(),
) : Serializable
