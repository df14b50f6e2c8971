/*
 * Declares one read-only extension property on Activity for each view id of the edit-video layout;
 * each read calls findViewById afresh, with nothing cached, and returns the view as the declared
 * type. Because the types are non-null, reading a property on an activity whose content lacks that
 * id throws at the read, and a view of another class under the id fails the cast.
 */
package kotlinx.android.synthetic.main.activity_edit_video

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalix.othree.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

// The views of activity_edit_video.xml as the screen reads them, as Kotlin Android Extensions made them.

val Activity.adBottom: FrameLayout get() = findViewById(R.id.adBottom)
val Activity.adTop: FrameLayout get() = findViewById(R.id.adTop)
val Activity.btnAddSticker: QMUIAlphaImageButton get() = findViewById(R.id.btnAddSticker)
val Activity.btnAddText: QMUIAlphaImageButton get() = findViewById(R.id.btnAddText)
val Activity.btnPlay: QMUIAlphaImageButton get() = findViewById(R.id.btnPlay)
val Activity.cl_edit_text: LinearLayout get() = findViewById(R.id.cl_edit_text)
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.qtvCancelText: QMUIAlphaTextView get() = findViewById(R.id.qtvCancelText)
val Activity.qtvConfirmText: QMUIAlphaTextView get() = findViewById(R.id.qtvConfirmText)
val Activity.qtv_text_color: QMUIAlphaTextView get() = findViewById(R.id.qtv_text_color)
val Activity.qtv_text_typeface: QMUIAlphaTextView get() = findViewById(R.id.qtv_text_typeface)
val Activity.recycler_sticker: RecyclerView get() = findViewById(R.id.recycler_sticker)
val Activity.recycler_text_color: RecyclerView get() = findViewById(R.id.recycler_text_color)
val Activity.recycler_text_typeface: RecyclerView get() = findViewById(R.id.recycler_text_typeface)
val Activity.rl_sticker: RelativeLayout get() = findViewById(R.id.rl_sticker)
/**
 * topBar is R.id.topBar, a different id from the topbar that the spzm properties read.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.tv_hint_delete: TextView get() = findViewById(R.id.tv_hint_delete)
val Activity.tv_tag: TextView get() = findViewById(R.id.tv_tag)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
/**
 * video_view also exists in the spzm package with the same id and type, so a file that imports
 * both gets a name clash.
 */
val Activity.video_view: VideoView get() = findViewById(R.id.video_view)
