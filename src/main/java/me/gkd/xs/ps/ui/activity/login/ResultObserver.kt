/*
 * Handles version-check results for the login screen: the value is cast to a ResultState of
 * VersionBean and only the success case is handled, by caching the bean in AppCache. When the
 * update flag or updateControl equal to 1 applies, the server version string is compared with the
 * installed version name.
 */
package me.gkd.xs.ps.ui.activity.login

import androidx.lifecycle.Observer
import me.gkd.xs.ext.parseState
import me.gkd.xs.state.ResultState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.home.VersionBean
import me.gkd.xs.util.LogUtil

class ResultObserver<T>(private val activity: LoginActivity) : Observer<T> {

    override fun onChanged(value: T) {
        val result = value as ResultState<VersionBean>
        parseState(
            result, {
                data ->
                LogUtil.log("loginActivity versionData ------ ${AppCache.getVersionName(activity)}")
                //保存版本号源
                AppCache.saveVersionBean(data)

                if ((AppCache.versionFlag || data.updateControl == 1) && AppCache.versionBean != null) {
                    // A leading "V" is stripped before comparing, so "V1.2.0" matches "1.2.0"; a
                    // mismatch is only logged.
                    if (data.setValue.replace("V", "") != AppCache.getVersionName(activity)) {
                        LogUtil.log("loginActivity  versionData -----${AppCache.versionBean}")
                    }
                }
            }
        )
    }
}
