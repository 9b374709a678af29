package me.gkd.xs.ps.ui.activity.home

import com.lxj.xpopup.util.SmartGlideImageLoader

/**
 * 图片查看弹窗使用的图片加载器
 */
class PopupImageLoader : SmartGlideImageLoader()
