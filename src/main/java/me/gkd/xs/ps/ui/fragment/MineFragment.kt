/*
 * Shows the signed-in user's profile screen: an avatar, a display name, an intro line, and a
 * three-column grid of entries that open other screens. The profile views are filled from
 * AppCache.user on lazy load. They are refilled on each resume after that, and again whenever
 * appViewModel.loginLiveData emits. Several paths write the intro line: role 1059 shows a
 * certification label there, while other roles send a consult-info request whose observer
 * overwrites it with the remaining count. The grid's item order and the click handler's position
 * arithmetic both depend on role 1059 and on the app_functions string, so the two must be changed
 * together.
 */
package me.gkd.xs.ps.ui.fragment

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.lunar.ClickGuard.isFastClick
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.LogoutHelper
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.home.GetConsultInfoResponse
import me.gkd.xs.ps.data.model.bean.mine.FunctionalItemBean
import me.gkd.xs.ps.ui.activity.body.AutonomousListActivity
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongActivity
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import me.gkd.xs.ps.ui.activity.login.RegisterWebActivity
import me.gkd.xs.ps.ui.activity.mine.MineTrainClassActivity
import me.gkd.xs.ps.ui.activity.mine.MyConsultActivity
import me.gkd.xs.ps.ui.activity.mine.MyIntegralActivity
import me.gkd.xs.ps.ui.activity.mine.MyInterviewActivity
import me.gkd.xs.ps.ui.activity.mine.MyTestActivity
import me.gkd.xs.ps.ui.activity.mine.SetPersonalInfoDetailActivity
import me.gkd.xs.ps.ui.activity.mine.SettingPersonalInfoActivity
import me.gkd.xs.ps.ui.activity.mine.UpdateUserPwdActivity
import me.gkd.xs.ps.ui.activity.mine.VersionInfoActivity
import me.gkd.xs.ps.ui.activity.mine.application.MyApplicationActivity
import me.gkd.xs.ps.ui.activity.mine.circle.MineCircleActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel

class MineFragment : BaseFragment<BaseViewModel>() {

    /**
     * Assigned only in initFunctionalItems; initListeners attaches the click listener to it, so
     * reading it before initFunctionalItems runs throws UninitializedPropertyAccessException.
     */
    private lateinit var otherAdapter: CommonAdapter<FunctionalItemBean>
    private val viewModel by viewModels<RequestHomeViewModel>()
    /**
     * Guards onResume so it does not touch the views before loadData has filled them once.
     */
    private var dataLoaded = false // 数据是否已加载
    /**
     * Replaced wholesale in initFunctionalItems and then handed to the adapter, so the adapter and
     * this field hold the same list.
     */
    private var functionalItems = ArrayList<FunctionalItemBean>()


    override fun observeData() {
        // The response is force-unwrapped, so a null emission throws. Backslashes in the photo
        // path are turned into forward slashes before Glide loads it, for example "a\\b.png"
        // becomes "a/b.png".
        appViewModel.loginLiveData.observeInFragment(this, Observer { loginResponse ->
            Log.e("http", "observeInFragment ZHeadPhotoURL:" + loginResponse!!.zHeadPhotoURL.replace("\\", "/"))
            GlideUtil.loadCircleAvatar(
                requireActivity(),
                loginResponse.zHeadPhotoURL.replace("\\", "/"),
                requireView().findViewById(R.id.iv_profile)
            )
            // An empty real name falls back to the nick name, the same rule used in loadData and
            // onResume.
            requireView().findViewById<TextView>(R.id.tv_name).text =
                if (loginResponse.realName.length > 0) {
                    loginResponse.realName
                } else {
                    loginResponse.nickName
                }
            requireView().findViewById<TextView>(R.id.tv_intro).text = loginResponse.deptIDName
            // Runs after the department text is set, so for role 1059 the certification label
            // replaces it; for other roles it starts the consult request whose result replaces it
            // later.
            updateCertificationState()
        })
        // On success the intro shows the "rest" count from GetConsultInfoResponse. On any failure
        // it shows 0, so a failed request never leaves the department name in place.
        viewModel.consultInfoData.observe(this, Observer { result ->
            var b = result
            if (b.isSuccess) {
                val data = b.data as GetConsultInfoResponse
                requireView().findViewById<TextView>(R.id.tv_intro).text =
                    getString(R.string.remaining_consultation) + "：" + data.rest + getString(R.string.ci)
            } else {
                requireView().findViewById<TextView>(R.id.tv_intro).text =
                    getString(R.string.remaining_consultation) + "：" + "0" + getString(R.string.ci)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (AppCache.user?.open == "0") {
        }

        // Must stay before initListeners, which dereferences otherAdapter.
        initFunctionalItems()

        initListeners()
    }

    override fun loadData() {
        // AppCache.user must be non-null here; the force-unwrap on the next lines throws
        // otherwise.
        val user = AppCache.user
        Log.e("http", user.toString())
        Log.e("http", "lazyLoadData ZHeadPhotoURL:" + user!!.zHeadPhotoURL.replace("\\", "/"))
        GlideUtil.loadCircleAvatar(
            requireActivity(),
            user.zHeadPhotoURL.replace("\\", "/"),
            requireView().findViewById(R.id.iv_profile)
        )
        requireView().findViewById<TextView>(R.id.tv_name).text =
            if (user.realName.length > 0) {
                user.realName
            } else {
                user.nickName
            }
        requireView().findViewById<TextView>(R.id.tv_intro).text = user.deptIDName
        updateCertificationState()
        // Set last, so a throw above leaves onResume's refresh disabled.
        dataLoaded = true
    }

    override fun onResume() {
        super.onResume()
        // dataLoaded is set only at the end of loadData, so a resume before the first lazy
        // load leaves the views alone.
        if (dataLoaded) {
            val user = AppCache.user!!
            Log.e("http", "isReasume ZHeadPhotoURL:" + user.zHeadPhotoURL.replace("\\", "/"))
            GlideUtil.loadCircleAvatar(
                requireActivity(),
                user.zHeadPhotoURL.replace("\\", "/"),
                requireView().findViewById(R.id.iv_profile)
            )
            // Like loadData and the login observer, this prefers the real name and falls
            // back to the nick name.
            requireView().findViewById<TextView>(R.id.tv_name).text =
                if (user.realName.length > 0) {
                    user.realName
                } else {
                    user.nickName
                }
            // Role 1059 shows the certification label here. Other roles request consult info, and the
            // consultInfoData observer then rewrites tv_intro with the remaining count.
            if (AppCache.user!!.roleID == 1059) {
                updateCertificationState()
            } else {
                viewModel.getConsultInfoData()
            }
        }
        // Runs on every resume, whether or not data has loaded, so the immersive bar is reapplied
        // after returning from other screens.
        ImmersionBar.with(this).init()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun initListeners() {
        requireView().findViewById<ImageView>(R.id.iv_settings).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // The fast-click check above drops repeated taps so one tap opens only one screen.
            SettingPersonalInfoActivity.Launcher.start(context)
        }
        requireView().findViewById<ImageView>(R.id.tv_language).setOnClickListener(LanguageToggleListener)
        requireView().findViewById<ImageView>(R.id.iv_profile).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isFastClick()) {
                    return
                }
                // A user with an empty userID is treated as not logged in and gets a toast instead
                // of the detail screen.
                if (AppCache.user!!.userID != "") {
                    SetPersonalInfoDetailActivity.Launcher.start(requireActivity())
                } else {
                    PromptHelper.showToast(getString(R.string.please_login_first))
                }
            }
        })
        otherAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (isFastClick()) {
                    return
                }
                // Each flag is 1 when app_functions contains the word as a substring, and size
                // counts the optional entries (0 to 3). initFunctionalItems computes the same
                // flags, so positions here line up with the grid.
                var circle = if (resources.getString(R.string.app_functions).contains("circle")) 1 else 0
                var mactive = if (resources.getString(R.string.app_functions).contains("active")) 1 else 0
                var study = if (resources.getString(R.string.app_functions).contains("study")) 1 else 0
                var size = circle + mactive + study
                // Role 1059 grid with all three flags on: 0 test, 1 order, 2 circle, 3 activity, 4
                // study. Then 5 password (size+2), 6 work manager, 7 skill certification, 8
                // points, 9 about, 10 logout (size+7).
                if (AppCache.user?.roleID == 1059) {
                    functionalItems.size
                    if (position == 0) {
                        MyTestActivity.Launcher.start(requireActivity(), 2)
                    } else if (position == 1) {
                        MyConsultActivity.Navigator.start(context, "", 4)
                    } else if (position == circle + 1 && circle == 1) {
                        MineCircleActivity.start(requireContext())
                    } else if (position == circle + mactive + 1 && mactive == 1) {
                        MineHuoDongActivity.start(requireContext())
                    } else if (position == circle + mactive + study + 1 && study == 1) {
                        MineTrainClassActivity.start(requireContext())
                    } else if (position == size+2) {
                        // 修改密码
                        UpdateUserPwdActivity.start(requireContext(), "1", "")
                    } else if (position == size+3) {
                        // size+3 is the work-manager entry in the role 1059 list.
                        MyApplicationActivity.start(requireContext())
                    } else if (position == size+4) {
                        // size+4 is the skill-certification entry; it opens a web page titled with
                        // the same string the grid shows.
                        RegisterWebActivity.start(requireContext(),"https://portal.example:8019/File/Regist/skillcertification.html",getString(R.string.skill_certification))
                    } else if (position == size+5) {
                        MyIntegralActivity.start(requireContext())
                    } else if (position == size+6) {
                        VersionInfoActivity.start(requireActivity())
                    } else if (position == size+7) {
                        // Logout asks for confirmation first. On confirm it runs LogoutHelper,
                        // clears the logged-in flag and the cached user, and opens the login
                        // screen.
                        XPopup.Builder(requireContext())
                            .asConfirm(
                                "",
                                getString(R.string.exit_remind),
                                OnConfirmListener {
                                    LogoutHelper.logout(hostActivity)
                                    AppCache.isLoggedIn = false
                                    AppCache.saveUser(null)
                                    LoginActivity.Starter.start(requireActivity())
                                }
                            )
                            .show()
                    }
                } else {
                    // The other-role list has the interview entry in place of work manager and
                    // autonomous reporting in place of skill certification, so the fixed slots are
                    // interview (size+2), password (size+3), autonomous (size+4), points, about
                    // and logout (size+7).
                    if (position == 0) {
                        MyTestActivity.Launcher.start(requireActivity(), 2)
                    } else if (position == 1) {
                        // Consultation opens only when openConsult is 1; any other value, or a
                        // null user, shows a coming-soon toast.
                        if (AppCache.user?.openConsult == 1) {
                            MyConsultActivity.Navigator.start(context, "", 4)
                        } else {
                            Toast.makeText(requireActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show()
                        }
                    } else if (position == circle + 1 && circle == 1) {
                        MineCircleActivity.start(requireContext())
                    } else if (position == circle + 1 + mactive && mactive == 1) {
                        MineHuoDongActivity.start(requireContext())
                    } else if (position == circle + 1 + mactive + study && study == 1) {
                        MineTrainClassActivity.start(requireContext())
                    } else if (position == size+2) {
                        MyInterviewActivity.start(requireContext())
                    } else if (position == size+3) {
                        // 修改密码
                        UpdateUserPwdActivity.start(requireContext(), "1", "")
                    } else if (position == size+4) {
                        AutonomousListActivity.start(requireContext())
                    } else if (position == size+5) {
                        MyIntegralActivity.start(requireContext())
                    } else if (position == size+6) {
                        VersionInfoActivity.start(requireActivity())
                    } else if (position == size+7) {
                        XPopup.Builder(requireContext())
                            .asConfirm(
                                "",
                                getString(R.string.exit_remind),
                                OnConfirmListener {
                                    LogoutHelper.logout(hostActivity)
                                    AppCache.isLoggedIn = false
                                    AppCache.saveUser(null)
                                    LoginActivity.Starter.start(requireActivity())
                                }
                            )
                            .show()
                    }
                }
            }
        })

    }

    /**
     * 更新认证状态
     */
    private fun updateCertificationState() {
        // A null cached user gives a null roleID, which is not 1059, so that case falls to the
        // consult-info request.
        if (AppCache.user?.roleID == 1059) {
            // Only this branch sets the orange background, and nothing here resets it for other
            // roles.
            requireView().findViewById<TextView>(R.id.tv_intro).setBackgroundColor(resources.getColor(R.color.color_FF9E0D))
            // zCheckSate "0", "1" and "-1" map to in-progress, certified and to-be-certified. Any
            // other value, including null, shows the failed label.
            requireView().findViewById<TextView>(R.id.tv_intro).text =
                when (AppCache.user?.zCheckSate) {
                    "0" -> getString(R.string.certifieding)
                    "1" -> getString(R.string.certified)
                    "-1" -> getString(R.string.to_be_certified)
                    else -> getString(R.string.authentication_failed)
                }
        } else {
            viewModel.getConsultInfoData()
        }
    }

    private fun initFunctionalItems() {
        if (AppCache.user?.roleID == 1059) {
            // The base list has eight entries; optional entries are inserted after the first two
            // below.
            functionalItems = ArrayList(
                listOf(
                    FunctionalItemBean(R.mipmap.icon_my_list_test,resources.getString(R.string.my_test)),
                    FunctionalItemBean(R.mipmap.icon_my_list_consult,resources.getString(R.string.my_order)),
                    FunctionalItemBean(R.mipmap.icon_my_list_repairpassword,resources.getString(R.string.setting_change_password)),
                    FunctionalItemBean(R.mipmap.icon_my_work_mamager,getString(R.string.work_manager)),
                    FunctionalItemBean(R.mipmap.icon_my_work_mamager,getString(R.string.skill_certification)),
                    FunctionalItemBean(R.mipmap.icon_my_list_points,getString(R.string.mine_points)),
                    FunctionalItemBean(R.mipmap.icon_my_list_enroll,resources.getString(R.string.about)),
                    FunctionalItemBean(R.mipmap.icon_my_list_activity,resources.getString(R.string.out_login))
                )
            )
        } else {
            functionalItems = ArrayList(
                listOf(
                    FunctionalItemBean(R.mipmap.icon_my_list_test,resources.getString(R.string.my_test)),
                    FunctionalItemBean(R.mipmap.icon_my_list_consult,resources.getString(R.string.my_order)),
                    FunctionalItemBean(R.mipmap.icon_my_list_interview,resources.getString(R.string.my_interview)),
                    FunctionalItemBean(R.mipmap.icon_my_list_repairpassword,resources.getString(R.string.setting_change_password)),
                    FunctionalItemBean(R.mipmap.icon_my_list_quanzi,resources.getString(R.string.autonomous_reporting)),
                    FunctionalItemBean(R.mipmap.icon_my_list_points,getString(R.string.mine_points)),
                    FunctionalItemBean(R.mipmap.icon_my_list_enroll,resources.getString(R.string.about)),
                    FunctionalItemBean(R.mipmap.icon_my_list_activity,resources.getString(R.string.out_login))
                )
            )
        }
        var circle = if (resources.getString(R.string.app_functions).contains("circle")) 1 else 0
        var mactive = if (resources.getString(R.string.app_functions).contains("active")) 1 else 0
        var study = if (resources.getString(R.string.app_functions).contains("study")) 1 else 0
        // Each insert goes to index 2, and they run in the order study, activity, circle. The
        // final order is therefore circle, activity, study, which is the order the click handler
        // expects. Changing the insert order breaks the position mapping.
        if (study == 1) {
            functionalItems.add(2, FunctionalItemBean(R.mipmap.icon_my_list_activity, resources.getString(R.string.study_train)))
        }
        if (mactive == 1) {
            functionalItems.add(2, FunctionalItemBean(R.mipmap.icon_my_list_activity, resources.getString(R.string.mmy_activity)))
        }
        if (circle == 1) {
            functionalItems.add(2, FunctionalItemBean(R.mipmap.icon_my_list_quanzi, resources.getString(R.string.my_circle)))
        }
        // Each row binds only the icon and the name of its FunctionalItemBean.
        otherAdapter = object : CommonAdapter<FunctionalItemBean>(R.layout.item_mine_list, functionalItems) {
            override fun bindItem(holder: BaseViewHolder, item: FunctionalItemBean, position: Int) {
                holder.getView<ImageView>(R.id.iv_item_icon).setImageResource(item.icon)
                holder.setText(R.id.tv_item_name, item.name)
            }
        }
        // Three columns; the click handler uses the adapter position, not the row or column.
        requireView().findViewById<RecyclerView>(R.id.other_recyclerview).layoutManager =
            GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.other_recyclerview).adapter = otherAdapter
    }

    /**
     * The fragment inflates fragment_mine; every view looked up here must exist in that layout.
     */
    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Switches the stored language between English and Chinese.
     */
    private object LanguageToggleListener : View.OnClickListener {
        /**
         * The same fast-click guard as the other listeners stops a double tap from toggling twice.
         */
        override fun onClick(v: View) {
            if (isFastClick()) {
                return
            }
            // Any non-English value flips to English; English flips to Chinese.
            val next = if (AppSettings.getLanguage() != "en") {
                "en"
            } else {
                "zh"
            }
            // The choice is stored before the relaunch so the restarted app reads the new value.
            AppSettings.setLanguage(next)
            AppUtils.relaunchApp()
        }
    }

}
