/*
 * Runs the user-account network calls (login, activation, password change, SMS sending, department
 * lookup, and the report and publish lists) and reports every outcome through LiveData fields that
 * the UI observes. Each method builds a request object and runs it through launchRequest or
 * request. Both the success and the failure callbacks post a state object to that method's own
 * field, so observers see failures as states rather than as exceptions. Report paging keeps its
 * position in the shared page counter between calls, and several calls read the current user from
 * AppCache, which must already be set.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.util.GsonUtil
import me.gkd.xs.ps.app.crypto.AESCrypt
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.PostSendSMSResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperPublishListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperReportReponse
import me.gkd.xs.ps.data.model.bean.mine.ActivationUserRequest
import me.gkd.xs.ps.data.model.bean.mine.GetDeptmentByNodeAppRequest
import me.gkd.xs.ps.data.model.bean.mine.UpdateUserPWDRequest

/**
 * 请求用户相关的操作
 */
class RequestUserViewModel : BaseViewModel() {

    // 当前页码
    var page = 0
    /**
     * Each of these fields is written only by its one matching method below, on both success and
     * failure, so one observer per field covers both outcomes.
     */
    val loginResult = MutableLiveData<UpdateUiState<String>>()
    val loginRoles = MutableLiveData<ListDataUiState<LoginResponse.LoginRole>>()
    val paperReport = MutableLiveData<ListDataUiState<PaperReportReponse>>()
    val publishList = MutableLiveData<UpdateUiState<ArrayList<PaperPublishListResponse>>>()
    val pwdUpdateResult = MutableLiveData<UpdateUiState<String>>()
    val smsResult = MutableLiveData<UpdateUiState<PostSendSMSResponse>>()
    val activationResult = MutableLiveData<UpdateUiState<String>>()
    val departments = MutableLiveData<UpdateUiState<ArrayList<GetDeptmentByNodeAppRequest.ResponseDataBean>>>()


    /**
     * 激活用户
     */
    fun activateUser(data: ActivationUserRequest) {
        // launchRequest hands the callback the whole response with code, data and message, while
        // request hands over only the unwrapped data.
        launchRequest({
            getApiService().activateUser(data)
        }, {
            // A reply that arrives but has a code other than 0 still posts here, as a failed state
            // that carries the server's message.
            val activationResult = UpdateUiState(it.code == 0, it.data, it.message)
            this.activationResult.value = activationResult
        }, {
            val pwdUpdateResult = UpdateUiState(false, "", it.errorMsg)
            Log.e("http", "请求失败：${it.errorMsg}")
            activationResult.value = pwdUpdateResult
        })
    }

    /**
     * 加载部门信息
     */
    fun loadDepartments(userID: String, deptID:String = "", deptName: String = ""){
        request({
            getApiService().getDepartmentByNode(GetDeptmentByNodeAppRequest(userID, deptID, deptName))
        },{
            val smsResult = UpdateUiState(true, it)
            this.departments.value = smsResult
        }, {
            // On failure the list is empty rather than null, so observers can read the data
            // without a null check.
            val departments = UpdateUiState(false, arrayListOf<GetDeptmentByNodeAppRequest.ResponseDataBean>(), it.errorMsg)
            this.departments.value = departments
        })
    }


    /**
     * 报告列表
     */
    fun loadPaperReportList(isRefresh: Boolean) {
        // A refresh restarts from page 0, and later calls continue from wherever the counter was
        // left.
        if (isRefresh) {
            page = 0
        }
        request({
            // Requires AppCache.user to be set, or the !! throws. The "10" must stay equal to
            // the hasMore check below.
            getApiService().getPaperReport(PaperReportReponse.request(AppCache.user!!.userID, page.toString(), "10"))
        }, {
            // For example, a refresh that returns 10 items posts hasMore true and moves page to 1.
            // If the next call returns 4 items, it posts hasMore false and page becomes 2.
            val paperReport = ListDataUiState(
                true,
                isRefresh = isRefresh,
                isEmpty = it.isEmpty(),
                hasMore = it.size == 10,
                isFirstEmpty = isRefresh && it.isEmpty(),
                listData = it,
            )
            // An empty result leaves page unchanged, so the next call asks for the same page
            // again.
            if (it.isNotEmpty()) {
                page++
            }
            this.paperReport.value = paperReport
        }, {
            // A failure leaves page untouched, so a retry requests the same page.
            val paperReport = ListDataUiState(false, it.errorMsg, isRefresh, listData = arrayListOf<PaperReportReponse>())
            Log.e("http", "请求失败：${it.errorMsg}")
            this.paperReport.value = paperReport
        })
    }


    /**
     * 发布列表
     */
    fun loadPublishList() {
        request({
            // Both userID and deptID are read from AppCache.user, which must be non-null or the !!
            // throws.
            getApiService().getPublishList(PaperPublishListResponse.Request(AppCache.user!!.userID, AppCache.user!!.deptID, "1"))
        }, {
            val publishList = UpdateUiState(true, it)
            this.publishList.value = publishList
        }, {
            val publishList = UpdateUiState(false, arrayListOf<PaperPublishListResponse>(), it.errorMsg)
            Log.e("http", "请求失败：${it.errorMsg}")
            this.publishList.value = publishList
        })
    }

    /**
     * 发送短信
     */
    fun sendSMS(preCode: String, phone: String, type: String) {
        request({
            getApiService().postSendSms(PostSendSMSResponse.Request(preCode, phone, type))
        }, {
            val smsResult = UpdateUiState(true, it)
            this.smsResult.value = smsResult
        }, {
            // The failed state carries a freshly constructed PostSendSMSResponse rather than null.
            val smsResult = UpdateUiState(false, PostSendSMSResponse(), it.errorMsg)
            Log.e("http", "请求失败：${it.errorMsg}")
            this.smsResult.value = smsResult
        })
    }


    /**
     * 修改密码
     */
    fun updateUserPwd(userID:String, type:String, oldPwd:String, newPwd:String, code:String = "", phone:String = "") {
        request({
            getApiService().updateUserPassword(UpdateUserPWDRequest(userID,type, oldPwd, newPwd, code, phone))
        }, {
            // The success state carries no data, only the flag. Observers learn nothing from the
            // reply body.
            val pwdUpdateResult = UpdateUiState(true, "")
            this.pwdUpdateResult.value = pwdUpdateResult
        }, {
            val pwdUpdateResult = UpdateUiState(false, "", it.errorMsg)
            Log.e("http", "请求失败：${it.errorMsg}")
            this.pwdUpdateResult.value = pwdUpdateResult
        })
    }


    /**
     * 用户登录
     */
    fun userLogin(account: String, pwd: String, type: String, roleID:String = "") {
        // Only the account and type are logged here; the password is left out.
        Log.e("http", "登录传参：account=$account, type=$type")
        launchRequest({
            // The password is encrypted with AESCrypt before it goes into the request.
            getApiService().userLogin(LoginResponse.LoginRequest(account, AESCrypt.encrypt(pwd), type, roleID))
        }, {
            if (it.code == 0) {
                val loginResult = UpdateUiState(true, it.data as String, "登录成功")
                this.loginResult.value = loginResult
                Log.e("http", "登录成功")
                // 保存登录参数
                AppCache.loginInfo = LoginResponse.LoginRequest(account, pwd, type)
            } else if (it.code == 809) {
                Log.e("http", "809登录成功：${it.data}")
                // Code 809 posts to loginRoles instead of loginResult. Its data is serialized back
                // to JSON with GsonUtil and then parsed as a list of LoginRole, because it arrives
                // without a concrete type.
                val loginRoles = ListDataUiState(true, isRefresh = true, isEmpty = false, hasMore = false, isFirstEmpty = false, listData = GsonFactory.getSingletonGson()
                    .fromJson(GsonUtil.toJson(it.data),
                        object : TypeToken<ArrayList<LoginResponse.LoginRole>>() {}.type
                    ) as ArrayList<LoginResponse.LoginRole>)
               this.loginRoles.value = loginRoles
            } else {
                // The server message fills both the data and the message slots of the failed
                // state.
                val loginResult = UpdateUiState(false, it.message, it.message)
                this.loginResult.value = loginResult
            }
        }, {
            // A failure of the request itself also posts to loginResult, with empty data and the
            // error text.
            val loginResult = UpdateUiState(false, "", it.errorMsg)
            Log.e("http", "请求失败：${it.errorMsg}")
            this.loginResult.value = loginResult
        })
    }

}
