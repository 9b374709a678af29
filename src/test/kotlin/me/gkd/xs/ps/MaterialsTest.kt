/*
 * Walks the publicity materials feature end to end: sign in, open the materials list from the home
 * screen, search, open article, audio, video and picture items, comment and like. Views are found
 * by the text they show or by their type, tapped, and the looper is given time with idle before
 * the next check. Search history and sign-in state live in AppCache, so a later screen in the same
 * test sees what an earlier one saved. Every test starts with forgetLastClick.
 */
package me.gkd.xs.ps

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import cn.jzvd.JzvdStd
import me.gkd.xs.ps.app.music.service.MusicService
import me.gkd.xs.ps.app.player.impl.MusicManager
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.ui.activity.propagate.PropagateActivity
import me.gkd.xs.ps.ui.activity.propagate.PropagateDetailActivity
import me.gkd.xs.ps.ui.activity.propagate.PropagateSearchActivity
import me.gkd.xs.ps.ui.activity.propagate.PropagateWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * The very tall screen qualifier gives lists room to lay out more rows, so text lookups can reach
 * items further down the materials list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class MaterialsTest {
    @Before
    fun freshClickGuard() = forgetLastClick()

    /**
     * Each tap is followed by idle(1500), so work posted by the click has had time to run before
     * the caller checks the screen.
     */
    private fun tap(view: View) {
        view.performClick()
        idle(1500)
    }

    /** Taps the nearest view that takes taps around [text] (a list row, a grid item, a button). */
    private fun tapText(root: View, text: String) {
        var v: View = findText(root, text) ?: throw AssertionError("no \"$text\" among ${texts(root)}")
        // Climbs from the text view until it reaches a view with a click listener or a direct
        // child of a RecyclerView. A title inside a list row therefore taps the whole row item,
        // which is what the list's item handling reacts to.
        while (!v.hasOnClickListeners() && v.parent !is RecyclerView) v = v.parent as View
        tap(v)
    }

    /**
     * Depth-first search in child order with the root checked first; it returns the first view of
     * the type, or null when the tree has none.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    private fun answer(text: String) {
        val box = shownDialog()!!.window!!.decorView
        // Only the first EditText found in the dialog's view tree gets the text, and the dialog's
        // 确定 button then confirms it.
        find(box, EditText::class.java)!!.setText(text)
        tapText(box, "确定")
    }

    /** Home → publicity quick item → the materials list. */
    private fun publicity(): PropagateActivity {
        val main = signIn()
        tapText(main.window.decorView, main.getString(R.string.publicity))
        // The extra idle after follow gives the list time to load before callers look for its
        // rows.
        return follow(main, PropagateActivity::class.java).also { idle(1500) }
    }

    private fun search(screen: PropagateSearchActivity, word: String) {
        val box = screen.findViewById<EditText>(R.id.et_propagate_search)
        box.setText(word)
        // Sending the IME search action to the box is how this helper starts a search, since no
        // search button is tapped.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle(1500)
    }

    private fun liked(screen: android.app.Activity) =
        shadowOf(screen.findViewById<View>(R.id.iv_like).background).createdFromResId == R.drawable.icon_funny_list_good_select

    @Test
    fun searchFindsMaterialKeepsHistoryAndCountsTheRead() {
        val list = publicity()
        assertTrue("睡前放松冥想" in texts(list.window.decorView))
        tap(list.findViewById(R.id.iv_search))
        val screen = follow(list, PropagateSearchActivity::class.java)
        search(screen, "焦虑")
        val results = screen.findViewById<View>(R.id.recyclerView)
        assertEquals(listOf("如何应对考试焦虑", "文章"), texts(results).take(2))
        assertFalse("睡前放松冥想" in texts(results))
        assertEquals(arrayListOf("焦虑"), AppCache.getPropagateSearchHistory())
        // The shown count loses its trailing unit word and becomes a number, e.g. "12浏览" gives 12,
        // so the reopened search can be checked for exactly one more read.
        val reads = row(results, "如何应对考试焦虑").findViewById<TextView>(R.id.tv_num).text.toString().removeSuffix("浏览").toInt()
        tapText(results, "如何应对考试焦虑")
        // Opening the result must pass materialKey 1 to the next screen.
        assertEquals(1, shadowOf(screen).nextStartedActivity.getIntExtra("materialKey", 0))

        val again = launch(PropagateSearchActivity::class.java)
        // Tapping the saved history entry runs the search again on a fresh screen, whose row must
        // show the count raised by the open above.
        tapText(again.findViewById(R.id.search_history_recyclerview), "焦虑")
        idle(1500)
        assertEquals("${reads + 1}浏览", row(again.findViewById(R.id.recyclerView), "如何应对考试焦虑").findViewById<TextView>(R.id.tv_num).text)
    }

    @Test
    fun searchWithoutMatchOffersTheSearchHistory() {
        signIn()
        val screen = launch(PropagateSearchActivity::class.java)
        search(screen, "焦虑")
        // After a matching search the history panel is hidden; a search with no match shows it
        // again, holding the earlier word.
        assertFalse(screen.findViewById<View>(R.id.cl_search_history).isShown)
        search(screen, "没有这个词")
        assertTrue(screen.findViewById<View>(R.id.cl_search_history).isShown)
        assertTrue("焦虑" in texts(screen.findViewById(R.id.search_history_recyclerview)))
    }

    @Test
    fun articleShowsPageCommentsAndKeepsALike() {
        val list = publicity()
        tapText(list.window.decorView, "如何应对考试焦虑")
        // The article intent is kept so the same article can be launched twice: once to act on it
        // and once more to check that the like survived a reopen.
        val intent = shadowOf(list).nextStartedActivity
        val article = launch(PropagateWebActivity::class.java, intent).also { idle(1500) }
        assertEquals("如何应对考试焦虑", article.findViewById<TextView>(R.id.tool_bar_title).text)
        assertEquals("https://portal.example/article/1.html", shadowOf(find(article.window.decorView, WebView::class.java)).lastLoadedUrl)
        tap(article.findViewById(R.id.iv_comment))
        assertTrue("很实用的方法。" in texts(article.findViewById(R.id.recyclerView)))
        tap(article.findViewById(R.id.ll_comment))
        answer("受益匪浅")
        assertTrue("受益匪浅" in texts(article.findViewById(R.id.recyclerView)))
        // The like is compared against its starting state rather than a fixed value, so the check
        // holds whichever state the material starts in.
        val before = liked(article)
        tap(article.findViewById(R.id.iv_like))
        assertEquals(!before, liked(article))
        val reopened = launch(PropagateWebActivity::class.java, intent).also { idle(1500) }
        assertEquals(!before, liked(reopened))
    }

    @Test
    fun removedMaterialShowsTheServerMessage() {
        val list = publicity()
        // The web screen is opened directly with key 9999, which is not among the listed
        // materials, to reach the error toast.
        launch(PropagateWebActivity::class.java, Intent(list, PropagateWebActivity::class.java).putExtra("materialKey", 9999))
        idle(1500)
        assertEquals("内容不存在", toast())
    }

    @Test
    fun audioPlaysThroughTheMusicService() {
        val app = RuntimeEnvironment.getApplication()
        // The music service is built by hand and its binder registered with the application
        // shadow, so the app's bindService gets this instance; the media info lets
        // ShadowMediaPlayer prepare the audio address with a duration of 180000 ms and no
        // preparation delay.
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), service.onBind(Intent()))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/material/sleep.mp3"), ShadowMediaPlayer.MediaInfo(180000, 0))
        val list = publicity()
        tapText(list.window.decorView, "睡前放松冥想")
        val detail = follow(list, PropagateDetailActivity::class.java).also { idle(1500) }
        assertEquals("睡前放松冥想", detail.findViewById<TextView>(R.id.tool_bar_title).text)
        assertTrue(detail.findViewById<View>(R.id.ll_music).isShown)
        // Opening the audio material starts playback at once, and tapping play then toggles it
        // off.
        assertTrue(MusicManager.getInstance().isPlaying)
        tap(detail.findViewById(R.id.iv_play))
        assertFalse(MusicManager.getInstance().isPlaying)
    }

    @Test
    fun videoAndPictureMaterialsShowTheirPlayerAndImage() {
        val list = publicity()
        tapText(list.window.decorView, "正念呼吸三分钟")
        val video = follow(list, PropagateDetailActivity::class.java).also { idle(1500) }
        val player = video.findViewById<JzvdStd>(R.id.jz_video)
        assertTrue(player.isShown)
        assertEquals("https://files.example/material/breath.mp4", player.jzDataSource.currentUrl.toString())
        // The list screen is still open behind the video detail, so the picture item is tapped on
        // it directly.
        tapText(list.window.decorView, "心理健康月海报")
        val picture = follow(list, PropagateDetailActivity::class.java).also { idle(1500) }
        assertTrue(picture.findViewById<ImageView>(R.id.iv_image).isShown)
        assertFalse(picture.findViewById<View>(R.id.jz_video).isShown)
    }

    @Test
    fun emptyCommentShowsTheServerMessage() {
        val list = publicity()
        tapText(list.window.decorView, "心理健康月海报")
        val detail = follow(list, PropagateDetailActivity::class.java).also { idle(1500) }
        tap(detail.findViewById(R.id.ll_comment))
        // The empty answer is confirmed all the same, and the resulting toast is what gets
        // checked.
        answer("")
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
    }
}
