/*
 * Lets the user crop the frame of a video. The video plays in a VideoView with a CropImageView
 * laid over it, resized to the video's aspect ratio, and a grid of ratios locks or frees the crop
 * window. The complete button shows an ad; once it closes, storage permission is requested, and
 * processVideo maps the crop window from view pixels to video pixels and hands an EpVideo crop to
 * EpEditor with a new output path. A main-thread handler polls the player every 50 ms to update
 * the time label and the play/pause icon, and onPause/onResume reuse the play button and the last
 * polled position.
 */
package com.pelvalix.othree.activty

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.edmodo.cropper.CropImageView
import com.edmodo.cropper.cropwindow.edge.Edge
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelvalix.othree.App
import com.pelvalix.othree.R
import com.pelvalix.othree.ResourceIds
import com.pelvalix.othree.adapter.CropAdapter
import com.pelvalix.othree.base.VideoProcessActivity
import com.pelvalix.othree.util.FileUtils
import com.pelvalix.othree.util.MediaUtils
import com.pelvalix.othree.entity.CropModel
import java.io.File

import VideoHandle.EpEditor
import VideoHandle.EpVideo

/**
 * 视频尺寸裁剪页面
 */
class ClippingSizeActivity : VideoProcessActivity() {

    /**
     * Source frame size in pixels, set when the player is first prepared; until then both stay 0,
     * so every crop value in processVideo would come out 0.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Playback position in milliseconds from the last progress tick, used by onResume to seek
     * back; it can lag the real position by up to one 50 ms tick.
     */
    private var playPosition = 0
    /**
     * Formatted total duration, appended after the slash in the time label.
     */
    private var durationText = "00:00"

    private val progressHandler = PlaybackProgressHandler()

    override fun getLayoutId(): Int = R.layout.activity_clipping_size

    override fun initView() {
        // Without a usable input file, none of the player, ratio list or banners below are set up.
        if (!checkParamsFile())
            return

        findViewById<QMUITopBarLayout>(ResourceIds.topBar).setTitle("视频尺寸裁剪").setTextColor(Color.WHITE)
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).addRightImageButton(R.mipmap.ic_complete, R.id.topbar_right_btn).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener {
                showAd()
            }
        }

        setupVideoPlayer()

        initCropRatioList()

        loadBannerAds(
            findViewById<FrameLayout>(ResourceIds.leftFrame),
            findViewById<FrameLayout>(ResourceIds.rightFrame)
        )
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting puts the permission request on the main queue, so it runs after the ad-closed
        // callback has returned.
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).post {
            requestStoragePermission()
        }
    }

    override fun processVideo() {
        // Clicking goes through the button's toggle handler, which pauses the video; the next
        // progress tick then switches the icon to play.
        if (findViewById<VideoView>(ResourceIds.videoView).isPlaying)
            findViewById<QMUIAlphaImageButton>(ResourceIds.playBtn).performClick()

        showLoadingDialog("正在裁剪...")

        //裁剪区域左上角x坐标
        val clipWidth =
            Edge.LEFT.coordinate * videoWidth / findViewById<CropImageView>(ResourceIds.cropView).width
        //裁剪区域左上角y坐标
        val clipHeight =
            Edge.TOP.coordinate * videoHeight / findViewById<CropImageView>(ResourceIds.cropView).height

        //裁剪框宽度
        val cropWidth =
            Edge.RIGHT.coordinate * videoWidth / findViewById<CropImageView>(ResourceIds.cropView).width - clipWidth
        //裁剪框高度
        val scropHeight =
            Edge.BOTTOM.coordinate * videoHeight / findViewById<CropImageView>(ResourceIds.cropView).height - clipHeight

        // The output keeps the source file's extension, mp4 when its name has none.
        val fileName = "${App.getInstance().moviesPath}/video_${FileUtils.generateFileName()}" +
            "." + File(videoPath).extension.ifEmpty { "mp4" }

        //裁剪逻辑
        val inst = EpVideo(videoPath)
        // Edge coordinates are in CropImageView pixels and are scaled by video size over view
        // size. For example, a view 540 wide, a video 1080 wide, and a left edge at 100 with the
        // right at 400 give x 200 and width 800 - 200 = 600. Arguments go in the order width,
        // height, x, y.
        inst.crop(cropWidth, scropHeight, clipWidth, clipHeight)
        EpEditor.exec(inst, EpEditor.OutputOption(fileName), createProgressCallback(fileName))
    }

    private fun setupVideoPlayer() {
        // Captured by the prepared listener so that the resize and auto-start run only on its
        // first call.
        var isPrepared = false

        findViewById<VideoView>(ResourceIds.videoView).setVideoPath(videoPath)

        findViewById<VideoView>(ResourceIds.videoView).setOnPreparedListener {
            if (!isPrepared) {
                isPrepared = true
                durationText = MediaUtils.formatDuration(it.duration.toLong())
                findViewById<TextView>(ResourceIds.tvTime).text =
                    "00:00/" + durationText
                findViewById<VideoView>(ResourceIds.videoView).start()

                //开始进度更新
                progressHandler.postTick()

                //获取视频的宽高信息
                videoWidth = it.videoWidth
                videoHeight = it.videoHeight

                val params = findViewById<CropImageView>(ResourceIds.cropView).layoutParams

                //视频宽高比与父控件宽高比
                val videoAspectRatio = videoWidth.toFloat() / videoHeight
                // Both ratios are width over height; the view's own current size is the container
                // being fitted into.
                val containerAspectRatio = findViewById<CropImageView>(ResourceIds.cropView).width.toFloat() / findViewById<CropImageView>(ResourceIds.cropView).height

                // For example, a 1920x1080 video (1.78) in a 1080x1200 view (0.9) is wider, so the
                // view becomes 1080x607. A 720x1280 video (0.56) in the same view becomes
                // 675x1200.
                if (videoAspectRatio > containerAspectRatio) {
                    //视频按在容器的宽填满适配
                    params.width = findViewById<CropImageView>(ResourceIds.cropView).width
                    params.height = (findViewById<CropImageView>(ResourceIds.cropView).width / videoAspectRatio).toInt()
                } else {
                    //视频按在容器高度填满适配
                    params.width = (videoAspectRatio * findViewById<CropImageView>(ResourceIds.cropView).height).toInt()
                    params.height = findViewById<CropImageView>(ResourceIds.cropView).height
                }
                findViewById<CropImageView>(ResourceIds.cropView).layoutParams = params
                // A blank bitmap of exactly the resized size makes the crop window's bounds match
                // the area the video covers.
                findViewById<CropImageView>(ResourceIds.cropView).setImageBitmap(
                    Bitmap.createBitmap(
                        params.width,
                        params.height,
                        Bitmap.Config.ARGB_8888
                    )
                )
            }
        }

        // Loops playback by rewinding to the start whenever the video ends.
        findViewById<VideoView>(ResourceIds.videoView).setOnCompletionListener {
            findViewById<VideoView>(ResourceIds.videoView).seekTo(0)
            findViewById<VideoView>(ResourceIds.videoView).start()
        }

        findViewById<QMUIAlphaImageButton>(ResourceIds.playBtn).setOnClickListener {
            if (findViewById<VideoView>(ResourceIds.videoView).isPlaying)
                findViewById<VideoView>(ResourceIds.videoView).pause()
            else {
                findViewById<VideoView>(ResourceIds.videoView).start()
                // Restarts the tick chain, which stops itself once a tick finds the player paused.
                progressHandler.postTick()
            }
        }
    }

    private fun initCropRatioList() {
        val adapter = CropAdapter()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The crop view changes only when setSelectedPosition returns true. Item 0 frees
                // the window; any other item locks it to that model's X:Y ratio.
                if (adapter.setSelectedPosition(position)) {
                    if (position == 0)
                        findViewById<CropImageView>(ResourceIds.cropView).setFixedAspectRatio(false)
                    else {
                        val cropModel = adapter.getItem(position) as CropModel
                        findViewById<CropImageView>(ResourceIds.cropView).setFixedAspectRatio(true)
                        findViewById<CropImageView>(ResourceIds.cropView).setAspectRatio(
                            cropModel.aspectRatioX, cropModel.aspectRatioY
                        )
                    }
                }
            }
        })

        findViewById<RecyclerView>(ResourceIds.recyclerCrop).layoutManager = GridLayoutManager(this, 5)
        // Change animations are turned off below so items redrawn after a change notification
        // update in place without a crossfade.
        findViewById<RecyclerView>(ResourceIds.recyclerCrop).adapter = adapter
        (findViewById<RecyclerView>(ResourceIds.recyclerCrop).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
    }

    /**
     * Inner so it can reach the activity's views and fields; bound to the main looper so every UI
     * update runs on the UI thread.
     */
    private inner class PlaybackProgressHandler : Handler(Looper.getMainLooper()) {
        val progressRunnable = object : Runnable {
            override fun run() {
                postTick()
            }
        }

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // While playing, each tick shows the pause icon, records the position, updates the
            // label and schedules the next tick 50 ms later. Once paused, it shows the play icon
            // and schedules nothing, which ends the chain.
            if (findViewById<VideoView>(ResourceIds.videoView).isPlaying) {
                findViewById<QMUIAlphaImageButton>(ResourceIds.playBtn).setImageResource(R.mipmap.ic_video_pause)

                playPosition = findViewById<VideoView>(ResourceIds.videoView).currentPosition
                findViewById<TextView>(ResourceIds.tvTime).text =
                    "${MediaUtils.formatDuration(playPosition.toLong())}/" + durationText
                postDelayed(progressRunnable, 50)
            } else
                findViewById<QMUIAlphaImageButton>(ResourceIds.playBtn).setImageResource(R.mipmap.ic_video_play)
        }

        fun postTick() {
            // Every tick goes through a message with code 0; handleMessage does not look at the
            // code.
            sendEmptyMessage(0)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses through the play button so the icon and tick chain follow the same path as a user
        // tap.
        if (findViewById<VideoView>(ResourceIds.videoView).isPlaying)
            findViewById<QMUIAlphaImageButton>(ResourceIds.playBtn).performClick()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Restores the frame at the last polled position; playback itself is not restarted here.
        if (!findViewById<VideoView>(ResourceIds.videoView).isPlaying) {
            findViewById<VideoView>(ResourceIds.videoView).seekTo(playPosition)
        }
    }
}
