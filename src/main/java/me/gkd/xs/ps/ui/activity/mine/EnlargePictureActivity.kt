/*
 * Shows one picture full-screen in a zoomable PhotoView. Navigator.start puts the image URL in the
 * "url" extra, onCreate reads it back with getUrl and hands it to GlideUtil, and tapping the
 * picture leaves the screen just as back would.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.photoview.PhotoView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil

class EnlargePictureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enlarge_picture)

        val certUrl = getUrl(intent)
        GlideUtil.loadWithDefault(this, certUrl, findViewById<PhotoView>(R.id.iv_picture))

        findViewById<PhotoView>(R.id.iv_picture).setOnClickListener {
            onBackPressed()
        }
    }

    companion object Navigator {
        /**
         * bundle is passed to startActivity as launch options, not as extras, so certUrl is the
         * only value carried in the intent.
         */
        fun start(context: Context, bundle: Bundle? = null, certUrl: String) {
            val intent = Intent(context, EnlargePictureActivity::class.java).apply {
                putExtra("url", certUrl)
            }
            context.startActivity(intent, bundle)
        }

        fun getUrl(intent: Intent): String? = intent.getStringExtra("url")
    }
}
