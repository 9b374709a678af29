/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each suspend method stands for one
 * call: almost all are POST with a request object as the body, and the last two are GET. Every
 * method returns an ApiResponse<T> envelope whose payload type is set per method, often a single
 * bean and sometimes an ArrayList of beans. A caller runs a method inside a coroutine. Retrofit
 * encodes the @Body through whatever converter the Retrofit instance was built with, suspends
 * until the reply arrives, and then decodes it into the declared type. The interface holds no
 * state and enforces no call order, so each method can be called on its own. Paths are written in
 * two forms: with a leading slash, which Retrofit resolves against the host root, and without one,
 * which is appended to the base URL's path. The two forms differ only when the base URL itself has
 * a path.
 */
package me.gkd.xs.ps.app.network

import java.util.ArrayList

import me.gkd.xs.ps.data.model.bean.ApiPagerResponse
import me.gkd.xs.ps.data.model.bean.ApiResponse
import me.gkd.xs.ps.data.model.bean.ArticleResponse
import me.gkd.xs.ps.data.model.bean.ClickLikeRequest
import me.gkd.xs.ps.data.model.bean.CourseDetailNewResponse
import me.gkd.xs.ps.data.model.bean.EnrolledRequest
import me.gkd.xs.ps.data.model.bean.ExamDetailRequest
import me.gkd.xs.ps.data.model.bean.ExamDetailResponse
import me.gkd.xs.ps.data.model.bean.GetCourseDetailRequest
import me.gkd.xs.ps.data.model.bean.GetCourseDetailResponse
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse
import me.gkd.xs.ps.data.model.bean.GetEduDetailsResponse
import me.gkd.xs.ps.data.model.bean.GetEduStateRequest
import me.gkd.xs.ps.data.model.bean.GetEduStateResponse
import me.gkd.xs.ps.data.model.bean.GetExamListNewResponse
import me.gkd.xs.ps.data.model.bean.GetExamListRequest
import me.gkd.xs.ps.data.model.bean.GetMyCertListRequest
import me.gkd.xs.ps.data.model.bean.GetMyCertListResponse
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.PostSendSMSResponse
import me.gkd.xs.ps.data.model.bean.SchoolBean
import me.gkd.xs.ps.data.model.bean.StartExamRecordRequest
import me.gkd.xs.ps.data.model.bean.StudyCourseRequest
import me.gkd.xs.ps.data.model.bean.StudyCourseResponse
import me.gkd.xs.ps.data.model.bean.SubmitExamRequest
import me.gkd.xs.ps.data.model.bean.TrainDetailRequest
import me.gkd.xs.ps.data.model.bean.TrainDetailResponse
import me.gkd.xs.ps.data.model.bean.TrainListRequest
import me.gkd.xs.ps.data.model.bean.TrainListResponse
import me.gkd.xs.ps.data.model.bean.UserInfo
import me.gkd.xs.ps.data.model.bean.body.AddDailyCrisisAppRequest
import me.gkd.xs.ps.data.model.bean.body.AutonomousListResponse
import me.gkd.xs.ps.data.model.bean.body.CancelInterviewRequest
import me.gkd.xs.ps.data.model.bean.body.ConsultFamilyResponse
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse
import me.gkd.xs.ps.data.model.bean.body.GetUserPointsRequest
import me.gkd.xs.ps.data.model.bean.body.GetUserPointsResponse
import me.gkd.xs.ps.data.model.bean.body.HomeXSDataResponse
import me.gkd.xs.ps.data.model.bean.body.MyReportListResponse
import me.gkd.xs.ps.data.model.bean.body.QueryInterviewDateListResponse
import me.gkd.xs.ps.data.model.bean.body.QueryInterviewListResponse
import me.gkd.xs.ps.data.model.bean.body.ReserveInterviewRequest
import me.gkd.xs.ps.data.model.bean.body.ScheduleListDetailResponse
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse
import me.gkd.xs.ps.data.model.bean.body.SubmitCommentRequest
import me.gkd.xs.ps.data.model.bean.body.SubmitConfirmFeedbackRequest
import me.gkd.xs.ps.data.model.bean.body.SubmitConsultResponse
import me.gkd.xs.ps.data.model.bean.body.SubmitUserFavoriteResponse
import me.gkd.xs.ps.data.model.bean.body.application.AddApplyRelieveRequest
import me.gkd.xs.ps.data.model.bean.body.application.AddConsultingBlacklistRequest
import me.gkd.xs.ps.data.model.bean.body.application.AddConsultingLongRequest
import me.gkd.xs.ps.data.model.bean.body.application.AddCounselorLeaveRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetApplyRelieveRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetApplyRelieveResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetBlacklistNameListRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetBlacklistNameListResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingBlacklistRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingBlacklistResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingLongRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingLongResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetLongNameListRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetLongNameListResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetNextWeekScheduleRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetNextWeekScheduleResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetRelieveNameListResponse
import me.gkd.xs.ps.data.model.bean.body.application.ShowCounselorLeaveRequest
import me.gkd.xs.ps.data.model.bean.body.application.ShowCounselorLeaveResponse
import me.gkd.xs.ps.data.model.bean.body.application.UpdateApplyRelieveRequest
import me.gkd.xs.ps.data.model.bean.body.application.UpdateConsultingBlacklistRequest
import me.gkd.xs.ps.data.model.bean.body.application.UpdateConsultingLongRequest
import me.gkd.xs.ps.data.model.bean.body.application.UpdateCounselorLeaveRequest
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.ConcernUserRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCircleDetailRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCircleDetailResponse
import me.gkd.xs.ps.data.model.bean.circle.GetCircleHomePageRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCircleHomePageResponse
import me.gkd.xs.ps.data.model.bean.circle.GetCircleTieRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCircleTieResponse
import me.gkd.xs.ps.data.model.bean.circle.GetCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCommentResponse
import me.gkd.xs.ps.data.model.bean.circle.GetContentLikeListRequest
import me.gkd.xs.ps.data.model.bean.circle.GetContentXQRequest
import me.gkd.xs.ps.data.model.bean.circle.GetContentXQResponse
import me.gkd.xs.ps.data.model.bean.circle.GetEventAttachListRequest
import me.gkd.xs.ps.data.model.bean.circle.GetEventAttachListResponse
import me.gkd.xs.ps.data.model.bean.circle.GetMyCircleResponse
import me.gkd.xs.ps.data.model.bean.circle.GetRecommendHomePageRequest
import me.gkd.xs.ps.data.model.bean.circle.GetRecommendHomePageResponse
import me.gkd.xs.ps.data.model.bean.circle.GetReplyCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.GetReplyCommentResponse
import me.gkd.xs.ps.data.model.bean.circle.JoinLeaveCircleRequest
import me.gkd.xs.ps.data.model.bean.circle.LikeContentRequest
import me.gkd.xs.ps.data.model.bean.circle.QgCirclePersonRequest
import me.gkd.xs.ps.data.model.bean.circle.RecommendContentBean
import me.gkd.xs.ps.data.model.bean.circle.RemoveCirclePersonRequest
import me.gkd.xs.ps.data.model.bean.evaluation.PaperClassListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperDetailResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperInforDataBean
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperPublishListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperReportReponse
import me.gkd.xs.ps.data.model.bean.evaluation.SubmitAPPResponse
import me.gkd.xs.ps.data.model.bean.home.AgendaListResponse
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListRequest
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListResponse
import me.gkd.xs.ps.data.model.bean.home.GetConsultInfoResponse
import me.gkd.xs.ps.data.model.bean.home.HomeResponse
import me.gkd.xs.ps.data.model.bean.home.HotBean
import me.gkd.xs.ps.data.model.bean.home.MessageBean
import me.gkd.xs.ps.data.model.bean.home.PostCheckInterviewSateResponse
import me.gkd.xs.ps.data.model.bean.home.QueryAgendaRequest
import me.gkd.xs.ps.data.model.bean.home.QueryResponse
import me.gkd.xs.ps.data.model.bean.home.SearchResponse
import me.gkd.xs.ps.data.model.bean.home.TeacherBean
import me.gkd.xs.ps.data.model.bean.home.VersionBean
import me.gkd.xs.ps.data.model.bean.huodong.AddEventContentRequest
import me.gkd.xs.ps.data.model.bean.huodong.AddEventRegisterRequest
import me.gkd.xs.ps.data.model.bean.huodong.CancelEventRegisterRequest
import me.gkd.xs.ps.data.model.bean.huodong.EventPlanSBean
import me.gkd.xs.ps.data.model.bean.huodong.EventSignInRequest
import me.gkd.xs.ps.data.model.bean.huodong.EventSignOutRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityDetailsRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityDetailsResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityHomePageResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetEventCommunicationListRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventCommunicationRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventCommunicationResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetEventLikeListRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventLikeListResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPaperRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPaperResponseBean
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListResponseBean
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetSelfEventPlanResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetSelfEventPlansRequest
import me.gkd.xs.ps.data.model.bean.huodong.JoinActivityBean
import me.gkd.xs.ps.data.model.bean.huodong.LikeEventRequest
import me.gkd.xs.ps.data.model.bean.huodong.PlayEventAttachRequest
import me.gkd.xs.ps.data.model.bean.huodong.QuitEventRequest
import me.gkd.xs.ps.data.model.bean.huodong.TfContentList
import me.gkd.xs.ps.data.model.bean.message.ConversationBean
import me.gkd.xs.ps.data.model.bean.message.GetChatMessageListResponse
import me.gkd.xs.ps.data.model.bean.message.GetChatMessageRequest
import me.gkd.xs.ps.data.model.bean.message.GetChatMessageRequestList
import me.gkd.xs.ps.data.model.bean.message.GetStationMessageResponse
import me.gkd.xs.ps.data.model.bean.message.SendSiteMessageRequest
import me.gkd.xs.ps.data.model.bean.message.UpdateNotificationRequest
import me.gkd.xs.ps.data.model.bean.mine.ActivationUserRequest
import me.gkd.xs.ps.data.model.bean.mine.CancelLongConsultationRequest
import me.gkd.xs.ps.data.model.bean.mine.CancelMyAppointRequest
import me.gkd.xs.ps.data.model.bean.mine.GetDeptmentByNodeAppRequest
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse
import me.gkd.xs.ps.data.model.bean.mine.UpdateUserPWDRequest
import me.gkd.xs.ps.data.model.bean.propagate.LikesCountRequest
import me.gkd.xs.ps.data.model.bean.propagate.MaterialDetailsRequest
import me.gkd.xs.ps.data.model.bean.propagate.MaterialDetailsResponse
import me.gkd.xs.ps.data.model.bean.propagate.ReadingVolumeRequest
import me.gkd.xs.ps.data.model.bean.propagate.RecommendAndSearchRequest
import me.gkd.xs.ps.data.model.bean.propagate.RecommendAndSearchResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit builds the implementation at runtime from these annotations when create is called with
 * this interface. Because the methods are suspend functions, a non-2xx HTTP status is raised as an
 * exception instead of being returned, so business-level success must be read from the ApiResponse
 * envelope. Some paths are bound to more than one method with different result types, so one
 * server reply can be decoded as different beans depending on which method is called. These are
 * AppUser/UpdateUser, /ConsultAppoint/GetChatMessage and /appactivity/getselfeventplans.
 * Parameters typed as okhttp3 RequestBody skip the converter and are sent exactly as the caller
 * built them, content type included.
 */
interface AppApiService {

    // 喜讯
    @POST("HomePage/GetHomeXSData")
    suspend fun getHomeXSData(@Body homeXSDataRequest: HomeXSDataResponse.HomeXSDataRequest): ApiResponse<HomeXSDataResponse>

    /**
     * ***************************** 用户信息 ********************************
     */

    // 登录
    @POST("AppUser/UserLogin")
    suspend fun userLogin(@Body loginRequest: LoginResponse.LoginRequest): ApiResponse<Any>

    // 密码修改
    @POST("AppUser/UpdateUserPwd")
    suspend fun updateUserPassword(@Body request: UpdateUserPWDRequest): ApiResponse<Any>


    // 修改用户信息
    @POST("AppUser/UpdateUser")
    suspend fun updateUserProfile(@Body request: LoginResponse.LoginResponseBeanTemp): ApiResponse<String>

    // 修改用户信息
    @POST("AppUser/UpdateUser")
    suspend fun updateUser(@Body request: LoginResponse.LoginResponseBeanRequest): ApiResponse<String>

    // 激活
    @POST("Activation/ActivationUser")
    suspend fun activateUser(@Body request: ActivationUserRequest): ApiResponse<String>

    // 上传用户头像
    @POST("AppUser/UpdateUserPortrait")
    suspend fun updateUserPortrait(@Body requestBody: RequestBody): ApiResponse<String>
    //**************************获取词典************************************************
    @POST("/User/GetDictionaryList")
    suspend fun getDictionaryList(@Body request: GetDictionaryListResponse.Request): ApiResponse<ArrayList<GetDictionaryListResponse>>

    // 获取咨询服务相关配置信息
    @POST("/User/GetConsultInfo")
    suspend fun getConsultInfo(): ApiResponse<GetConsultInfoResponse>

    // 发送验证码
    @POST("User/PostSendSMS")
    suspend fun postSendSms(@Body request: PostSendSMSResponse.Request): ApiResponse<PostSendSMSResponse>


    /**
     * ********************* 首页 **************************
     */

    //首页
    @POST("HomePage/GetHomeData")
    suspend fun getHomeData(@Body homeRequest: HomeResponse.request): ApiResponse<HomeResponse>

    //日程
    @POST("HomePage/GetHomeAgenda")
    suspend fun getHomeAgenda(@Body user: UserInfo.userID): ApiResponse<AgendaListResponse>

    //日程查询
    @POST("HomePage/QueryAgenda")
    suspend fun queryAgenda(@Body queryRequest: QueryAgendaRequest): ApiResponse<QueryResponse>

    //新增日程
    @POST("HomePage/InsertAgenda")
    suspend fun insertAgenda(@Body agenda: AgendaListResponse.newAgenda): ApiResponse<Any>

    // 面谈检测
    @POST("/HomePage/CheckInterviewState")
    suspend fun checkInterviewState(@Body request: PostCheckInterviewSateResponse.Request): ApiResponse<PostCheckInterviewSateResponse>

    // 面谈查询
    @POST("/HomePage/QueryInterviewList")
    suspend fun queryInterviewList(@Body request: QueryInterviewDateListResponse.Request): ApiResponse<QueryInterviewListResponse>

    // 面谈预约
    @POST("/HomePage/ReserveInterview")
    suspend fun reserveInterview(@Body request: ReserveInterviewRequest): ApiResponse<String>

    // 面谈日期查询
    @POST("/HomePage/QueryInterviewDateList")
    suspend fun queryInterviewDateList(@Body request: QueryInterviewDateListResponse.Request): ApiResponse<QueryInterviewDateListResponse>

    //取消面谈
    @POST("/HomePage/CancelInterview")
    suspend fun cancelInterview(@Body request: CancelInterviewRequest): ApiResponse<String>


    // 公告
    @POST("/app/publicizeAppController/appMaterialUpload")
    suspend fun getAnnouncementList(@Body request: GetAnnouncementListRequest): ApiResponse<ArrayList<GetAnnouncementListResponse>>


    // 调查问卷
    @POST("Paper/GetPaperState")
    suspend fun getPaperState(@Body paperDetailRequest: PaperDetailResponse.PaperDetailRequest): ApiResponse<ArrayList<PaperDetailResponse>>

    /**
     * ********************* 发现 **************************
     * ********************* 问卷调查 ***********************
     */
    // 问卷分类
    @POST("Paper/GetPaperClassList")
    suspend fun getPaperClassList(@Body name: UserInfo): ApiResponse<PaperClassListResponse>

    // 问卷列表
    @POST("Paper/GetPaperListAPP")
    suspend fun getPaperList(@Body pPaperCode: PaperListResponse.paperListRequest): ApiResponse<ArrayList<PaperListResponse.paperlistData>>

    // 我的问卷 已完成,进行中
    @POST("Paper/GetPublishList")
    suspend fun getPublishList(@Body publishRequest: PaperPublishListResponse.Request): ApiResponse<ArrayList<PaperPublishListResponse>>

    // 获取问卷信息
    @POST("Paper/GetPaperInfoApp")
    suspend fun getPaperInfo(@Body paperDetailRequest: PaperDetailResponse.PaperDetailRequest): ApiResponse<PaperInforDataBean>

    // 提交问卷 controller
    @POST("Paper/SubmitAPP")
    suspend fun submitApp(@Body request: SubmitAPPResponse.Request): ApiResponse<SubmitAPPResponse>

    // 提交学教 controller
    @POST("Paper/submitEduAPP")
    suspend fun submitEdu(@Body request: SubmitAPPResponse.Request): ApiResponse<SubmitAPPResponse>

    //进行中学教
    @POST("/Paper/getEduState")
    suspend fun getEduState(@Body request: GetEduStateRequest): ApiResponse<ArrayList<GetEduStateResponse?>>

    //发起过的学教
    @POST("Paper/getEduInfoApp")
    suspend fun getEduInfo(@Body paperDetailRequest: PaperDetailResponse.PaperDetailRequest): ApiResponse<PaperInforDataBean>

    //搜索
    @POST("Paper/GetSearchInfoAPP/")
    suspend fun getSearchInfo(@Body request: SearchResponse.Request): ApiResponse<SearchResponse>

    //报告学教查询
    @POST("Paper/GetPaperReport")
    suspend fun getPaperReport(@Body paperReportRequest: PaperReportReponse.request): ApiResponse<ArrayList<PaperReportReponse>>

    // 增加收藏
    @POST("Paper/SubmitUserFavoriteAPP/")
    suspend fun submitUserFavorite(@Body submitUserFavoriteResponse: SubmitUserFavoriteResponse): ApiResponse<Any>

    /**
     * ********************* 心理咨询 **************************
     */
    // 提交咨询
    @POST("ConsultAppoint/SubmitConsultAPP")
    suspend fun submitConsultApp(@Body submitConsultResponse: SubmitConsultResponse): ApiResponse<Any>

    // 获取我的预约列表
    @POST("ConsultAppoint/GetMyAppointList")
    suspend fun getMyAppointList(@Body request: GetMyAppointListResponse.request): ApiResponse<ArrayList<GetMyAppointListResponse>>

    // 获取预约详情
    @POST("ConsultAppoint/GetSchedulDetailAPP")
    suspend fun getScheduleListDetail(@Body request: ScheduleListDetailResponse.Request): ApiResponse<ScheduleListDetailResponse>

    // 取消预约
    @POST("ConsultAppoint/CancelMyAppoint")
    suspend fun cancelMyAppoint(@Body request: CancelMyAppointRequest): ApiResponse<Any>

    // 取消长程咨询
    @POST("ConsultAppoint/CancelLongConsultation")
    suspend fun cancelLongConsultation(@Body request: CancelLongConsultationRequest): ApiResponse<Any>

    // 反馈控制器
    @POST("/ConsultAppoint/SubmitComment")
    suspend fun submitComment(@Body request: SubmitCommentRequest): ApiResponse<String>

    // 获取课表
    @POST("ConsultAppoint/GetSchedulListAPP")
    suspend fun getScheduleList(@Body request: ScheduleListResponse.Request): ApiResponse<ScheduleListResponse>

    // 获取咨询助手信息
    @POST("/ConsultAppoint/GetCounselorInfoList")
    suspend fun getCounselorInfoList(@Body request: TeacherBean.Request): ApiResponse<ArrayList<TeacherBean>>

    // 提交咨询助手信息
    @POST("ConsultAppoint/SubmitConsultInfo")
    suspend fun submitConsultInfo(@Body consultInfoBean: GetConsultHomeResponse.ConsultInfoBean): ApiResponse<Any>

    // 提交心理咨询基本信息
    @POST("ConsultAppoint/SubmitBasicInfo")
    suspend fun submitBasicInfo(@Body consultFamilyResponse: ConsultFamilyResponse): ApiResponse<Any>

    // 获取校区信息
    @POST("ConsultAppoint/GetConsultAddressList")
    suspend fun getConsultAddressList(): ApiResponse<SchoolBean>

    // 获取聊天数据
    @POST("/ConsultAppoint/GetChatMessage")
    suspend fun getChatMessageList(@Body request: GetChatMessageRequestList): ApiResponse<ArrayList<GetChatMessageListResponse>>

    // 心理测评家庭信息填写控制器
    @POST("ConsultAppoint/GetConsultHome")
    suspend fun getConsultHome(@Body getConsultHomeRequest: GetConsultHomeResponse.GetConsultHomeResponse): ApiResponse<String>


    // 获取版本号
    @POST("/ConsultAppoint/GetConfigJJ")
    suspend fun getConfig(@Body request: VersionBean.Request): ApiResponse<VersionBean>

    // 待消息
    @POST("/ConsultAppoint/GetChatMessage")
    suspend fun getChatMessage(@Body request: GetChatMessageRequest): ApiResponse<ArrayList<MessageBean>>

    // 获取待办
    @POST("/ConsultAppoint/GetMessageNotification")
    suspend fun getMessageNotification(@Body request: GetStationMessageResponse.Request): ApiResponse<ArrayList<MessageBean>>

    // 消息状态
    @POST("/ConsultAppoint/GetMessageState")
    suspend fun getMessageState(@Body request: MessageBean.MessageState): ApiResponse<Any>

    // 发送消息
    @POST("/User/SendSiteMessage")
    suspend fun sendSiteMessage(@Body request: SendSiteMessageRequest): ApiResponse<Any>

    // 提交确认反馈
    @POST("/ConsultAppoint/SubmitConfirmFeedback")
    suspend fun submitConfirmFeedback(@Body request: SubmitConfirmFeedbackRequest): ApiResponse<String>


    /**
     * ********************* 心理培训 **************************
     */

    //获取干预危机人列表
    @POST("/DistressPrediction/EchoReportedInformationApp")
    suspend fun getDistressReports(@Body request: MyReportListResponse.Request): ApiResponse<ArrayList<MyReportListResponse>>

    //结束干预危机
    @POST("/app/interveneApp/addDailyCrisisApp")
    suspend fun addDailyCrisisApp(@Body request: AddDailyCrisisAppRequest): ApiResponse<String>

    //危机个案上报
    @POST("/app/interveneApp/echoReportedInformationApp")
    suspend fun echoReportedInformation(@Body request: MyReportListResponse.Request): ApiResponse<ArrayList<AutonomousListResponse>>

    /**
     * ********************* 学校、部门 **************************
     */

    // 获取部门
    @POST("DepartMent/GetDeptmentByNodeAPP")
    suspend fun getDepartmentByNode(@Body request: GetDeptmentByNodeAppRequest): ApiResponse<ArrayList<GetDeptmentByNodeAppRequest.ResponseDataBean>>

    /**
     * ********************* 咨询助手 **************************
     */

    //查询下周课表
    @POST("/ConsultSubscribe/GetNextWeekSchedule")
    suspend fun getNextWeekSchedule(@Body request: GetNextWeekScheduleRequest): ApiResponse<ArrayList<GetNextWeekScheduleResponse>>

    //请假和取消请假
    @POST("/ConsultSubscribe/AddCounselorLeave")
    suspend fun addCounselorLeave(@Body request: AddCounselorLeaveRequest): ApiResponse<String>

    @POST("/ConsultSubscribe/UpdateCounselorLeave")
    suspend fun updateCounselorLeave(@Body request: UpdateCounselorLeaveRequest): ApiResponse<String>

    // 查询我的请假
    @POST("/ConsultSubscribe/ShowCounselorLeave")
    suspend fun showCounselorLeave(@Body request: ShowCounselorLeaveRequest): ApiResponse<ShowCounselorLeaveResponse>

    // 渐进式咨询列表
    @POST("/ConsultSubscribe/GetLongNameList")
    suspend fun getLongNameList(@Body request: GetLongNameListRequest): ApiResponse<ArrayList<GetLongNameListResponse>>

    // 渐进式咨询配置
    @POST("/ConsultSubscribe/GetConsultingLong")
    suspend fun getConsultingLong(@Body request: GetConsultingLongRequest): ApiResponse<GetConsultingLongResponse>

    // 渐进式咨询添加配置项
    @POST("/ConsultSubscribe/AddConsultingLong")
    suspend fun addConsultingLong(@Body request: AddConsultingLongRequest): ApiResponse<String>

    // 渐进式咨询修改配置
    @POST("/ConsultSubscribe/UpdateConsultingLong")
    suspend fun updateConsultingLong(@Body request: UpdateConsultingLongRequest): ApiResponse<String>

    // 黑名单数据
    @POST("/ConsultSubscribe/GetBlacklistNameList")
    suspend fun getBlacklistNameList(@Body request: GetBlacklistNameListRequest): ApiResponse<ArrayList<GetBlacklistNameListResponse>>

    //拒绝学生名单
    @POST("/ConsultSubscribe/GetConsultingBlacklist")
    suspend fun getConsultingBlacklist(@Body request: GetConsultingBlacklistRequest): ApiResponse<GetConsultingBlacklistResponse>

    //拒绝学生名单修改配置
    @POST("/ConsultSubscribe/UpdateConsultingBlacklist")
    suspend fun updateConsultingBlacklist(@Body request: UpdateConsultingBlacklistRequest): ApiResponse<String>

    // 黑名单添加
    @POST("/ConsultSubscribe/AddConsultingBlacklist")
    suspend fun addConsultingBlacklist(@Body request: AddConsultingBlacklistRequest): ApiResponse<String>

    //修改消息通知
    @POST("/ConsultSubscribe/UpdateNotification")
    suspend fun updateNotification(@Body request: UpdateNotificationRequest): ApiResponse<String>

    // 申请跟踪
    // 查询待跟踪列表
    @POST("/ConsultSubscribe/GetRelieveNameList")
    suspend fun getRelieveNameList(@Body request: LoginResponse.LoginResponseBeanRequest): ApiResponse<ArrayList<GetRelieveNameListResponse>>

    //查看解除跟踪标准
    @POST("/ConsultSubscribe/GetApplyRelieve")
    suspend fun getApplyRelieve(@Body request: GetApplyRelieveRequest): ApiResponse<GetApplyRelieveResponse>

    //添加解除跟踪标准
    @POST("/ConsultSubscribe/AddApplyRelieve")
    suspend fun addApplyRelieve(@Body request: AddApplyRelieveRequest): ApiResponse<String>


    //修改解除跟踪标准
    @POST("/ConsultSubscribe/UpdateApplyRelieve")
    suspend fun updateApplyRelieve(@Body request: UpdateApplyRelieveRequest): ApiResponse<String>

    /**
     * ********************* 心理教育 **************************
     */

    //课程
    //课程列表
    @POST("/edu/app/getTrainList")
    suspend fun getTrainList(@Body request: TrainListRequest): ApiResponse<ArrayList<TrainListResponse>>

    //课程详情
    @POST("/edu/app/getTrainDetail")
    suspend fun getTrainDetail(@Body request: TrainDetailRequest): ApiResponse<TrainDetailResponse>

    //报名课程
    @POST("/edu/app/enrolled")
    suspend fun enroll(@Body request: EnrolledRequest): ApiResponse<String>

    //取消报名课程
    @POST("/edu/app/cancelEnroll")
    suspend fun cancelEnroll(@Body request: EnrolledRequest): ApiResponse<String>

    //教育详情
    @POST("/edu/app/getEduDetails")
    suspend fun getEduDetails(@Body request: EnrolledRequest): ApiResponse<GetEduDetailsResponse>

    //退出签到课程接口
    @POST("/edu/app/eduSignOut")
    suspend fun eduSignOut(@Body request: EnrolledRequest): ApiResponse<String>


    //课程学习记录
    @POST("/edu/app/studyCourse")
    suspend fun studyCourse(@Body request: StudyCourseRequest): ApiResponse<StudyCourseResponse>


    //课程相关

    //课程详情
    @POST("/edu/app/getCourseDetail")
    suspend fun getCourseDetail(@Body request: GetCourseDetailRequest): ApiResponse<GetCourseDetailResponse>

    //课程详情
    @POST("/edu/app/getCourseDetailNew")
    suspend fun getCourseDetailNew(@Body request: GetCourseDetailRequest): ApiResponse<CourseDetailNewResponse>

    //添加课程浏览量
    @POST("/edu/app/addCourseSeeNum")
    suspend fun addCourseSeeNum(@Body request: GetCourseDetailRequest): ApiResponse<Any>

    //课程点赞
    @POST("/edu/app/clickLike")
    suspend fun clickLike(@Body request: ClickLikeRequest): ApiResponse<String>

    //课程取消点赞
    @POST("/edu/app/cancelLike")
    suspend fun cancelLike(@Body request: ClickLikeRequest): ApiResponse<String>

    //问卷/考试

    //问卷/考试列表
    @POST("/edu/app/getExamListNew")
    suspend fun getExamList(@Body request: GetExamListRequest): ApiResponse<ArrayList<GetExamListNewResponse>>
    //问卷/考试详情
    @POST("/edu/app/getExamDetail")
    suspend fun getExamDetail(@Body request: ExamDetailRequest): ApiResponse<ExamDetailResponse>

    //提交问卷
    @POST("/edu/app/submitExam")
    suspend fun submitExam(@Body request: SubmitExamRequest): ApiResponse<String>

    //问卷/考试记录
    @POST("/edu/app/startExamRecord")
    suspend fun startExamRecord(@Body request: StartExamRecordRequest): ApiResponse<Int>

    //证书

    //证书列表
    @POST("/edu/app/getMyCertList")
    suspend fun getMyCertList(@Body request: GetMyCertListRequest): ApiResponse<ArrayList<GetMyCertListResponse>>

    //积分
    @POST("/edu/app/getUserPoints")
    suspend fun getUserPoints(@Body request: GetUserPointsRequest): ApiResponse<GetUserPointsResponse>

    /**
     * ********************* 心理文章 **************************
     */
    //获取热榜信息
    @POST("/app/publicizeAppController/hotlineContent")
    suspend fun getHotlineContent(): ApiResponse<HotBean>

    //添加浏览量

    @POST("/app/publicizeAppController/readingVolume")
    suspend fun getReadingVolume(@Body request: ReadingVolumeRequest): ApiResponse<Int>

    //添加点赞量

    @POST("/app/publicizeAppController/likesCount")
    suspend fun getLikesCount(@Body request: LikesCountRequest): ApiResponse<Int>


    //资讯推荐与搜索
    @POST("/app/publicizeAppController/recommendAndSearch")
    suspend fun recommendAndSearch(@Body request: RecommendAndSearchRequest): ApiResponse<RecommendAndSearchResponse>

    //推广详情

    @POST("app/publicizeAppController/materialDetails")
    suspend fun getMaterialDetails(@Body request: MaterialDetailsRequest): ApiResponse<MaterialDetailsResponse>


    /**
     * ********************* 社团 **************************
     */
    //社团首页
    @POST("/appactivity/getcirclehomepage")
    suspend fun getCircleHomePage(@Body request: GetCircleHomePageRequest): ApiResponse<GetCircleHomePageResponse>

    //获取推荐首页
    @POST("/appactivity/getrecommendhomepage")
    suspend fun getRecommendHomePage(@Body request: GetRecommendHomePageRequest): ApiResponse<GetRecommendHomePageResponse>

    //获取内容列表
    @POST("/appactivity/getcontentlikelist")
    suspend fun getContentLikeList(@Body request: GetContentLikeListRequest): ApiResponse<ArrayList<RecommendContentBean>>

    //点赞内容
    @POST("/appactivity/likecontent")
    suspend fun likeContent(@Body request: LikeContentRequest): ApiResponse<String>

    //取消点赞内容
    @POST("/appactivity/cancellikecontent")
    suspend fun cancelLikeContent(@Body request: LikeContentRequest): ApiResponse<String>

    //添加评论
    @POST("/appactivity/addcomment")
    suspend fun addComment(@Body request: AddCommentRequest): ApiResponse<String>

    //查看评论
    @POST("/appactivity/getcomment")
    suspend fun getComment(@Body request: GetCommentRequest): ApiResponse<ArrayList<GetCommentResponse>>

    //查看回复评论
    @POST("/appactivity/getreplycomment")
    suspend fun getReplyComment(@Body request: GetReplyCommentRequest): ApiResponse<ArrayList<GetReplyCommentResponse>>

    //我的社团
    @POST("/appactivity/getmycircle")
    suspend fun getMyCircle(): ApiResponse<GetMyCircleResponse>

    //获取社团详情
    @POST("/appactivity/getcircledetail")
    suspend fun getCircleDetail(@Body request: GetCircleDetailRequest): ApiResponse<GetCircleDetailResponse>

    //加入退出社团
    @POST("/appactivity/joinleavecircle")
    suspend fun joinLeaveCircle(@Body request: JoinLeaveCircleRequest): ApiResponse<String>

    //获取内容详情
    @POST("/appactivity/getcontentxq")
    suspend fun getContentDetail(@Body request: GetContentXQRequest): ApiResponse<GetContentXQResponse>

    //添加内容
    @POST("/appactivity/addcontent")
    suspend fun addContent(@Body requestBody: RequestBody): ApiResponse<String>

    //关注用户
    @POST("/appactivity/concernuser")
    suspend fun concernUser(@Body request: ConcernUserRequest): ApiResponse<String>

    //取消关注
    @POST("/appactivity/cancelconcernuser")
    suspend fun cancelConcernUser(@Body request: ConcernUserRequest): ApiResponse<String>

    //用户管理
    @POST("/appactivity/qgcircleperson")
    suspend fun qgCirclePerson(@Body request: QgCirclePersonRequest): ApiResponse<String>

    //删除用户
    @POST("/appactivity/removecircleperson")
    suspend fun removeCirclePerson(@Body request: RemoveCirclePersonRequest): ApiResponse<String>

    //内容分析
    @POST("/appactivity/getcircletie")
    suspend fun getCircleTie(@Body request: GetCircleTieRequest): ApiResponse<GetCircleTieResponse>

    /**
     * ********************* 活动 **************************
     */
    //获取活动主页
    @POST("/appactivity/getactivityhomepage")
    suspend fun getActivityHomePage(@Body request: GetActivityHomePageResponse.Request): ApiResponse<GetActivityHomePageResponse>

    //获取活动详情
    @POST("/appactivity/getactivitydetails")
    suspend fun getActivityDetails(@Body request: GetActivityDetailsRequest): ApiResponse<GetActivityDetailsResponse>

    //点赞活动
    @POST("/appactivity/likeevent")
    suspend fun likeEvent(@Body request: LikeEventRequest): ApiResponse<String>

    //取消点赞活动
    @POST("/appactivity/cancellikeevent")
    suspend fun cancelLikeEvent(@Body request: LikeEventRequest): ApiResponse<String>

    //获取活动点赞列表
    @POST("/appactivity/geteventlikelist")
    suspend fun getEventLikeList(@Body request: GetEventLikeListRequest): ApiResponse<ArrayList<GetEventLikeListResponse>>

    //添加报名
    @POST("/appactivity/addeventregister")
    suspend fun addEventRegister(@Body request: AddEventRegisterRequest): ApiResponse<String>

    //取消报名
    @POST("/appactivity/canceleventregister")
    suspend fun cancelEventRegister(@Body request: CancelEventRegisterRequest): ApiResponse<String>

    //播放视频
    @POST("/appactivity/playeventattach")
    suspend fun playEventAttach(@Body request: PlayEventAttachRequest): ApiResponse<String>

    //退出活动
    @POST("/appactivity/quitevent")
    suspend fun quitEvent(@Body request: QuitEventRequest): ApiResponse<String>

    //用户参加的活动
    @POST("/appactivity/userattendevent")
    suspend fun userAttendEvent(@Body request: ConversationBean): ApiResponse<ArrayList<JoinActivityBean>>

    //获取活动计划列表
    @POST("/appactivity/geteventplanlist")
    suspend fun getEventPlanList(@Body request: GetEventPlanListRequest): ApiResponse<ArrayList<GetEventPlanListResponseBean>>

    //签到
    @POST("/appactivity/eventsignin")
    suspend fun eventSignIn(@Body request: EventSignInRequest): ApiResponse<String>

    //签退
    @POST("/appactivity/eventsignout")
    suspend fun eventSignOut(@Body request: EventSignOutRequest): ApiResponse<String>

    //获取活动问卷
    @POST("/appactivity/geteventpaper")
    suspend fun getEventPaper(@Body request: GetEventPaperRequest): ApiResponse<ArrayList<GetEventPaperResponseBean>>

    //添加活动内容
    @POST("/appactivity/addeventcontent")
    suspend fun addEventContent(@Body request: AddEventContentRequest): ApiResponse<String>

    //获取活动评论列表
    @POST("/appactivity/geteventcommunicationlist")
    suspend fun getEventCommunicationList(@Body request: GetEventCommunicationListRequest): ApiResponse<ArrayList<TfContentList>>

    //获取活动交流
    @POST("/appactivity/geteventcommunication")
    suspend fun getEventCommunication(@Body request: GetEventCommunicationRequest): ApiResponse<GetEventCommunicationResponse>

    //添加评论
    @POST("/appactivity/addeventcommunication")
    suspend fun addEventCommunication(@Body requestBody: RequestBody): ApiResponse<String>

    //查看附件信息
    @POST("/appactivity/geteventattachlist")
    suspend fun getEventAttachList(@Body request: GetEventAttachListRequest): ApiResponse<GetEventAttachListResponse>

    //我创建的、我参与的
    @POST("/appactivity/getselfeventplans")
    suspend fun getSelfEventPlans(@Body request: GetSelfEventPlansRequest): ApiResponse<GetSelfEventPlanResponse>

    //活动计划列表
    @POST("/appactivity/getselfeventplans")
    suspend fun getSelfEventPlanList(@Body request: GetSelfEventPlansRequest): ApiResponse<java.util.ArrayList<EventPlanSBean>>

    //获取活动计划
    @POST("/appactivity/geteventplan")
    suspend fun getEventPlan(@Body request: GetEventPlanResponse.Request): ApiResponse<GetEventPlanResponse>

    /**
     * ********************* 接口 **************************
     */

    // 模拟数据
    @GET("article/top/json")
    suspend fun getTopArticles(): ApiResponse<ArrayList<ArticleResponse>>

    /**
     * The {page} placeholder is filled from pageNo, which Retrofit converts to text and
     * URL-encodes. Passing 3, for example, requests article/list/3/json, and a negative number
     * would appear with its minus sign, as in article/list/-1/json. The path has no leading slash,
     * so it is appended to the base URL's path. The payload is nested twice: ApiResponse wraps an
     * ApiPagerResponse, which in turn holds the ArrayList of ArticleResponse. Callers must
     * therefore unwrap both layers to reach the articles.
     */
    @GET("article/list/{page}/json")
    suspend fun getArticleList(@Path("page") pageNo: Int): ApiResponse<ApiPagerResponse<ArrayList<ArticleResponse>>>
}
