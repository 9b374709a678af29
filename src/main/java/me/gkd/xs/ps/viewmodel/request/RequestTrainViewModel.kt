/*
 * Gathers the app's training, exam, course, certificate, like, comment and event calls in one view
 * model. Each load or post method sends one call through getApiService inside launchRequest or
 * request. It turns the reply or the error into a ListDataUiState or UpdateUiState and sets it on
 * a private MutableLiveData, which screens observe through the matching getter. The training, exam
 * and certificate lists each keep their own zero-based page counter and page size of 10. A refresh
 * resets the counter to 0, and only a code-0 page with more rows behind it advances it. Some
 * single replies fill several holders, such as a course detail that also fills the chapter and
 * teacher lists.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.Chapter
import me.gkd.xs.ps.data.model.bean.ChaptersBean
import me.gkd.xs.ps.data.model.bean.CourseDetailNewResponse
import me.gkd.xs.ps.data.model.bean.ExamDetailResponse
import me.gkd.xs.ps.data.model.bean.GetCourseDetailResponse
import me.gkd.xs.ps.data.model.bean.GetEduDetailsResponse
import me.gkd.xs.ps.data.model.bean.GetEduStateResponse
import me.gkd.xs.ps.data.model.bean.GetExamListNewResponse
import me.gkd.xs.ps.data.model.bean.GetExamListRequest
import me.gkd.xs.ps.data.model.bean.GetMyCertListRequest
import me.gkd.xs.ps.data.model.bean.GetMyCertListResponse
import me.gkd.xs.ps.data.model.bean.StudyCourseResponse
import me.gkd.xs.ps.data.model.bean.SubmitAnswersBean
import me.gkd.xs.ps.data.model.bean.TeachersBean
import me.gkd.xs.ps.data.model.bean.TrainDetailCoursesBean
import me.gkd.xs.ps.data.model.bean.TrainDetailResponse
import me.gkd.xs.ps.data.model.bean.TrainListRequest
import me.gkd.xs.ps.data.model.bean.TrainListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperInforDataBean

/**
 * Each holder is private, but its getter returns it typed as MutableLiveData, so code holding it
 * can set it as well as observe it. The methods here write a holder only inside their request
 * callbacks.
 */
class RequestTrainViewModel : BaseViewModel() {
    //有ui影响
    private val trainList = MutableLiveData<ListDataUiState<TrainListResponse>>()
    /**
     * Zero-based index of the next training page to request, sent to the server as a string. It is
     * reset to 0 by a refresh and advanced only after a successful page that reports more rows.
     */
    private var trainPage = 0
    /**
     * Rows per training page. It is used both in the request and in the hasMore test, so changing
     * it changes both.
     */
    private var trainPageSize = 10

    //报名
    private val enrollResult = MutableLiveData<UpdateUiState<String>>()

    //考试列表
    private val examList = MutableLiveData<ListDataUiState<GetExamListNewResponse>>()
    /**
     * Next exam page, kept by loadExaminationList in the same way as trainPage.
     */
    private var examPage = 0
    private var examPageSize = 10

    //考试详情
    private val examDetail = MutableLiveData<UpdateUiState<ExamDetailResponse>>()

    //参训详情
    private val trainDetail = MutableLiveData<UpdateUiState<TrainDetailResponse>>()
    /**
     * Course rows of one training detail. Every loadTrainDetail call fills them, while trainDetail
     * is filled only on a refresh.
     */
    private val trainDetailCourses = MutableLiveData<ListDataUiState<TrainDetailCoursesBean>>()
    //课程详情
    private val courseDetail = MutableLiveData<UpdateUiState<GetCourseDetailResponse>>()

    /**
     * Reply of the newer course detail endpoint. Its chapters go to chapter, not to chapters.
     */
    private val courseDetailNew = MutableLiveData<UpdateUiState<CourseDetailNewResponse>>()

    /**
     * chapters and teachers are both filled from a single loadCourseDetail reply, while chapter is
     * filled by loadCourseDetailNew.
     */
    private val chapters = MutableLiveData<ListDataUiState<ChaptersBean>>()
    private val chapter = MutableLiveData<ListDataUiState<Chapter>>()
    private val teachers = MutableLiveData<ListDataUiState<TeachersBean>>()

    //点赞
    private val clickLikeResult = MutableLiveData<UpdateUiState<String>>()
    /**
     * Like clickLikeResult, these hold the server's data string and message, or an empty string
     * and the error text on failure.
     */
    private val cancelLikeResult = MutableLiveData<UpdateUiState<String>>()
    private val addCommentResult = MutableLiveData<UpdateUiState<String>>()

    //提交考试结果
    private val submitExamResult = MutableLiveData<UpdateUiState<String>>()

    //获取考试记录id
    private val startExamRecordResult = MutableLiveData<UpdateUiState<Int?>>()

    //学效的详情
    private val paperInfo = MutableLiveData<UpdateUiState<PaperInforDataBean>>()

    //学习记录提交
    private val studyCourseResult = MutableLiveData<UpdateUiState<StudyCourseResponse?>>()

    /**
     * On success both the list and its entries may be null. On failure an empty list is posted
     * instead.
     */
    private val eduState = MutableLiveData<UpdateUiState<ArrayList<GetEduStateResponse?>?>>()

    /**
     * Certificate list, paged by myCertPage and myCertPageSize the same way as the other two
     * lists.
     */
    private val myCertList = MutableLiveData<ListDataUiState<GetMyCertListResponse>>()
    private var myCertPage = 0
    private var myCertPageSize = 10

    //面授详情
    private val eduDetails = MutableLiveData<UpdateUiState<GetEduDetailsResponse?>>()

    //事件登记
    private val addEventRegisterResult = MutableLiveData<UpdateUiState<String>>()

    //取消培训
    private val cancelEnrollResult = MutableLiveData<UpdateUiState<String>>()

    //事件签到
    private val eventSignInResult = MutableLiveData<UpdateUiState<String>>()

    //事件签退
    private val eventSignOutResult = MutableLiveData<UpdateUiState<String>>()
    /**
     * Lets a screen set the exam page by hand. The next loadExaminationList without refresh
     * requests that page.
     */
    fun setExamPage(page: Int) {
        examPage = page
    }

    fun getExamPage(): Int{
        return examPage
    }

    /**
     * As with setExamPage, the next loadTrainList without refresh asks for this page.
     */
    fun setTrainPage(page: Int) {
        trainPage = page
    }

    fun getTrainPage(): Int{
        return trainPage
    }
    fun setMyCertPage(page: Int) {
        myCertPage = page
    }
    fun getMyCertPage(): Int{
        return myCertPage
    }

    /**
     * Each getter returns the same holder object every time, so observing it once covers every
     * later load.
     */
    fun getTrainList(): MutableLiveData<ListDataUiState<TrainListResponse>> {
        return trainList
    }
    fun getExamList(): MutableLiveData<ListDataUiState<GetExamListNewResponse>> {
        return examList
    }
    fun getMyCertList(): MutableLiveData<ListDataUiState<GetMyCertListResponse>> {
        return myCertList
    }

    fun getEnrollResult(): MutableLiveData<UpdateUiState<String>> {
        return enrollResult
    }

    fun getExamDetail(): MutableLiveData<UpdateUiState<ExamDetailResponse>> {
        return examDetail
    }

    fun getTrainDetail(): MutableLiveData<UpdateUiState<TrainDetailResponse>> {
        return trainDetail
    }

    fun getTrainDetailCourses(): MutableLiveData<ListDataUiState<TrainDetailCoursesBean>> {
        return trainDetailCourses
    }
    fun getCourseDetail(): MutableLiveData<UpdateUiState<GetCourseDetailResponse>> {
        return courseDetail
    }
    fun getCourseDetailNew(): MutableLiveData<UpdateUiState<CourseDetailNewResponse>> {
        return courseDetailNew
    }

    fun getChapters2(): MutableLiveData<ListDataUiState<ChaptersBean>> {
        return chapters
    }
    fun getChapter(): MutableLiveData<ListDataUiState<Chapter>> {
        return chapter
    }

    fun getTeachers2(): MutableLiveData<ListDataUiState<TeachersBean>> {
        return teachers
    }

    fun getClickLikeResult(): MutableLiveData<UpdateUiState<String>> {
        return clickLikeResult
    }

    fun getCancelLikeResult(): MutableLiveData<UpdateUiState<String>> {
        return cancelLikeResult
    }

    fun getAddCommentResult(): MutableLiveData<UpdateUiState<String>> {
        return addCommentResult
    }

    fun getSubmitExamResult(): MutableLiveData<UpdateUiState<String>> {
        return submitExamResult
    }

    /**
     * Carries the exam record id from postStartExamRecord. A failed call posts 0 rather than null.
     */
    fun getStartExamRecordResult(): MutableLiveData<UpdateUiState<Int?>> {
        return startExamRecordResult
    }

    fun getPaperInfo(): MutableLiveData<UpdateUiState<PaperInforDataBean>> {
        return paperInfo
    }

    fun getStudyCourseResult(): MutableLiveData<UpdateUiState<StudyCourseResponse?>> {
        return studyCourseResult
    }

    fun getEduState(): MutableLiveData<UpdateUiState<ArrayList<GetEduStateResponse?>?>> {
        return eduState
    }

    fun getEduDetails(): MutableLiveData<UpdateUiState<GetEduDetailsResponse?>> {
        return eduDetails
    }

    fun getAddEventRegisterResult(): MutableLiveData<UpdateUiState<String>> {
        return addEventRegisterResult
    }

    fun getCancelEnrollResult(): MutableLiveData<UpdateUiState<String>> {
        return cancelEnrollResult
    }

    fun getEventSignInResult(): MutableLiveData<UpdateUiState<String>> {
        return eventSignInResult
    }

    fun getEventSignOutResult(): MutableLiveData<UpdateUiState<String>> {
        return eventSignOutResult
    }

    /**
     * Loads one page of trainings with the given search text and enrolled filter, sending empty
     * strings as they are. Because the index lives in trainPage, a refresh starts at 0 and a plain
     * call continues from where the last successful page left it.
     */
    fun loadTrainList(
        isRefresh: Boolean = false,
        searchValue: String = "",
        enrolled: String = ""
    ) {
        if (isRefresh) {
            trainPage = 0
        }
        // hasMore compares the server's total count with the rows covered up to this page. With
        // counts 25 and size 10: page 0 gives 25 > 10 (more), page 1 gives 25 > 20 (more), page 2
        // gives 25 > 30 (no more). The error block posts both empty flags as false with no more
        // pages, so a failure is shown as an error rather than an empty list.
        launchRequest(
            { getApiService().getTrainList(TrainListRequest((trainPage).toString(), trainPageSize.toString(),searchValue,enrolled)) },
            { resp ->
                val hasMore =
                    resp.counts > (trainPage + 1) * trainPageSize
                val data = resp.data ?: arrayListOf()
                // This is set before the counter moves, so an observer called from setValue still
                // sees the page just loaded through getTrainPage. The sixth argument is true only
                // when page 0 comes back empty, which separates no results at all from no further
                // results.
                trainList.value = ListDataUiState(
                    resp.code == 0,
                    resp.message,
                    isRefresh,
                    data.isNullOrEmpty(),
                    hasMore,
                    trainPage == 0 && data.isNullOrEmpty(),
                    data
                )
                // Only a code-0 reply with more rows advances the page. In the example above the
                // counter ends at 2 and stays there. A failed or non-zero reply leaves it
                // unchanged, so the same page is requested again.
                if (resp.code == 0 && hasMore) {
                    trainPage += 1
                }
            },
            { error ->
                trainList.value = ListDataUiState(
                    false, error.errorMsg, isRefresh, isFirstEmpty = false, isEmpty = false,
                    hasMore = false, listData = arrayListOf()
                )
            }
        )

    }

    /**
     * Same paging scheme as loadTrainList, using the exam counter and adding a status filter. All
     * four arguments are required here.
     */
    fun loadExaminationList(isRefresh: Boolean, searchValue: String, status : String, enrolled : String) {
        if (isRefresh) {
            examPage = 0
        }
        launchRequest(
            { getApiService().getExamList(GetExamListRequest(examPage.toString(), examPageSize.toString(),searchValue,status,enrolled)) },
            { resp ->
                val hasMore =
                    resp.counts > (examPage + 1) * examPageSize
                // An empty non-null list is also swapped for a new empty list, so the posted data
                // is never null.
                val data = if (resp.data.isNullOrEmpty()) arrayListOf() else resp.data
                // With counts 0 on a refresh, hasMore is 0 > 10, which is false. The page is empty
                // and examPage is 0, so the first-page-empty flag is true.
                examList.value = ListDataUiState(
                    resp.code == 0,
                    resp.message,
                    isRefresh,
                    data.isNullOrEmpty(),
                    hasMore,
                    examPage == 0 && data.isNullOrEmpty(),
                    data
                )
                // examPage moves only here. A code other than 0 keeps it even when counts would
                // suggest more rows.
                if (resp.code == 0 && hasMore) {
                    examPage += 1
                }
            },
            { error ->
                examList.value = ListDataUiState(
                    false, error.errorMsg, isRefresh, isFirstEmpty = false, isEmpty = false,
                    hasMore = false, listData = arrayListOf()
                )
            }
        )

    }
    /**
     * Certificate pages send only the page index and size, with no filters.
     */
    fun loadMyCertList(isRefresh: Boolean) {
        if (isRefresh) {
            myCertPage = 0
        }
        launchRequest(
            { getApiService().getMyCertList(GetMyCertListRequest(myCertPage.toString(), myCertPageSize.toString())) },
            { resp ->
                val hasMore =
                    resp.counts > (myCertPage + 1) * myCertPageSize
                // As in the other two lists, a null list from the server becomes an empty list.
                val data = resp.data ?: arrayListOf()
                // Uses the same flags as the training list: empty page, hasMore, and empty first
                // page.
                myCertList.value = ListDataUiState(
                    resp.code == 0,
                    resp.message,
                    isRefresh,
                    data.isNullOrEmpty(),
                    hasMore,
                    myCertPage == 0 && data.isNullOrEmpty(),
                    data
                )
                if (resp.code == 0 && hasMore) {
                    myCertPage += 1
                }
            },
            { error ->
                myCertList.value = ListDataUiState(
                    false, error.errorMsg, isRefresh, isFirstEmpty = false, isEmpty = false,
                    hasMore = false, listData = arrayListOf()
                )
            }
        )

    }

    /**
     * Page sizes are set to 10 above and no method here changes them. These getters expose them
     * for reading.
     */
    fun getTrainPageSize(): Int {

        return trainPageSize
    }

    fun getExamPageSize(): Int{
        return examPageSize
    }
    fun getMyCertPageSize(): Int{
        return myCertPageSize
    }

    /**
     * Enroll, cancel enroll, event registration, sign-in and sign-out share one pattern. Success
     * mirrors code 0 and carries the server's data string and message, while failure posts an
     * empty string with the error text.
     */
    fun postEnrolled(trainId: String) {
        launchRequest(
            { getApiService().postEnrolled(trainId) },
            { enrollResult.value = UpdateUiState(isSuccess = it.code == 0, it.data, it.message) },
            { enrollResult.value = UpdateUiState(isSuccess = false, "", it.errorMsg) }
        )
    }

    /**
     * eventKey, status and statusNew are passed to the service unchanged and in that order.
     */
    fun postAddEventRegister(eventKey: String, status: String, statusNew : Int) {
        launchRequest(
            { getApiService().postAddEventRegister(eventKey, status, statusNew) },
            {
                addEventRegisterResult.value = UpdateUiState(isSuccess = it.code == 0, it.data, it.message)
            },
            { addEventRegisterResult.value = UpdateUiState(isSuccess = false, "", it.errorMsg) }
        )


    }

    fun cancelEnroll(trainId: String) {
        launchRequest(
            { getApiService().cancelEnroll(trainId) },
            { cancelEnrollResult.value = UpdateUiState(isSuccess = it.code == 0, it.data, it.message) },
            { cancelEnrollResult.value = UpdateUiState(isSuccess = false, "", it.errorMsg) }
        )
    }

    /**
     * On failure an empty ExamDetailResponse() is posted instead of null, together with the error
     * text.
     */
    fun loadExaminationDetail(examId: String, trainId: String) {
        launchRequest(
            { getApiService().getExaminationDetail(examId, trainId) },
            {
                examDetail.value =
                    UpdateUiState(isSuccess = it.code == 0, it.data, it.message)
            },
            {
                examDetail.value =
                    UpdateUiState(isSuccess = false, ExamDetailResponse(), it.errorMsg)
            }
        )
    }


    /**
     * Requests one training detail and splits it. The detail itself is posted only when isRefresh
     * is true, while its course list is posted on every call. A call with the default arguments
     * therefore updates only the courses.
     */
    fun loadTrainDetail(trainId: String,isRefresh: Boolean = false,type: Int = 0) {

        launchRequest(
            { getApiService().getTrainDetail(trainId) },
            {
                if(isRefresh) {
                    trainDetail.value =
                        UpdateUiState(
                            isSuccess = it.code == 0,
                            it.data,
                            it.message
                        )
                }
                // All courses arrive at once, so the list is always marked as a refresh with no
                // more pages, and the empty and first-empty flags use the same test. A null detail
                // or null courses gives an empty list.
                trainDetailCourses.value = ListDataUiState(
                    it.code == 0,
                    it.message,
                    true,
                    it.data?.courses.isNullOrEmpty(),
                    false,
                    it.data?.courses.isNullOrEmpty(),
                    it.data?.courses ?: arrayListOf()
                )
            },
            {
                // The same isRefresh check applies on failure, so a non-refresh call never
                // replaces a shown detail with the empty fallback.
                if(isRefresh) {
                    trainDetail.value =
                        UpdateUiState(
                            isSuccess = false,
                            TrainDetailResponse(),
                            it.errorMsg
                        )
                }
                trainDetailCourses.value = ListDataUiState(
                    false,
                    it.errorMsg,
                    true,
                    isFirstEmpty = false,
                    isEmpty = false,
                    hasMore = false,
                    listData = arrayListOf()
                )
            }
        )
    }

    /**
     * One request fills three holders: the detail, its chapters and its teachers. All three take
     * the same success code and message from one reply.
     */
    fun loadCourseDetail(courseId: String, tarainId: String) {

        launchRequest(
            { getApiService().getCourseDetail(courseId,tarainId) },
            {
                courseDetail.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data,
                    it.message
                )
                // Chapters are never flagged as empty, even when the list is empty or null. Only
                // the teachers list carries real empty flags.
                chapters.value = ListDataUiState(
                    it.code == 0,
                    it.message,
                    true,
                    false,
                    false,
                    false,
                    it.data?.chapters ?: arrayListOf()
                )
                teachers.value = ListDataUiState(
                    it.code == 0,
                    it.message,
                    true,
                    isFirstEmpty = it.data?.teachers.isNullOrEmpty(),
                    isEmpty = it.data?.teachers.isNullOrEmpty(),
                    hasMore = false,
                    listData = it.data?.teachers ?: arrayListOf()
                )
            },
            {
                // On failure all three holders get the error text. The detail becomes an empty
                // object, and the lists become empty lists that are not flagged as empty.
                courseDetail.value =
                    UpdateUiState(
                        isSuccess = false,
                        GetCourseDetailResponse(),
                        it.errorMsg
                    )

                chapters.value = ListDataUiState(
                    false,
                    it.errorMsg,
                    true,
                    isFirstEmpty = false,
                    isEmpty = false,
                    hasMore = false,
                    listData = arrayListOf(),
                )
                teachers.value = ListDataUiState(
                    false,
                    it.errorMsg,
                    true,
                    isFirstEmpty = false,
                    isEmpty = false,
                    hasMore = false,
                    listData = arrayListOf(),
                )
            }
        )
    }
    /**
     * Works like loadCourseDetail against the newer endpoint, but fills only the detail and the
     * chapter list. No teachers are posted here.
     */
    fun loadCourseDetailNew(courseId: String, trainId: String) {

        launchRequest(
            { getApiService().getCourseDetailNew(courseId,trainId) },
            {
                courseDetailNew.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data,
                    it.message
                )
                chapter.value = ListDataUiState(
                    it.code == 0,
                    it.message,
                    true,
                    false,
                    false,
                    false,
                    it.data?.chapters ?: arrayListOf()
                )

            },
            {
                courseDetailNew.value =
                    UpdateUiState(
                        isSuccess = false,
                        CourseDetailNewResponse(),
                        it.errorMsg
                    )

                chapter.value = ListDataUiState(
                    false,
                    it.errorMsg,
                    true,
                    isFirstEmpty = false,
                    isEmpty = false,
                    hasMore = false,
                    listData = arrayListOf(),
                )

            }
        )
    }



    /**
     * 点赞接口区
     */
    fun clickLike(id: String,type: String) {
        // id and type are forwarded unchanged. Like and unlike report to separate holders, so a
        // screen observing only one of them does not see the other's outcome.
        launchRequest(
            { getApiService().clickLike(id, type) },
            {
                clickLikeResult.value = UpdateUiState(
                    isSuccess =  it.code == 0,
                    it.data,
                    it.message
                )
            },
            {
                clickLikeResult.value =
                    UpdateUiState(isSuccess = false, "", it.errorMsg)
            }
        )
    }
    fun cancelLike(id: String,type: String) {
        launchRequest(
            { getApiService().cancelLike(id, type) },
            {
                cancelLikeResult.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data,
                    it.message
                )
            },
            {
                cancelLikeResult.value =
                    UpdateUiState(isSuccess = false, "", it.errorMsg)
            }
        )
    }
    /**
     * The arguments reach the service in a different order from this signature: id first, then
     * comment, then type.
     */
    fun postAddComment(comment: String,type: Int,id: Int) {
        launchRequest(
            { getApiService().postAddComment(id, comment, type) },
            {
                addCommentResult.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data,
                    it.message
                )
            },
            {
                addCommentResult.value =
                    UpdateUiState(isSuccess = false, "", it.errorMsg)
            }
        )
    }
    /**
     * The service receives the record id first and the answer list second. On failure an empty
     * string is posted with the error text.
     */
    fun submitExam(arrayList: ArrayList<SubmitAnswersBean>,examRecordId: String) {
        launchRequest(
            { getApiService().submitExam(examRecordId,arrayList) },
            {
                submitExamResult.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data,
                    it.message
                )
            },
            {
                submitExamResult.value =
                    UpdateUiState(isSuccess = false, "", it.errorMsg)
            }
        )
    }
    /**
     * A failure posts 0 as the record id. On success the id may be null, as the holder's type
     * allows.
     */
    fun postStartExamRecord(examId: String) {
        launchRequest(
            { getApiService().postStartExamRecord(examId) },
            {
                startExamRecordResult.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data,
                    it.message
                )
            },
            {
                startExamRecordResult.value =
                    UpdateUiState(isSuccess = false, 0, it.errorMsg)
            }
        )
    }

    fun loadEduInfo(paperId: String, sourceNo: String, sourceFlg: String) {
        // request hands only a code-0 payload to the success block, so success is reported true
        // there. A failure posts the server's message with no paper.
        request(
            { getApiService().getEduInfoApp(paperId, sourceNo, sourceFlg) },
            {
                // Here it is the payload itself, not a wrapper with code and message as in the
                // launchRequest callbacks, so it is stored directly.
                paperInfo.value = UpdateUiState(
                    isSuccess = true,
                    it
                )
            },
            {
                paperInfo.value = UpdateUiState(false, null, it.errorMsg)
            }
        )
    }
    /**
     * trainId may be null and is forwarded as is. A failure posts an empty StudyCourseResponse().
     */
    fun postStudyCourse(courseId: String,chapterId: String,progress: String,trainId: String?) {
        launchRequest(
            { getApiService().postStudyCourse(courseId, chapterId, progress, trainId) },
            {
                studyCourseResult.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data,
                    it.message
                )
            },
            {
                studyCourseResult.value =
                    UpdateUiState(isSuccess = false, StudyCourseResponse(), it.errorMsg)
            }
        )
    }

    /**
     * A null list from the server is posted as null on success, while a failure posts an empty
     * list.
     */
    fun loadEduState(examId: String) {
        launchRequest(
            { getApiService().getEduState(examId) },
            {
                eduState.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data,
                    it.message
                )
            },
            {
                eduState.value =
                    UpdateUiState(isSuccess = false, arrayListOf(), it.errorMsg)
            }
        )
    }

    /**
     * A successful reply with no data still posts an empty GetEduDetailsResponse(), so this method
     * never posts null data.
     */
    fun loadOffEduDetails(trainId: String) {
        launchRequest(
            { getApiService().getOffEduDetailsData(trainId) },
            {
                eduDetails.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    it.data ?: GetEduDetailsResponse(),
                    it.message
                )
            },
            {
                eduDetails.value =
                    UpdateUiState(isSuccess = false, GetEduDetailsResponse(), it.errorMsg)
            }
        )
    }

    /**
     * Sign-in and sign-out take the same two keys and report to separate holders.
     */
    fun postEventSignIn(eventKey: String, eventTimeKey: String) {
        launchRequest(
            { getApiService().postEventSignIn(eventKey, eventTimeKey) },
            { eventSignInResult.value = UpdateUiState(isSuccess = it.code == 0, it.data, it.message) },
            { eventSignInResult.value = UpdateUiState(isSuccess = false, "", it.errorMsg) }
        )

    }

    fun postEventSignOut(eventKey: String, eventTimeKey: String) {
        launchRequest(
            { getApiService().postEventSignOut(eventKey, eventTimeKey) },
            { eventSignOutResult.value = UpdateUiState(isSuccess = it.code == 0, it.data, it.message) },
            { eventSignOutResult.value = UpdateUiState(isSuccess = false, "", it.errorMsg) }
        )

    }

    /**
     * Both callbacks are empty, so no holder changes and failures are dropped without notice.
     */
    fun addCourseSeeNum(courseId: String) {
        request(
            { getApiService().addCourseSeeNum(courseId) },
            {},
            {}
        )

    }

}
