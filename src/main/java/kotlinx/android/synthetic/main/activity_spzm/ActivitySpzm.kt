/*
 * Extension properties on Activity for the views of the spzm layout, each a fresh findViewById on
 * every read cast to the declared non-null type, so reading one on an activity whose layout lacks
 * the id throws at that read rather than returning null.
 */
package kotlinx.android.synthetic.main.activity_spzm

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.pelvalix.othree.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

// The views of activity_spzm.xml as the screen reads them, as Kotlin Android Extensions made them.

val Activity.banner: FrameLayout get() = findViewById(R.id.banner)
val Activity.btn_convert: Button get() = findViewById(R.id.btn_convert)
val Activity.nativeAdContainer: FrameLayout get() = findViewById(R.id.nativeAdContainer)
/**
 * qib_fbl and qibfblys, like qib_zl and qibzllys, are separate ids, each its own view.
 */
val Activity.qib_fbl: QMUIAlphaImageButton get() = findViewById(R.id.qib_fbl)
val Activity.qib_gs: QMUIAlphaImageButton get() = findViewById(R.id.qib_gs)
val Activity.qib_zl: QMUIAlphaImageButton get() = findViewById(R.id.qib_zl)
val Activity.qibfblys: QMUIAlphaImageButton get() = findViewById(R.id.qibfblys)
val Activity.qibys1: QMUIAlphaImageButton get() = findViewById(R.id.qibys1)
val Activity.qibzllys: QMUIAlphaImageButton get() = findViewById(R.id.qibzllys)
/**
 * Lower-case topbar, not the topBar id of the edit-video layout.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)
val Activity.tv_fblnum: TextView get() = findViewById(R.id.tv_fblnum)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.tv_zlnum: TextView get() = findViewById(R.id.tv_zlnum)
val Activity.video_view: VideoView get() = findViewById(R.id.video_view)
