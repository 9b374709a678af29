/*
 * Keeps app state in two MMKV stores: "app" holds user, login, content and version data, and
 * "cache" holds the author and version flags. Every call reads or writes MMKV directly, with no
 * in-memory copy. Objects are stored as Gson JSON strings. Each reader treats a missing or empty
 * string as absent and returns null, an empty value or a fresh default bean, so writers clear an
 * entry by storing an empty string. The properties at the top route to the same functions, so both
 * forms share keys and defaults.
 */
package me.gkd.xs.ps.app.util

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse
import me.gkd.xs.ps.data.model.bean.home.PostCheckInterviewSateResponse
import me.gkd.xs.ps.data.model.bean.home.VersionBean
import me.gkd.xs.ps.data.model.bean.mine.GetDeptmentByNodeAppRequest
import me.gkd.xs.ps.data.model.bean.propagate.SearchHistory

object AppCache {
    // Property forms of the functions below, as callers read them (JVM names kept apart from the functions).
    val instance get() = this
    val user: LoginResponse.LoginResponseBean?
        @JvmName("user") get() = getUser()
    val isAgreed: Boolean
        @JvmName("isAgreed0") get() = isAgreed()
    val versionBean: VersionBean?
        @JvmName("versionBean") get() = getVersionBean()
    val loginImage: String
        @JvmName("loginImage") get() = getLoginImage()
    var isLoggedIn: Boolean
        @JvmName("isLoggedIn0") get() = isLoggedIn()
        @JvmName("setLoggedIn0") set(v) = setLoggedIn(v)
    var versionFlag: Boolean
        @JvmName("versionFlag") get() = getVersionFlag()
        @JvmName("versionFlag") set(v) = setVersionFlag(v)
    var interviewState: PostCheckInterviewSateResponse
        @JvmName("interviewState") get() = getInterviewState()
        @JvmName("interviewState") set(v) = setInterviewState(v)
    var basicInfo: GetConsultHomeResponse.BasicInfoBean
        @JvmName("basicInfo") get() = getBasicInfo()
        @JvmName("basicInfo") set(v) = setBasicInfo(v)
    var loginInfo: LoginResponse.LoginRequest?
        @JvmName("loginInfo") get() = getLoginInfo()
        @JvmName("loginInfo") set(v) = setLoginInfo(v!!)
    var evaluationTip: Boolean
        @JvmName("evaluationTip") get() = isEvaluationTip()
        @JvmName("evaluationTip") set(v) { setEvaluationTip(v) }
    /**
     * The getter reads the "cache" store directly and defaults to false; the setter goes through
     * setAuthor, which writes the same key.
     */
    var isAuthor: Boolean
        get() = MMKV.mmkvWithID("cache").decodeBool("sauthor", false)
        @JvmName("setAuthor0") set(v) = setAuthor(v)

    fun getBasicInfo(): GetConsultHomeResponse.BasicInfoBean {
        val basicInfoJson = MMKV.mmkvWithID("app").decodeString("BasicInfo")
        // TextUtils.isEmpty covers both a missing key (null) and a cleared entry, and returns a
        // blank bean instead of null, so callers need no null check.
        return if (TextUtils.isEmpty(basicInfoJson)) GetConsultHomeResponse.BasicInfoBean()
        else Gson().fromJson(basicInfoJson, GetConsultHomeResponse.BasicInfoBean::class.java)
    }


    fun getInterviewState(): PostCheckInterviewSateResponse {
        val json = MMKV.mmkvWithID("app").decodeString("interviewSate")
        return if (TextUtils.isEmpty(json)) PostCheckInterviewSateResponse()
        else Gson().fromJson(json, PostCheckInterviewSateResponse::class.java)
    }


    fun getLoginInfo(): LoginResponse.LoginRequest? =
        MMKV.mmkvWithID("app").decodeString("loginInfo")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, LoginResponse.LoginRequest::class.java) }

    /**
     * Unwraps the stored SearchHistory to its list; an absent or cleared history yields a new
     * empty list, never null.
     */
    fun getPropagateSearchHistory(): ArrayList<String> =
        MMKV.mmkvWithID("app").decodeString("propagateSearchHistory")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, SearchHistory::class.java).searchList } ?: arrayListOf()

    fun getTrainUnit(): GetDeptmentByNodeAppRequest.ResponseDataBean? =
        MMKV.mmkvWithID("app").decodeString("trainUnit")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, GetDeptmentByNodeAppRequest.ResponseDataBean::class.java) }

    fun getUser(): LoginResponse.LoginResponseBean? =
        MMKV.mmkvWithID("app").decodeString("user")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, LoginResponse.LoginResponseBean::class.java) }

    fun isLoggedIn(): Boolean =
        MMKV.mmkvWithID("app").decodeBool("login", false)

    /**
     * Returns -1 when the package lookup throws, so callers can tell a failed read from a real
     * version code.
     */
    fun getVersionCode(context: Context): Int = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }

    /**
     * Defaults to true, so the tip counts as enabled until false is stored.
     */
    fun isEvaluationTip(): Boolean =
        MMKV.mmkvWithID("app").decodeBool("evaluationTip", true)


    fun getLoginImage(): String =
        MMKV.mmkvWithID("app").decodeString("LoginImage")?.takeIf { it.isNotEmpty() } ?: ""

    fun getWelcomeImage(): String =
        MMKV.mmkvWithID("app").decodeString("WelcomeImage")?.takeIf { it.isNotEmpty() } ?: ""

    fun getVersionBean(): VersionBean? =
        MMKV.mmkvWithID("app").decodeString("VersionBean")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, VersionBean::class.java) }

    fun getVersionName(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    fun isAgreed(): Boolean =
        MMKV.mmkvWithID("app").decodeBool("isAgree", false)

    /**
     * Like evaluationTip, this flag defaults to true while nothing is stored.
     */
    fun isTopEnabled(): Boolean =
        MMKV.mmkvWithID("app").decodeBool("top", true)

    fun setAuthor(isAuthor: Boolean) {
        MMKV.mmkvWithID("cache").encode("sauthor", isAuthor)
    }

    fun setAgreed() {
        MMKV.mmkvWithID("app").encode("isAgree", true)
    }

    fun setBasicInfo(basicInfo: GetConsultHomeResponse.BasicInfoBean) {
        MMKV.mmkvWithID("app").encode("BasicInfo", Gson().toJson(basicInfo))
    }

    fun setInterviewState(interviewStateResponse: PostCheckInterviewSateResponse) {
        MMKV.mmkvWithID("app").encode("interviewSate", Gson().toJson(interviewStateResponse))
    }

    fun setLoggedIn(loginState: Boolean) {
        MMKV.mmkvWithID("app").encode("login", loginState)
    }

    /**
     * Returns MMKV's encode result; the evaluationTip property setter discards it.
     */
    fun setEvaluationTip(value: Boolean): Boolean =
        MMKV.mmkvWithID("app").encode("evaluationTip", value)


    fun setLoginInfo(loginRequest: LoginResponse.LoginRequest) {
        MMKV.mmkvWithID("app").encode("loginInfo", Gson().toJson(loginRequest))
    }

    fun setPropagateSearchHistory(propagateSearchHistory: ArrayList<String>?) {
        // Null stores an empty entry, which getPropagateSearchHistory reads back as an empty list;
        // a list is wrapped in SearchHistory before it is serialized.
        if (propagateSearchHistory == null) MMKV.mmkvWithID("app").encode("propagateSearchHistory", "")
        else MMKV.mmkvWithID("app").encode("propagateSearchHistory", Gson().toJson(SearchHistory(propagateSearchHistory)))
    }

    fun saveTrainUnit(departBean: GetDeptmentByNodeAppRequest.ResponseDataBean) {
        val app = MMKV.mmkvWithID("app")
        // An empty deptID clears the entry, so getTrainUnit then returns null rather than a unit
        // with no ID.
        if (departBean.deptID == "") app.encode("trainUnit", "")
        else app.encode("trainUnit", Gson().toJson(departBean))
    }

    /**
     * A null user clears the stored user and forces the login flag off. toggleLoginState only
     * matters for a non-null user; when it is false, the flag is left as it was.
     */
    fun saveUser(user: LoginResponse.LoginResponseBean?, toggleLoginState: Boolean = true) {
        val app = MMKV.mmkvWithID("app")
        if (user == null) {
            app.encode("user", "")
            setLoggedIn(false)
        } else {
            app.encode("user", Gson().toJson(user))
            // Background entries of type "1" update the welcome image and entries of type "2"
            // update the login image. Other types are skipped, and a later entry of the same type
            // overwrites an earlier one.
            user.appBackground?.forEach { bg ->
                when (bg.type) {
                    "1" -> saveWelcomeImage(bg.materialPath)
                    "2" -> setLoginImage(bg.materialPath)
                }
            }
            if (toggleLoginState) setLoggedIn(true)
        }
    }

    /**
     * getVersionFlag and hasVersionFlag read the same "Version" key with opposite defaults. Before
     * anything is stored, the first returns true and the second false; after setVersionFlag runs,
     * both return the stored value.
     */
    fun getVersionFlag(): Boolean =
        MMKV.mmkvWithID("cache").decodeBool("Version", true)

    fun hasVersionFlag(): Boolean =
        MMKV.mmkvWithID("cache").decodeBool("Version", false)

    fun setVersionFlag(isFrist: Boolean) {
        MMKV.mmkvWithID("cache").encode("Version", isFrist)
    }

    fun saveVersionBean(versionBean: VersionBean?) {
        val app = MMKV.mmkvWithID("app")
        // Null clears the entry, so getVersionBean returns null afterwards.
        if (versionBean == null) app.encode("VersionBean", "")
        else app.encode("VersionBean", Gson().toJson(versionBean))
    }

    fun saveWelcomeImage(imagePath: String) {
        val app = MMKV.mmkvWithID("app")
        // A whitespace-only path is stored as an empty entry, which the matching getter returns
        // empty. A non-blank path is stored untrimmed.
        if (imagePath.trim().isEmpty()) app.encode("WelcomeImage", "")
        else app.encode("WelcomeImage", imagePath)
    }

    fun setLoginImage(imagePath: String) {
        val app = MMKV.mmkvWithID("app")
        if (imagePath.trim().isEmpty()) app.encode("LoginImage", "")
        else app.encode("LoginImage", imagePath)
    }
}
