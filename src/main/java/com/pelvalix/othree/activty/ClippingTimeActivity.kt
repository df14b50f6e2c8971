/*
 * Lets the user pick an in point and an out point on a video with a range seek bar while it plays
 * in a VideoView, then cuts that span into a new file. The bar works in milliseconds. Its listener
 * stores the two ends as seconds in startTime and endTime, which the save button checks and
 * processVideo hands to VideoClipper. Saving goes through showAd, and onAdClosed then asks for
 * storage permission. PlaybackHandler polls the player on the main looper every 50 ms while it
 * plays, updating the time label, the play icon and currentPosition, which onResume seeks back to.
 */
package com.pelvalix.othree.activty

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.pelvalix.othree.App
import com.pelvalix.othree.R
import com.pelvalix.othree.ResourceIds
import com.pelvalix.othree.base.VideoProcessActivity
import com.pelvalix.othree.util.FileUtils
import com.pelvalix.othree.util.MediaUtils
import videoclip.ClipExecutor
import videoclip.VideoClipper
import java.io.File

class ClippingTimeActivity : VideoProcessActivity() {

    /**
     * In point in seconds, set from the bar's left value divided by 1000.
     */
    private var startTime = 0f              // 入点
    private var endTime = 0f                // 出点
    /**
     * Last polled playback position in milliseconds, written only by PlaybackHandler while the
     * video plays.
     */
    private var currentPosition = 0         // 播放位置（暂停、继续使用）
    private val playbackHandler = PlaybackHandler()
    private var durationText = "00:00"

    override fun getLayoutId(): Int = R.layout.activity_clipping_time

    override fun initView() {
        // When checkParamsFile returns false, no view is wired up at all.
        if (!checkParamsFile()) return
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).setTitle("视频时长裁剪").setTextColor(Color.WHITE)
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).addRightImageButton(
            R.mipmap.ic_complete,
            R.id.topbar_right_btn
        ).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener {
                // Both ends at zero means no range has been stored yet, for example before the
                // player is prepared, so there is nothing to cut.
                if (startTime == 0f && endTime == 0f) {
                    showTipDialog(this@ClippingTimeActivity.findViewById(ResourceIds.topBar), "裁剪错误！")
                    return@setOnClickListener
                }
                // Compares against the full length in seconds: a 12,500 ms video gives 12.5, so a
                // range left at 0 to 12.5 counts as uncut. Exact equality holds because endTime
                // comes from the same duration divided by the same 1000f.
                if (startTime == 0f && endTime == (this@ClippingTimeActivity.findViewById<VideoView>(ResourceIds.videoView).duration / 1000.0f)) {
                    showTipDialog(this@ClippingTimeActivity.findViewById(ResourceIds.topBar), "没有裁剪，无需保存！")
                    return@setOnClickListener
                }
                // Saving continues only after the ad; onAdClosed then requests storage permission.
                showAd()
            }
        }
        initVideoPlayer()
        initRangeSeekBar()
        loadBannerAds(findViewById(ResourceIds.adContainer1), findViewById(ResourceIds.adContainer2))
    }

    override fun onAdClosed() {
        super.onAdClosed()
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).post { this.requestStoragePermission() }
    }

    override fun processVideo() {
        // 暂停播放
        if (findViewById<VideoView>(ResourceIds.videoView).isPlaying) {
            // Pauses through the button's own listener, so the pending tick will switch the icon
            // back to play.
            findViewById<QMUIAlphaImageButton>(ResourceIds.btnPlay).performClick()
        }
        showLoadingDialog("正在裁剪...")
        // The output goes to the app's movies folder under a generated name. It keeps the source's
        // extension, or uses mp4 when the source has none.
        val videoName = App.getInstance().moviesPath + "/video_" + FileUtils.generateFileName() +
                "." + File(videoPath).extension.ifEmpty { "mp4" }
        val clipper = VideoClipper(videoPath)
        // setRange takes a start and a length, both in seconds. A range of 2.0 to 7.5 s gives
        // start 2.0 and length 5.5.
        clipper.setRange(startTime, endTime - startTime)
        val clipTarget = ClipExecutor.ClipTarget(videoName)
        val callback = createProgressCallback(videoName)
        ClipExecutor.execute(clipper, clipTarget, callback)
    }

    private fun initRangeSeekBar() {
        findViewById<RangeSeekBar>(ResourceIds.sbRangeTime).setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}

            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                // Indicator labels are formatted from the millisecond values the bar reports.
                findViewById<RangeSeekBar>(ResourceIds.sbRangeTime).leftSeekBar.setIndicatorText(
                    MediaUtils.formatDuration(
                        leftValue.toLong()
                    )
                )
                findViewById<RangeSeekBar>(ResourceIds.sbRangeTime).rightSeekBar.setIndicatorText(
                    MediaUtils.formatDuration(
                        rightValue.toLong()
                    )
                )
                // Bar values are milliseconds because the bar's range was set from the player's
                // duration.
                startTime = leftValue / 1000.0f        //ms 转 s
                endTime = rightValue / 1000.0f        //ms 转 s
                // The estimate is built from the right value and the left value, both in
                // milliseconds.
                findViewById<TextView>(ResourceIds.tvClippingTime).text = MediaUtils.appendDuration(
                    "预估裁剪后时长：",
                    rightValue.toLong(), leftValue.toLong()
                )
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initVideoPlayer() {
        // Local flag captured by the listener, so setup runs only on the first prepare.
        var isPrepared = false;                 //通过标识位来控制 onPrepared函数只会被执行一次
        findViewById<VideoView>(ResourceIds.videoView).setVideoPath(videoPath)
        findViewById<VideoView>(ResourceIds.videoView).setOnPreparedListener(MediaPlayer.OnPreparedListener { mp ->
            if (!isPrepared) {
                isPrepared = true
                durationText = MediaUtils.formatDuration(mp.duration.toLong())
                findViewById<TextView>(ResourceIds.tvTime).text = "00:00/$durationText"
                findViewById<TextView>(ResourceIds.tvClippingTime).text = "预估裁剪后时长：$durationText"
                // The bar spans 0 to the duration in ms, with 1000 as its minimum interval, so the
                // thumbs stay at least one second apart.
                findViewById<RangeSeekBar>(ResourceIds.sbRangeTime)
                    .setRange(0f, mp.duration.toFloat(), 1000f)
                // Both thumbs start at the ends, so the whole video is selected at first.
                findViewById<RangeSeekBar>(ResourceIds.sbRangeTime).setProgress(0f, mp.duration.toFloat())
                findViewById<VideoView>(ResourceIds.videoView).start()
                // Starts the polling loop that keeps the time label and play icon in step with the
                // player.
                playbackHandler.sendTick()
            }
        })
        findViewById<VideoView>(ResourceIds.videoView).setOnCompletionListener {
            findViewById<VideoView>(ResourceIds.videoView).seekTo(0)
            findViewById<VideoView>(ResourceIds.videoView).start()
        }
        findViewById<QMUIAlphaImageButton>(ResourceIds.btnPlay).setOnClickListener {
            if (findViewById<VideoView>(ResourceIds.videoView).isPlaying) {
                findViewById<VideoView>(ResourceIds.videoView).pause()
            } else {
                findViewById<VideoView>(ResourceIds.videoView).start()
                // Restarts polling, since the loop stops itself once it sees the player paused.
                playbackHandler.sendTick()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing through the button keeps the icon and polling consistent; currentPosition keeps
        // the last polled position.
        if (findViewById<VideoView>(ResourceIds.videoView).isPlaying) {
            findViewById<QMUIAlphaImageButton>(ResourceIds.btnPlay).performClick()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Returns to the last polled position, which can be up to about 50 ms behind where
        // playback really stopped.
        if (!findViewById<VideoView>(ResourceIds.videoView).isPlaying) {
            findViewById<VideoView>(ResourceIds.videoView).seekTo(currentPosition)
        }
    }

    inner class PlaybackHandler : Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each tick either reschedules itself 50 ms later while playing, or shows the play
            // icon and lets the loop end.
            if (findViewById<VideoView>(ResourceIds.videoView).isPlaying) {
                findViewById<QMUIAlphaImageButton>(ResourceIds.btnPlay)
                    .setImageResource(R.mipmap.ic_video_pause)
                currentPosition = findViewById<VideoView>(ResourceIds.videoView).currentPosition
                findViewById<TextView>(ResourceIds.tvTime).text =
                    MediaUtils.formatDuration(currentPosition.toLong()) + "/$durationText"
                postDelayed(tickRunnable, 50)
            } else {
                findViewById<QMUIAlphaImageButton>(ResourceIds.btnPlay)
                    .setImageResource(R.mipmap.ic_video_play)
            }
        }

        fun sendTick() {
            sendEmptyMessage(0)
        }

        /**
         * Delayed ticks go through sendTick, so each one arrives again as a message in
         * handleMessage.
         */
        private val tickRunnable = Runnable { sendTick() }
    }


}
