/*
 * Holds the state for the circle screens: each public method sends one API call through
 * launchRequest and turns the response or error into a ListDataUiState or UpdateUiState on its own
 * LiveData. Single actions (follow, like, join, comment, review, remove) treat code 0 as success,
 * pass the server's data and message through, and post an empty string on error. Paged lists keep
 * their own index and size fields. A refresh resets the index to 0 before the request is built,
 * success computes hasMore from the response counts, and only then does the success block move the
 * index. Some first-page or refresh responses also publish header data, such as official circles,
 * circle info or content detail, on a second LiveData.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.AddContentRequest
import me.gkd.xs.ps.data.model.bean.circle.CircleFocusOnResponse
import me.gkd.xs.ps.data.model.bean.circle.CommentBean
import me.gkd.xs.ps.data.model.bean.circle.GetCircleDetailRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCircleHomePageResponse
import me.gkd.xs.ps.data.model.bean.circle.GetCircleTieRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCircleTieResponse
import me.gkd.xs.ps.data.model.bean.circle.GetContentLikeListRequest
import me.gkd.xs.ps.data.model.bean.circle.GetContentXQRequest
import me.gkd.xs.ps.data.model.bean.circle.GetContentXQResponse
import me.gkd.xs.ps.data.model.bean.circle.GetMyCircleResponse
import me.gkd.xs.ps.data.model.bean.circle.GetRecommendHomePageRequest
import me.gkd.xs.ps.data.model.bean.circle.GetReplyCommentResponse
import me.gkd.xs.ps.data.model.bean.circle.OfficialCircle
import me.gkd.xs.ps.data.model.bean.circle.QgCirclePersonRequest
import me.gkd.xs.ps.data.model.bean.circle.RecommendContentBean
import me.gkd.xs.ps.data.model.bean.circle.RemoveCirclePersonRequest
import me.gkd.xs.ps.data.model.bean.circle.TfCircleBean
import me.gkd.xs.ps.data.model.bean.circle.TfCirclePersonListBean
import me.gkd.xs.ps.data.model.bean.circle.TfContentListBean
import okhttp3.MultipartBody

/**
 * Every LiveData is set through value, which LiveData allows only on the main thread, so the
 * success and error blocks of launchRequest are expected to run there. Page indexes are public
 * vars, so code outside this class can read or change them between calls.
 */
class RequestCircleInfoViewModel : BaseViewModel() {
    /**
     * Appends ten generated moments, for indices 0 to 9, to the given list and returns that same
     * list rather than a copy. The boolean argument is true for odd indices, and the image list
     * depends on the index as traced below.
     */
    private fun createMockMoments(list: MutableList<CircleFocusOnResponse.MomentsBean>): ArrayList<CircleFocusOnResponse.MomentsBean> {
        (0 until 10).forEach {
            // with(it % 2) makes this the parity of the index, which is used for the boolean flag
            // and the second image case, while it is still the index itself.
            with(it % 2) {
                val bean = CircleFocusOnResponse.MomentsBean(
                    "student$it",
                    "",
                    "李华$it",
                    "圈子主题",
                    (this == 1),
                    "2222帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容",
                    when {
                        // This case is checked first, so every index divisible by 3 (0, 3, 6, 9)
                        // gets three images even when it is even. Index 0 therefore gets three
                        // images, not five.
                        it % 3 == 0 -> arrayListOf(
                            "https://img1.baidu.com/it/u=1432681958,3771726337&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1665680400&t=ed3e3da96fdbfd4427fcc959e2d10447",
                            "https://img1.baidu.com/it/u=1432681958,3771726337&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1665680400&t=ed3e3da96fdbfd4427fcc959e2d10447",
                            "https://img1.baidu.com/it/u=83791728,3729025737&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1665680400&t=ca69cdb999c7c3274b8abc8ee100cb74"
                        )
                        // Reached only for even indices not divisible by 3, which are 2, 4 and 8,
                        // and these get five images. The remaining odd indices 1, 5 and 7 fall to
                        // the empty list.
                        this == 0 -> arrayListOf(
                            "https://img1.baidu.com/it/u=1432681958,3771726337&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1665680400&t=ed3e3da96fdbfd4427fcc959e2d10447",
                            "https://img1.baidu.com/it/u=1432681958,3771726337&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1665680400&t=ed3e3da96fdbfd4427fcc959e2d10447",
                            "https://img1.baidu.com/it/u=1432681958,3771726337&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1665680400&t=ed3e3da96fdbfd4427fcc959e2d10447",
                            "https://img1.baidu.com/it/u=1432681958,3771726337&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1665680400&t=ed3e3da96fdbfd4427fcc959e2d10447",
                            "https://img1.baidu.com/it/u=83791728,3729025737&fm=253&app=138&size=w931&n=0&f=JPEG&fmt=auto?sec=1665680400&t=ca69cdb999c7c3274b8abc8ee100cb74"
                        )
                        else -> arrayListOf()
                    },
                    "666", "666", "666"
                )
                list.add(bean)
            }
        }
        // The cast holds only when the runtime list is an ArrayList, and what it returns is the
        // caller's own list with the ten items added.
        return list as ArrayList<CircleFocusOnResponse.MomentsBean>
    }

    //关注动态列表
    val focusOnMomentsLiveData = MutableLiveData<ListDataUiState<CircleFocusOnResponse.MomentsBean>>()

    /**
     * 加载关注动态列表，列表为空时填充模拟数据
     */
    fun loadFocusOnMoments(list: List<CircleFocusOnResponse.MomentsBean>) {
        // An empty list gets ten mock moments and is reported as a refresh. A non-empty list is
        // republished as a load-more page with isRefresh false.
        if (list.isEmpty()) {
            // The cast requires a list that can be added to, and the mock items go into the
            // caller's own list, so that list is no longer empty afterwards.
            val listVal = createMockMoments(list as MutableList)
            focusOnMomentsLiveData.value =
                ListDataUiState(
                    isSuccess = true, isRefresh = true, isEmpty = false,
                    hasMore = true, isFirstEmpty = false, listData = listVal
                )
        } else {

            // Both branches report success with hasMore true and isEmpty false, and only isRefresh
            // differs between them. The cast requires the runtime list to be an ArrayList.
            focusOnMomentsLiveData.value =
                ListDataUiState(
                    isSuccess = true, isRefresh = false, isEmpty = false,
                    hasMore = true, isFirstEmpty = false, listData = list as ArrayList
                )

        }

    }

    //官方圈子列表
    val officialCircleLiveData = MutableLiveData<UpdateUiState<ArrayList<OfficialCircle>>>()

    //推荐列表分页
    var recommendPageIndex = 0
    /**
     * Fixed at 10. It is sent with every recommend request and is the divisor side of the hasMore
     * test in getCircleRecommend.
     */
    private val recommendPageSize = 10

    //推荐内容列表
    val recommendContentLiveData = MutableLiveData<ListDataUiState<RecommendContentBean>>()

    //用户关注
    val concernUserLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Follows a user. Code 0 means success and the server's data and message pass through, while a
     * failed call posts an empty string with the error's message.
     */
    fun postConcernUser(userID: String) {
        launchRequest(requestBlock = {
            getApiService().concernUser(userID)
        }, successBlock = {
            concernUserLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, errorBlock = {
            concernUserLiveData.value = UpdateUiState(false, "", it.errorMsg)
        })
    }

    //取消用户关注
    val cancelConcernUserLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Undoes postConcernUser with the same result mapping, posted on its own LiveData so follow
     * and unfollow results are observed apart.
     */
    fun postCancelConcernUser(userID: String) {
        launchRequest(requestBlock = {
            getApiService().cancelConcernUser(userID)
        }, successBlock = {
            cancelConcernUserLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, errorBlock = {
            cancelConcernUserLiveData.value = UpdateUiState(false, "", it.errorMsg)
        })

    }

    //点赞
    val likeContentLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Likes content by its Int key, using the same code-0 mapping as the follow calls.
     */
    fun postLikeContent(contentKey: Int) {
        launchRequest(requestBlock = { getApiService().likeContent(contentKey) },
            successBlock = {
                likeContentLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
            },
            errorBlock = {
                likeContentLiveData.value = UpdateUiState(false, "", it.errorMsg)
            })

    }

    //取消点赞
    val cancelLikeContentLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Undoes postLikeContent with the same mapping, on a separate LiveData.
     */
    fun postCancelLikeContent(contentKey: Int) {
        launchRequest(requestBlock = { getApiService().cancelLikeContent(contentKey) }
            , successBlock = {
                cancelLikeContentLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
            },
            errorBlock = {
                cancelLikeContentLiveData.value = UpdateUiState(false, "", it.errorMsg)
            })

    }

    /**
     * 加载推荐列表数据
     */
    fun getCircleRecommend(isRefresh: Boolean = false) {
        // Resetting before `launchRequest` means the request below is built with page 0.
        if (isRefresh) {
            recommendPageIndex = 0
        }
        // Success and error both set the recommended list state. Only a refresh also touches the
        // official circle list.
        launchRequest(requestBlock = {
            getApiService().getRecommendHomePage(
                GetRecommendHomePageRequest(recommendPageSize, recommendPageIndex)
            )
        }, successBlock = { it ->
            val recommendContent = it.data?.recommendContent ?: arrayListOf<RecommendContentBean>()
            if (recommendContent.isEmpty()) {
                // An empty page gets one default RecommendContentBean, so the listData posted on
                // this path always has at least one item. As a result, the isEmpty and
                // isFirstEmpty checks below come out false here.
                recommendContent.add(RecommendContentBean())
            }
            recommendContentLiveData.value = ListDataUiState(
                isSuccess = it.code == 0,
                errMessage = it.message,
                isRefresh = isRefresh,
                listData = recommendContent,
                isFirstEmpty = (recommendContent.isEmpty() && recommendPageIndex == 0),
                isEmpty = recommendContent.isEmpty(),
                hasMore = it.counts > (recommendPageIndex + 1) * recommendPageSize
            )
            if (isRefresh) {
                // Official circles come with the recommend response but are published only on
                // refresh, so loading further pages does not replace them.
                officialCircleLiveData.value = UpdateUiState(it.code == 0, it.data?.officialCircle, it.message)
            }
            if (it.code == 0) {
                // The index advances after hasMore was computed, so hasMore describes the page
                // just loaded. With counts 25 and size 10, page 0 tests 25 > 10 and page 1 tests
                // 25 > 20, both true, and page 2 tests 25 > 30, which is false. A non-zero code
                // leaves the index alone, so the same page is asked for again.
                recommendPageIndex++
            }
        }, errorBlock = {
            recommendContentLiveData.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = (recommendPageIndex == 0),
                listData = arrayListOf()
            )
            if (isRefresh) {
                // A failed refresh clears the official circles to an empty list, and a failed
                // load-more leaves them as they were. The list error state above always has
                // isRefresh false, and isFirstEmpty is true only while the index is still 0.
                officialCircleLiveData.value = UpdateUiState(false, arrayListOf(), it.errorMsg)

            }
        })
    }

    /**
     * 推荐列表数量
     */
    fun getRecommendPageSize(): Int {
        // Read-only access to the private recommend page size.
        return recommendPageSize
    }

    /**
     * 圈子主页
     */
    val circleHomePageLiveData = MutableLiveData<UpdateUiState<GetCircleHomePageResponse>>()
    /**
     * Loads a circle home page for the given condition string. On error an empty
     * GetCircleHomePageResponse is posted instead of null, so observers get a non-null object on
     * that path too.
     */
    fun getGetCircleHomePage(condition: String) {
        launchRequest(requestBlock = { getApiService().getCircleHomePage(condition) },
            successBlock = {
                circleHomePageLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
            },
            errorBlock = {
                circleHomePageLiveData.value =
                    UpdateUiState(false, GetCircleHomePageResponse(), it.errorMsg)
            })

    }


    //便签内容列表分页
    var tiePageIndex = 0
    /**
     * Page size for a circle's content list, sent as the first request argument and used in that
     * list's hasMore test.
     */
    val tiePageSize = 10

    //圈子详情
    val circleTieLiveData = MutableLiveData<UpdateUiState<GetCircleTieResponse>>()

    //圈子便签内容列表
    val contentListLiveData = MutableLiveData<ListDataUiState<TfContentListBean>>()
    /**
     * Loads one page of a circle's content list, and on the first page also publishes the circle's
     * own detail from the same response.
     */
    fun postGetCircleTie(circleKey: Int, isRefresh: Boolean = false) {
        if (isRefresh) {
            // Restarting at 0 also makes the success and error blocks below treat this call as the
            // first page.
            tiePageIndex = 0
        }
        // The request takes size, index and key in that order, the same order as
        // GetCircleDetailRequest.
        launchRequest(requestBlock = {
            getApiService().getCircleTie(
                GetCircleTieRequest(
                    tiePageSize,
                    tiePageIndex,
                    circleKey
                )
            )
        }, successBlock = {
            contentListLiveData.value = ListDataUiState(
                isSuccess = it.code == 0,
                isRefresh = isRefresh,
                listData = it.data?.tfContentList ?: arrayListOf(),
                isEmpty = (it.data?.tfContentList.isNullOrEmpty()),
                hasMore = it.counts > (tiePageIndex + 1) * tiePageSize,
                isFirstEmpty = false,
                errMessage = it.message
            )
            if (tiePageIndex == 0) {
                // Tested before the index moves, so this holds for the first page of any load,
                // refresh or not. It also holds for a retry after a first page that came back with
                // a non-zero code.
                circleTieLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
            }
            if (it.code == 0) {
                // Only code 0 moves to the next page. Unlike the recommend list, the header test
                // above keys on the index rather than on isRefresh.
                tiePageIndex++
            }
        }, errorBlock = {
            contentListLiveData.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf()
            )
            if (tiePageIndex == 0) {
                // A failed first page replaces the circle detail with an empty
                // GetCircleTieResponse, so observers see a non-null object along with the error
                // message.
                circleTieLiveData.value =
                    UpdateUiState(false, GetCircleTieResponse(), it.errorMsg)
            }
        })
    }

    //加入圈子
    val joinCircleLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Passes the circle key and the flag string to the API unchanged, then applies the usual
     * code-0 mapping.
     */
    fun postJoinCircle(circleKey: Int, flag: String) {
        launchRequest(requestBlock = { getApiService().joinCircle(circleKey, flag) },
            successBlock = {
                joinCircleLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
            },
            errorBlock = {
                joinCircleLiveData.value = UpdateUiState(false, "", it.errorMsg)
            })

    }

    //添加内容
    val addContentLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Shared multipart builder that callers fill with parts before calling postAddContent. Nothing
     * in this class resets it, so the parts it holds stay in it from one submission to the next.
     */
    val addContentRequest = MultipartBody.Builder()

    /**
     * 上传内容
     * 提交的是 addContentRequest 构建出的请求体，参数 r 未被使用
     */
    fun postAddContent(r: AddContentRequest) {

        // Each call to build() makes a new body from every part the builder holds at that moment.
        launchRequest(requestBlock = { getApiService().addContent(addContentRequest.build()) },
            successBlock = {
                addContentLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
            },
            errorBlock = {
                addContentLiveData.value = UpdateUiState(false, "", it.errorMsg)
            })

    }

    //便签详情+评论
    val contentXQLiveData = MutableLiveData<UpdateUiState<GetContentXQResponse>>()

    //评论列表
    val commentLiveData = MutableLiveData<ListDataUiState<CommentBean>>()

    //便签评论分页
    var contentXQPageIndex = 0
    /**
     * Comment page size for the content detail. GetContentXQRequest takes key, index and size in
     * that order, unlike the other request types here, which put size first.
     */
    val contentXQPageSize = 10

    //分页获取便签内容及评论
    fun postGetContentXQ(contentKey: Int, isRefresh: Boolean = false) {
        if (isRefresh) {
            // Page 0 is also the only page whose success publishes the content detail.
            contentXQPageIndex = 0
        }
        launchRequest(requestBlock = {
            getApiService().getContentDetail(
                GetContentXQRequest(
                    contentKey,
                    contentXQPageIndex,
                    contentXQPageSize
                )
            )
        }, successBlock = {
            commentLiveData.value = ListDataUiState(
                isSuccess = it.code == 0,
                isRefresh = isRefresh,
                listData = it.data?.comment ?: arrayListOf(),
                isEmpty = false,
                hasMore = (it.data?.commentCount ?: 0) > (contentXQPageIndex + 1) * contentXQPageSize,
                isFirstEmpty = false,
                errMessage = it.message
            )
            if (it.code == 0 && contentXQPageIndex == 0) {
                // The content detail is published only for a successful first page. Later pages
                // update only `commentLiveData`. The error path below resets the detail only when
                // the first page fails.
                contentXQLiveData.value = UpdateUiState(true, it.data, it.message)
            }
            if (it.code == 0 && it.data.commentCount > (contentXQPageIndex + 1) * contentXQPageSize) {
                // Unlike the other lists, this index stays put on the last page. With commentCount
                // 25 and size 10 it goes from 0 to 1 to 2 and then stays at 2, so another
                // load-more asks for page 2 again, and hasMore above is false at that point.
                contentXQPageIndex++
            }

        }, errorBlock = {
            commentLiveData.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf()
            )
            if (contentXQPageIndex == 0) {
                // Only a failure on page 0 resets the detail to an empty GetContentXQResponse. A
                // failed later page keeps the detail already shown and only reports the comment
                // error.
                contentXQLiveData.value = UpdateUiState(false, GetContentXQResponse(), it.errorMsg)
            }
        })


    }

    //我加入的圈子
    val myCircleLiveData = MutableLiveData<UpdateUiState<GetMyCircleResponse>>()
    /**
     * Loads the circles the user has joined. The error path posts an empty GetMyCircleResponse
     * rather than null.
     */
    fun postGetMyCircle() {
        launchRequest(requestBlock = { getApiService().getMyCircle() },
            successBlock = {
                myCircleLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
            },
            errorBlock = {
                myCircleLiveData.value = UpdateUiState(false, GetMyCircleResponse(), it.errorMsg)
            })
    }


    //回复评论列表
    val replyCommentLiveData = MutableLiveData<ListDataUiState<GetReplyCommentResponse>>()
    /**
     * The caller supplies the page index here, and no index is stored in this class. hasMore
     * assumes 10 replies per page: with counts 15, page 0 tests 15 > 10 and has more, while page 1
     * tests 15 > 20 and does not. isFirstEmpty is true only for an empty page 0.
     */
    fun postGetReplyComment(pageIndex: Int, commentKey: Int) {
        launchRequest(requestBlock = {
            getApiService().getReplyComment(
                pageIndex, commentKey
            )
        },
            successBlock = {
                replyCommentLiveData.value = ListDataUiState(
                    isSuccess = it.code == 0,
                    isRefresh = false,
                    listData = it.data ?: arrayListOf(),
                    isFirstEmpty = (pageIndex == 0 && it.data.isNullOrEmpty()),
                    isEmpty = it.data.isNullOrEmpty(),
                    hasMore = it.counts > (pageIndex + 1) * 10,
                    errMessage = it.message
                )
            },
            errorBlock = {
                replyCommentLiveData.value = ListDataUiState(
                    isSuccess = false,
                    errMessage = it.errorMsg,
                    isRefresh = false,
                    isEmpty = false,
                    hasMore = false,
                    isFirstEmpty = false,
                    listData = arrayListOf()
                )
            })

    }

    //添加评论

    val addCommentLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Sends the comment request exactly as built by the caller, with the same code-0 mapping as
     * the other single actions.
     */
    fun postAddComment(
        request: AddCommentRequest
    ) {
        launchRequest(requestBlock = {
            getApiService().addComment(request)
        }, successBlock = {
            addCommentLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, errorBlock = {
            addCommentLiveData.value = UpdateUiState(false, "", it.errorMsg)
        })
    }

    //圈子成员列表
    val circleMemberLiveData = MutableLiveData<ListDataUiState<TfCirclePersonListBean>>()

    //圈子简介
    val circleInfoLiveData = MutableLiveData<UpdateUiState<TfCircleBean>>()

    /**
     * Next member page to request. postGetCircleDetail advances it on code 0, and a refresh resets
     * it.
     */
    var circleDetailPageIndex = 0
    /**
     * Member page size, sent first in GetCircleDetailRequest and used in the member hasMore test.
     */
    val circleDetailPageSize = 10
    /**
     * Set from counts on every successful response, whatever the code, and kept public so it can
     * be read outside this class.
     */
    var circleDetailTotal = 0

    /**
     * 圈子成员列表+TfCircleBean
     */
    fun postGetCircleDetail(circleKey: Int, isRefresh: Boolean = false) {
        // Only refresh resets this index. The success block advances it on code 0, so the next
        // call without refresh asks for the following page.
        if (isRefresh) {
            circleDetailPageIndex = 0
        }
        launchRequest(requestBlock = {
            getApiService().getCircleDetail(
                GetCircleDetailRequest(
                    circleDetailPageSize,
                    circleDetailPageIndex,
                    circleKey
                )
            )
        }, successBlock = {
            circleDetailTotal = it.counts
            circleMemberLiveData.value = ListDataUiState(
                isSuccess = it.code == 0,
                listData = it.data?.tfCirclePersonList ?: arrayListOf(),
                isRefresh = isRefresh,
                errMessage = it.message,
                isEmpty = it.data?.tfCirclePersonList.isNullOrEmpty(),
                hasMore = it.counts > (circleDetailPageIndex + 1) * circleDetailPageSize,
                isFirstEmpty = (circleDetailPageIndex == 0 && it.data?.tfCirclePersonList.isNullOrEmpty())
            )
            if (isRefresh) {
                // On success, circle info is published only on refresh. The error path below
                // overwrites it with an empty `TfCircleBean` only when a refresh fails.
                circleInfoLiveData.value =
                    UpdateUiState(it.code == 0, it.data?.tfCircle, it.message)
            }
            if (it.code == 0) {
                // For example, with counts 12 and size 10, page 0 reports hasMore because 12 > 10,
                // and the index becomes 1. Page 1 then reports 12 > 20, which is false.
                circleDetailPageIndex++
            }
        }, errorBlock = {
            circleMemberLiveData.value =
                ListDataUiState(
                    isSuccess = false,
                    errMessage = it.errorMsg,
                    isRefresh = isRefresh,
                    isEmpty = false,
                    hasMore = false,
                    isFirstEmpty = false,
                    listData = arrayListOf()
                )
            if (isRefresh) {
                // The member list error above keeps the call's isRefresh, while the other lists'
                // error states in this class always use false.
                circleInfoLiveData.value = UpdateUiState(false, TfCircleBean(), it.errorMsg)
            }
        })
    }

    //圈子动态
    val contentLikeLiveData = MutableLiveData<ListDataUiState<RecommendContentBean>>()

    /**
     * Next page of the content-like list. Unlike the lists keyed on code 0, it moves only while
     * more items remain.
     */
    var contentLikePageIndex = 0
    /**
     * Page size for the content-like list, used both in the request and in the hasMore and index
     * tests.
     */
    val contentLikePageSize = 10

    /**
     * Loads one page of the content-like list. The request carries only page size and index, with
     * no key.
     */
    fun postGetContentLikeList(isRefresh: Boolean = false) {
        if (isRefresh) {
            // A refresh also makes isFirstEmpty possible again, since that flag requires the index
            // to be 0.
            contentLikePageIndex = 0
        }
        launchRequest(requestBlock = {
            getApiService().getContentLikeList(
                GetContentLikeListRequest(
                    contentLikePageSize,
                    contentLikePageIndex,
                )
            )
        }, successBlock = {
            contentLikeLiveData.value = ListDataUiState(
                isSuccess = it.code == 0,
                isRefresh = isRefresh,
                listData = it.data ?: arrayListOf(),
                isFirstEmpty = (it.data.isNullOrEmpty() && contentLikePageIndex == 0),
                isEmpty = it.data.isNullOrEmpty(),
                hasMore = it.counts > (contentLikePageIndex + 1) * contentLikePageSize
            )
            if (it.counts > (contentLikePageIndex + 1) * contentLikePageSize) {
                // The index moves whenever more items remain, whatever the response code, and
                // stays put on the last page. With counts 15 and size 10 it goes from 0 to 1, then
                // 15 > 20 fails and it stays at 1.
                contentLikePageIndex++
            }

        }, errorBlock = {
            contentLikeLiveData.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf(),
            )

        })
    }

    //圈主或管理员通过审核
    val qgCirclePersonLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Sends the review request built by the caller, with the code-0 mapping and an empty string on
     * error.
     */
    fun postQgcircleperson(request: QgCirclePersonRequest) {
        launchRequest(requestBlock = { getApiService().qgCirclePerson(request) }, successBlock = {
            qgCirclePersonLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, errorBlock = {
            qgCirclePersonLiveData.value = UpdateUiState(false, "", it.errorMsg)
        })

    }

    //移除圈子成员
    val removeCirclePersonLiveData = MutableLiveData<UpdateUiState<String>>()
    /**
     * Same pattern as postQgcircleperson, posted on its own LiveData so removal results are
     * observed apart from review results.
     */
    fun postRemoveCirclePerson(request: RemoveCirclePersonRequest) {
        launchRequest(requestBlock = { getApiService().removeCirclePerson(request) }, successBlock = {
            removeCirclePersonLiveData.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, errorBlock = {
            removeCirclePersonLiveData.value = UpdateUiState(false, "", it.errorMsg)
        })

    }
}
