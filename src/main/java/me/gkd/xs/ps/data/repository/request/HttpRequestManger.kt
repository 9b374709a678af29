/*
 * Loads one page of articles on the IO dispatcher. For page 0, when the cached top setting is on,
 * it also fetches top articles at the same time and splices them in front of the list.
 */
package me.gkd.xs.ps.data.repository.request

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.ApiPagerResponse
import me.gkd.xs.ps.data.model.bean.ApiResponse
import me.gkd.xs.ps.data.model.bean.ArticleResponse

class HttpRequestManger {
    suspend fun getHomeData(pageNo: Int): ApiResponse<ApiPagerResponse<ArrayList<ArticleResponse>>> {
        return withContext(Dispatchers.IO) {
            val listData = async {
                getApiService().getArticleList(pageNo)
            }
            // on the first page, top articles are put in front of the list when enabled
            if (AppCache.isTopEnabled() && pageNo == 0) {
                val topData = async {
                    getApiService().getTopArticles()
                }
                // Both requests are already running in parallel here. The top items are inserted
                // at index 0 of the page's datas list, so the returned response already holds
                // them.
                listData.await().data.datas.addAll(0, topData.await().data)
                listData.await()
            } else {
                listData.await()
            }
        }
    }
}
