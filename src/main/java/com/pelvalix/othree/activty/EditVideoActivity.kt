/*
 * Plays a looping video and lets the user lay text and image stickers over it, then burns those
 * stickers into a new video file. The sticker layer rl_sticker is resized once the player is
 * prepared so that it matches the video's aspect ratio. Each sticker is a draggable TouchView
 * added to that layer; dragging one past its limits and releasing it removes it. Text stickers are
 * made by snapshotting the preview label tv_tag, whose text, typeface and color follow the edit
 * panel. On save, the layer is captured to a bitmap, scaled to the video's pixel size, written as
 * a PNG and overlaid by an EpEditor command.
 */
package com.pelvalix.othree.activty

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.marvhong.videoeffect.view.TouchView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.pelvalix.othree.App
import com.pelvalix.othree.R
import com.pelvalix.othree.adapter.ColorAdapter
import com.pelvalix.othree.adapter.IconAdapter
import com.pelvalix.othree.adapter.TypefaceAdapter
import com.pelvalix.othree.base.VideoProcessActivity
import com.pelvalix.othree.util.BitmapUtils
import com.pelvalix.othree.util.FileUtils
import com.pelvalix.othree.util.MediaUtils
import com.pelvalix.othree.util.ThemeResources

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

import kotlin.concurrent.thread

import Jni.VideoUitls
import VideoHandle.EpEditor

import kotlinx.android.synthetic.main.activity_edit_video.*

class EditVideoActivity : VideoProcessActivity() {

    // Drives the time label on the main looper. Each message refreshes the play button icon. While
    // the video is playing, it also records the position, updates tv_time and reschedules itself
    // 50 ms later. The loop therefore ends by itself on the first tick after playback stops.
    private inner class ProgressHandler:Handler(Looper.getMainLooper()) {
        /**
         * Delayed callback that turns each 50 ms wait into the next message.
         */
        private val progressRunnable = object : Runnable {
            override fun run() {
                sendTick()
            }
        }

        /**
         * Starts the tick loop. Callers invoke it after every start() because handleMessage stops
         * posting once isPlaying turns false.
         */
        fun sendTick() {
            sendEmptyMessage(0)
        }

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (video_view.isPlaying) {
                btnPlay.setImageResource(R.mipmap.ic_video_pause)
                // Saved so onResume can seek back to the last position shown.
                playbackPosition = video_view.currentPosition
                tv_time.text = "${MediaUtils.formatDuration(playbackPosition.toLong())}/${durationText}"
                postDelayed(progressRunnable, 50)
            } else {
                btnPlay.setImageResource(R.mipmap.ic_video_play)
            }
        }
    }

    // Formatted total length, set by the first prepare callback and reused by every tick.
    private var durationText = "00:00"
    // Last playback position in milliseconds seen by the ticker; onResume seeks to it.
    private var playbackPosition = 0
    // Video pixel size from the player, used both to fit rl_sticker and to scale the captured
    // overlay in processVideo; zero until prepared.
    private var videoWidth = 0
    private var videoHeight = 0
    // Screen size, passed to each sticker as its drag limits.
    private var screenWidth = 0
    private var screenHeight = 0
    // Side length in pixels of image stickers; half of it is also taken off the lower drag limit.
    private var stickerSize = 0
    // Created at field init, so it is bound to the main looper before any listener can call
    // sendTick.
    private val progressHandler = ProgressHandler()

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_video
    }

    override fun initView() {
        // Views are wired only when the base class's check on the input file passes.
        if (checkParamsFile()) {
            topBar.setTitle("视频编辑").setTextColor(Color.WHITE)
            topBar.addLeftBackImageButton().setOnClickListener {
                this@EditVideoActivity.finish()
            }
            val button = topBar.addRightImageButton(R.mipmap.ic_complete, R.id.topbar_right_btn)
            button.scaleType = ImageView.ScaleType.CENTER_INSIDE
            button.setOnClickListener {
                // Saving goes on only when the layer holds at least one sticker, and stickers
                // removed by dragging no longer count. The flow continues through showAd, and
                // onAdClosed then asks for storage permission.
                if (rl_sticker.childCount > 0) {
                    showAd()
                } else {
                    showTipDialog(topBar, "未修改，无需保存")
                }
            }
            initVideoPlayer()
            initListeners()

            loadBannerAds(adTop, adBottom)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posted to the top bar so the permission request runs after the ad callback has returned.
        topBar.post {
            requestStoragePermission()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initVideoPlayer() {
        // Captured by the listener so that sizing and autoplay happen only on the first prepare
        // callback; later callbacks are ignored.
        var prepared = false
        video_view.setVideoPath(videoPath)
        video_view.setOnPreparedListener {
            if (!prepared) {
                prepared = true
                durationText = MediaUtils.formatDuration(it.duration.toLong())
                tv_time.text = "00:00/${durationText}"
                // 开始播放
                video_view.start()
                // 更新播放时间进度
                progressHandler.sendTick()

                // 计算RelativeLayout的宽高
                videoWidth = it.videoWidth
                videoHeight = it.videoHeight
                val layoutParams = rl_sticker.layoutParams
                // Fits the layer inside its current bounds with the video's aspect ratio. Example:
                // a 1920x1080 video in a 1080x1920 layer gives videoRatio 1.778 > containerRatio
                // 0.5625, so width stays 1080 and height becomes 1080 / 1.778 = 607. This reads
                // rl_sticker's laid-out size, so layout must have happened before the player
                // prepares.
                val videoRatio = videoWidth.toFloat() / videoHeight
                val containerRatio = rl_sticker.width.toFloat() / rl_sticker.height
                if (videoRatio > containerRatio) {
                    layoutParams.width = rl_sticker.width
                    layoutParams.height = (rl_sticker.width / videoRatio).toInt()
                } else {
                    layoutParams.width = (videoRatio * rl_sticker.height).toInt()
                    layoutParams.height = rl_sticker.height
                }
                // Reassigning layoutParams is what requests the relayout; changing the object's
                // fields alone would not.
                rl_sticker.layoutParams = layoutParams
            }
        }
        // Loops playback: rewinds, restarts the video and restarts the ticker, which stopped when
        // playback completed.
        video_view.setOnCompletionListener {
            video_view.seekTo(0)
            video_view.start()
            progressHandler.sendTick()
        }

        // Toggles playback. Pausing needs no handler call, because the pending tick sees isPlaying
        // false and swaps the icon back.
        btnPlay.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
            } else {
                video_view.start()
                progressHandler.sendTick()
            }
        }
    }

    private fun initListeners() {
        // Read before any sticker can be added, since both add methods use these values for limits
        // and size.
        screenWidth = QMUIDisplayHelper.getScreenWidth(this)
        screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        stickerSize = resources.getDimension(R.dimen.dp_100).toInt()

        btnAddText.setOnClickListener {
            showWithSlide(cl_edit_text)
            // The keyboard is requested with a 300 ms delay, which outlasts the 200 ms slide-in.
            QMUIKeyboardHelper.showKeyboard(et_content, 300)
        }
        qtvCancelText.setOnClickListener {
            hideWithSlide(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
        }
        // Confirm closes the panel and makes a sticker only when the text is not blank.
        qtvConfirmText.setOnClickListener {
            hideWithSlide(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
            val content = et_content.text.toString()
            if (content.trim().isNotEmpty()) {
                addTextTagStickerView()
            }
        }
        et_content.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Mirrors the input into tv_tag, the view later drawn into the text sticker bitmap.
            // Clearing et_content also clears the label through this watcher.
            override fun afterTextChanged(s: Editable?) {
                tv_tag.text = et_content.text
            }

        })
        initTypefaceAndColor()

        btnAddSticker.setOnClickListener {
            showWithSlide(recycler_sticker)
        }

        // Image sticker grid. Clicking position pos takes the same index from
        // ThemeResources.getDaIcons(), so the adapter's items and that list must stay in the same
        // order.
        val iconAdapter = IconAdapter(R.layout.item_sticker_v)
        iconAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>,
                             view: View,
                             pos: Int) {
                hideWithSlide(recycler_sticker)
                addResourceStickerView(ThemeResources.getDaIcons()[pos])
            }
        })
        recycler_sticker.layoutManager = GridLayoutManager(this, 4)
        recycler_sticker.adapter = iconAdapter
        // Header row whose down button only closes the grid.
        val headView: View = layoutInflater.inflate(R.layout.item_head, null)
        headView.findViewById<QMUIAlphaImageButton>(R.id.down)!!.setOnClickListener {
            hideWithSlide(recycler_sticker)
        }
        iconAdapter.addHeaderView(headView)

        // Launch extra that opens a panel on entry: 6 opens the text panel, 7 opens the sticker
        // grid, and any other value, including the default 0, opens neither.
        val click = intent.getIntExtra("type", 0)
        when (click) {
            6 -> btnAddText.performClick()
            7 -> btnAddSticker.performClick()
        }
    }

    private fun initTypefaceAndColor() {
        // Index 0 is the default label and every later entry is an asset path under typeface/. A
        // null asset listing leaves only the default entry.
        val typefaces = ArrayList<String>()
        typefaces.add("默认字体")
        assets.list("typeface")?.forEach {
            typefaces.add("typeface/$it")
        }
        tv_tag.typeface = Typeface.DEFAULT
        val typefaceAdapter = TypefaceAdapter(typefaces)
        typefaceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>,
                           view: View,
                           pos: Int) {
                // The preview label and the input both get the chosen typeface, and only when
                // setSelectedPosition returns true.
                if (typefaceAdapter.setSelectedPosition(pos)) {
                    tv_tag.typeface = typefaceAdapter.getTypeface(pos)
                    et_content.typeface = typefaceAdapter.getTypeface(pos)
                }
            }
        })
        recycler_text_typeface.layoutManager = LinearLayoutManager(this)
        recycler_text_typeface.adapter = typefaceAdapter
        (recycler_text_typeface.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>,
                           view: View,
                           pos: Int) {
                if (colorAdapter.setSelectedPosition(pos)) {
                    tv_tag.setTextColor(colorAdapter.getItem(pos))
                    et_content.setTextColor(colorAdapter.getItem(pos))
                }
            }
        })
        // Colors are shown eight per row, and each adapter item is used directly as a color int.
        recycler_text_color.layoutManager = GridLayoutManager(this, 8)
        recycler_text_color.adapter = colorAdapter
        (recycler_text_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The typeface tab starts selected. Its gradient is posted because applyTextGradient needs
        // the view's laid-out height, which is zero before layout.
        qtv_text_typeface.isSelected = true
        qtv_text_typeface.post { applyTextGradient(qtv_text_typeface) }
        qtv_text_typeface.setOnClickListener {
            // Switching tabs flips both selection flags, repaints both labels and swaps which list
            // is visible; tapping the current tab does nothing.
            if (qtv_text_typeface.isSelected.not()) {
                qtv_text_typeface.isSelected = true
                qtv_text_color.isSelected = false
                applyTextGradient(qtv_text_typeface)
                applyTextGradient(qtv_text_color)
                recycler_text_typeface.visibility = View.VISIBLE
                recycler_text_color.visibility = View.INVISIBLE
            }
        }
        qtv_text_color.setOnClickListener {
            if (qtv_text_color.isSelected.not()) {
                qtv_text_typeface.isSelected = false
                qtv_text_color.isSelected = true
                applyTextGradient(qtv_text_typeface)
                applyTextGradient(qtv_text_color)
                recycler_text_typeface.visibility = View.INVISIBLE
                recycler_text_color.visibility = View.VISIBLE
            }
        }
    }

    // Paints the label text with a vertical shader spanning its height: a two-color gradient when
    // selected, plain white otherwise. A shader on the paint takes the place of the text color, so
    // both states need one.
    private fun applyTextGradient(textView: TextView) {
        val linearGradient =
            if (textView.isSelected) LinearGradient(
                0f, 0f,
                0f, textView.height.toFloat(),
                intArrayOf(
                    Color.parseColor("#6330EA"),
                    Color.parseColor("#DA44B9")
                ),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            ) else LinearGradient(
                0f, 0f,
                0f, textView.height.toFloat(),
                intArrayOf(Color.WHITE, Color.WHITE),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        textView.paint.shader = linearGradient
    }

    // Both panels slide over 200 ms: hiding moves them down and showing moves them up.
    private fun hideWithSlide(view: View) {
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    private fun showWithSlide(view: View) {
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    // Adds a square image sticker of stickerSize, centered in the layer, with the drawable as its
    // background.
    private fun addResourceStickerView(drawable: Int) {
        val touchView = TouchView(this)
        touchView.setBackgroundResource(drawable)
        val layoutParams = RelativeLayout.LayoutParams(stickerSize, stickerSize)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        touchView.layoutParams = layoutParams
        // Drag limits: X spans the full screen width, and Y stops half a sticker above the screen
        // bottom. With stickerSize 300 and a screen height of 2340, the Y range is 0..2190.
        touchView.setLimitsX(0, screenWidth)
        touchView.setLimitsY(0, screenHeight - stickerSize / 2)
        touchView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            // These callbacks only recolor the delete hint: white inside the limits, red outside
            // them, where releasing deletes the sticker.
            override fun inLimits(
                x: Float,
                y: Float
            ) {
                tv_hint_delete.setTextColor(Color.WHITE)
            }

            override fun outLimits(
                x: Float,
                y: Float
            ) {
                tv_hint_delete.setTextColor(Color.RED)
            }
        })
        touchView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onDown(
                view: TouchView?,
                event: MotionEvent?
            ) {
                // The hint shows for the whole drag and hides again on release.
                tv_hint_delete.visibility = View.VISIBLE
            }

            override fun onMove(
                view: TouchView?,
                event: MotionEvent?
            ) {

            }

            override fun onUp(
                view: TouchView,
                event: MotionEvent?
            ) {
                tv_hint_delete.visibility = View.GONE
                // On release the hint hides again. The sticker is removed from the layer when
                // isOutLimits is true, so it is no longer captured on save.
                if (view.isOutLimits) {
                    rl_sticker.removeView(view)
                }
            }
        })
        rl_sticker.addView(touchView)
    }

    // Builds a text sticker by drawing tv_tag's current rendering into a bitmap of the label's
    // exact size. Text, typeface and color are fixed at confirm time, so later edits don't change
    // the sticker.
    private fun addTextTagStickerView() {
        val touchView = TouchView(this)
        val stickerLayoutParams = RelativeLayout.LayoutParams(tv_tag.width, tv_tag.height)
        stickerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        touchView.layoutParams = stickerLayoutParams
        val bitmap = Bitmap.createBitmap(tv_tag.width, tv_tag.height, Bitmap.Config.ARGB_8888)
        tv_tag.draw(Canvas(bitmap))
        touchView.background = BitmapDrawable(resources, bitmap)
        touchView.setLimitsX(0, screenWidth)
        touchView.setLimitsY(0, screenHeight - stickerSize / 2)
        touchView.setOnLimitsListener(object : TouchView.OnLimitsListener {
            override fun inLimits(
                x: Float,
                y: Float
            ) {
                tv_hint_delete.setTextColor(Color.WHITE)
            }

            override fun outLimits(
                x: Float,
                y: Float
            ) {
                tv_hint_delete.setTextColor(Color.RED)
            }
        })
        touchView.setOnTouchListener(object : TouchView.OnTouchListener {
            override fun onDown(
                view: TouchView?,
                event: MotionEvent?
            ) {
                tv_hint_delete.visibility = View.VISIBLE
            }

            override fun onMove(
                view: TouchView?,
                event: MotionEvent?
            ) {

            }

            override fun onUp(
                view: TouchView,
                event: MotionEvent?
            ) {
                tv_hint_delete.visibility = View.GONE
                // Same release rule as for image stickers: a sticker released out of limits is
                // dropped from the layer.
                if (view.isOutLimits) {
                    rl_sticker.removeView(view)
                }
            }
        })
        rl_sticker.addView(touchView)

        // Clears the input, and through the watcher the label, ready for the next sticker.
        et_content.setText("")
        tv_tag.text = ""
    }

    // Pauses through the play button so the icon stays in sync, then does the capture and file
    // writing off the main thread.
    override fun processVideo() {
        if (video_view.isPlaying) {
            btnPlay.performClick()
        }
        showLoadingDialog("正在保存...")
        thread {
            // Captures the layer at its on-screen size, and the matrix then scales it to the
            // video's pixel size. Example: a 1080x607 capture for a 1920x1080 video scales by
            // about 1.778 horizontally and 1.779 vertically.
            val screenShotBitmap = BitmapUtils.captureView(rl_sticker)
            val matrix = Matrix()
            matrix.postScale(videoWidth * 1f / screenShotBitmap.width, videoHeight * 1f / screenShotBitmap.height)
            val toBitmap = Bitmap.createBitmap(screenShotBitmap, 0, 0, screenShotBitmap.width, screenShotBitmap.height, matrix, true)
            val imagePath = BitmapUtils.saveBitmapAsPng(this, toBitmap, App.getInstance().tempPath)
            val outputFilePath = "${App.getInstance().moviesPath}/video_${FileUtils.generateFileName()}.mp4"
            // FFmpeg-style arguments: the PNG is the second input, and overlay places it at the
            // default 0,0, so a frame-sized image covers the whole picture.
            val cmds = "-i $videoPath -i $imagePath -filter_complex overlay $outputFilePath"
            // Only the EpEditor call runs back on the UI thread. The progress callback gets the
            // output path.
            runOnUiThread {
                EpEditor.execCmd(cmds, VideoUitls.getDuration(videoPath), createProgressCallback(outputFilePath))
            }
        }
    }

    // Pausing through btnPlay keeps the icon and the ticker consistent with the player.
    override fun onPause() {
        super.onPause()
        if (video_view.isPlaying) {
            btnPlay.performClick()
        }
    }

    // Restores the last ticked position when returning while paused. playbackPosition is only
    // updated while the ticker runs.
    override fun onResume() {
        super.onResume()
        if (video_view.isPlaying.not())
            video_view.seekTo(playbackPosition)
    }

    // Back first closes the text panel and its keyboard, then the sticker grid, and only finishes
    // the screen when neither is visible.
    override fun onBackPressed() {
        when {
            cl_edit_text.visibility == View.VISIBLE -> {
                hideWithSlide(cl_edit_text)
                QMUIKeyboardHelper.hideKeyboard(et_content)
            }
            recycler_sticker.visibility == View.VISIBLE -> {
                hideWithSlide(recycler_sticker)
            }
            else -> super.onBackPressed()
        }
    }
}
