package me.gkd.xs.ps.app

import android.app.Application
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.tencent.mmkv.MMKV
import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import me.gkd.xs.base.appContext
import me.gkd.xs.ps.app.event.AppViewModel
import me.gkd.xs.ps.app.util.AppContextUtil
import me.gkd.xs.ps.ui.activity.ErrorDBActivity

class App : Application() {

    lateinit var appViewModel: AppViewModel
        private set

    override fun onCreate() {
        super.onCreate()
        app = this
        appContext = this
        registerActivityLifecycleCallbacks(AppContextUtil)
        // AppViewModel reads AppCache, which is kept in MMKV, so MMKV comes first.
        MMKV.initialize(this)
        appViewModel = AppViewModel()
        // A crash opens ErrorDBActivity, which offers to restart the app.
        CaocConfig.Builder.create().errorActivity(ErrorDBActivity::class.java).apply()
    }

    /**
     * Starts the mini-program SDK; called once the user has agreed to the privacy policy.
     */
    fun initDCSDKInitConfig() {
        val config = DCSDKInitConfig.Builder()
            .setCapsule(false)
            .setEnableBackground(false)
            .build()
        DCUniMPSDK.getInstance().initialize(this, config)
    }

    companion object {
        private lateinit var app: App

        fun instance(): App = app
    }
}

/**
 * State shared by every screen, alive as long as the app.
 */
val appViewModel: AppViewModel
    get() = App.instance().appViewModel
