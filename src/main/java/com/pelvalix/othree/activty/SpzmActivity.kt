/*
 * Converts a video picked elsewhere to a chosen container, size and frame rate, using FFmpeg.
 * initView reads the source's width, height and rate and builds the size and rate option lists
 * from them. It also starts a preview and wires three list popups that write the chosen format,
 * size and rate into fields. The convert button reads those fields in a background coroutine and
 * runs one FFmpeg command. The callback object from buildConvertCallback reports the result on the
 * UI thread.
 */
package com.pelvalix.othree.activty

import android.content.Context
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.quexin.pickmedialib.MediaModel
import com.pelvalix.othree.App
import com.pelvalix.othree.R
import com.pelvalix.othree.ad.AdActivity
import com.pelvalix.othree.util.FileUtils
import com.pelvalix.othree.util.MediaUtils
import kotlinx.android.synthetic.main.activity_spzm.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity

class SpzmActivity : AdActivity() {
    /**
     * Holds the most recently shown list popup, so an item click can close it; each button click
     * replaces it with a new popup.
     */
    private var popup: QMUIPopup? = null
    private var videoPath: String = ""
    /**
     * Fixed once per activity instance, so repeated conversions here share one base name and
     * differ only by the extension added at convert time.
     */
    private var outputDir: String = App.getInstance().moviesPath + "/" + FileUtils.generateFileName()
    private var outputFormat: String = "mp4"
    private var originalSize = ""
    /**
     * Starts as the source size and is replaced by a popup pick; it is passed to FFmpeg's -s
     * option.
     */
    private var selectedSize = ""
    private var blank: String = ""
    /**
     * Passed to FFmpeg's -r option; it holds the source rate unless the user picks from
     * frameRateOptions.
     */
    private var frameRate: String = ""
    private val frameRateOptions = ArrayList<String>()
    private val sizeOptions = ArrayList<String>()
    /**
     * Milliseconds the preview seeks to when playback ends.
     */
    private var seekPosition: Int = 100


    override fun getLayoutId(): Int {
        return R.layout.activity_spzm
    }

    override fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("格式转换")

        loadBannerAds(banner, nativeAdContainer)


        @Suppress("DEPRECATION")
        val mediaModel: MediaModel? = intent.getParcelableExtra("MediaModel")
        // A missing extra gives a null model, and toString on that null yields the text "null" as
        // the path.
        videoPath = mediaModel?.path.toString()
        val width = FFmpegCommand.getMediaInfo(videoPath, 1)
        val height = FFmpegCommand.getMediaInfo(videoPath, 2)
        val rate = FFmpegCommand.getMediaInfo(videoPath, 4)
        // Becomes the first size option and the default output size.
        originalSize = "${width}x$height"
        this.selectedSize = originalSize
        tv_fblnum.text = originalSize
        // If the source rate is null, frameRate keeps the value of blank.
        frameRate = blank
        rate?.let { frameRate = it.toString() }

        //以原始帧率为基准，每次递减生成帧率选项
        var i = 1
        // i goes 5, 9, 13, ..., so each option is the rate minus that step. For rate 30 the
        // options are 25, 21, 17, 13, 9 and 5; the first value of 5 or below is still added and
        // ends the loop. A null rate ends the loop with no options.
        while (i != 0) {
            i += 4
            val rate2 = rate?.minus(i)
            if (rate2 != null) {
                if (rate2 > 5) {
                    frameRateOptions.add(rate2.toString())
                } else {
                    frameRateOptions.add(rate2.toString())
                    i = 0
                }
            } else {
                i = 0
            }
        }
        // 分辨率选项：原始、一半、两倍
        sizeOptions.add("${width}x$height")
        // Half sizes use integer division, so 1281x721 gives 640x360. If either dimension is null,
        // only the original entry is listed.
        if (height != null && width != null) {
            sizeOptions.add("${width / 2}x${height / 2}")
            sizeOptions.add("${width * 2}x${height * 2}")
        }

        // Shows the source rate, which the conversion keeps until the user picks from the list.
        tv_zlnum.text = frameRate
        // The preview begins from the source file.
        video_view.setVideoPath(videoPath)
        //视频结束执行的方法
        video_view.setOnCompletionListener {
            // Seeking instead of stopping leaves a frame showing, ready for another tap.
            seekPosition = 100
            video_view.seekTo(seekPosition)
        }
        //视频播放暂停的方法

        video_view.setOnClickListener {
            // A tap toggles between pause and play.
            if (video_view.isPlaying) {
                video_view.pause()
            } else {
                video_view.start()
            }
        }
        // The view is normally not playing yet, so this starts the preview as soon as the screen
        // opens.
        if (video_view.isPlaying) {
            video_view.pause()
        } else {
            video_view.start()
        }

        // Swaps the two button images to mark the format button as selected, then shows the format
        // list under the tapped view.
        qib_gs.setOnClickListener {
            qibys1.backgroundResource = R.mipmap.jx_u
            qib_gs.backgroundResource = R.mipmap.jx_s

            // The chosen entry is used as the file extension as written, including its letter
            // case.
            val barrageSpeedList = ArrayList<String>()
            barrageSpeedList.add("mp4")
            barrageSpeedList.add("AVI")
            barrageSpeedList.add("3GP")
            barrageSpeedList.add("mov")
            barrageSpeedList.add("rmvb")
            barrageSpeedList.add("rm")

            val adapter = ArrayAdapter(activity, R.layout.simple_list_item, barrageSpeedList)
            val onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                popup?.dismiss()
                // 获取选中的条目的值
                outputFormat = barrageSpeedList[position].toString()
                tv_name.text = barrageSpeedList[position].toString()
            }

            val basePopup =
                QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 300), adapter, onItemClickListener)
            // The builder result is stored so the item listener above can dismiss this popup.
            popup = basePopup.animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                .skinManager(QMUISkinManager.defaultInstance(activity))
                .onDismiss { }
                .show(it)
        }
        // Works like the format button but lists sizeOptions and writes selectedSize.
        qib_fbl.setOnClickListener {
            qibfblys.backgroundResource = R.mipmap.jx_u
            qib_fbl.backgroundResource = R.mipmap.jx_s
            val adapter = ArrayAdapter(activity, R.layout.simple_list_item, sizeOptions)
            val onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                popup?.dismiss()
                // 获取选中的条目的值
                selectedSize = sizeOptions[position]
                tv_fblnum.text = sizeOptions[position]
            }

            val basePopup =
                QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 300), adapter, onItemClickListener)
            popup = basePopup.animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                .skinManager(QMUISkinManager.defaultInstance(activity))
                .onDismiss { }
                .show(it)
        }
        // Works like the other two lists but with a shorter popup; an empty frameRateOptions shows
        // an empty list.
        qib_zl.setOnClickListener {
            qibzllys.backgroundResource = R.mipmap.jx_u
            qib_zl.backgroundResource = R.mipmap.jx_s
            val adapter = ArrayAdapter(activity, R.layout.simple_list_item, frameRateOptions)
            val onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                popup?.dismiss()
                // 获取选中的条目的值
                frameRate = frameRateOptions[position]
                tv_zlnum.text = frameRateOptions[position]
            }

            val basePopup =
                QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 100), adapter, onItemClickListener)
            popup = basePopup.animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                .skinManager(QMUISkinManager.defaultInstance(activity))
                .onDismiss { }
                .show(it)
        }
        btn_convert.setOnClickListener {
            // The command runs off the main thread, so every UI change in the callback is posted
            // with runOnUiThread.
            GlobalScope.launch {
                // Reads the fields when the button is tapped, so the last popup choices win.
                val outputPath = "$outputDir.$outputFormat"
                // 逐个传入参数，路径中的空格不会把参数拆开
                val command = arrayOf(
                    "ffmpeg",
                    "-i", videoPath,
                    "-r", frameRate,
                    "-b", "200k",
                    "-s", selectedSize,
                    outputPath
                )
                // The callback is built per run so it knows which output file to delete or scan.
                val event = buildConvertCallback("视频转码", outputPath)
                FFmpegCommand.runCmd(command, event)
            }
        }
        // Reverses the image swap that the format button made; the two handlers below do the same
        // for size and rate.
        qibys1.setOnClickListener {
            qibys1.backgroundResource = R.mipmap.jx_s
            qib_gs.backgroundResource = R.mipmap.jx_u
        }
        qibfblys.setOnClickListener {
            qibfblys.backgroundResource = R.mipmap.jx_s
            qib_fbl.backgroundResource = R.mipmap.jx_u
        }
        qibzllys.setOnClickListener {
            qibzllys.backgroundResource = R.mipmap.jx_s
            qib_zl.backgroundResource = R.mipmap.jx_u
        }
    }

    /**
     * 生成转码回调方法
     * @param type     转码类型
     * @param filePath 导出路径
     */
    private fun buildConvertCallback(type: String, filePath: String): CommonCallBack {
        // onStart shows the loading dialog, and onCancel, onComplete and onError each close it, so
        // one of them must follow onStart.
        return object : CommonCallBack {
            /**
             * Deletes the partly written output so a cancelled run leaves no file behind.
             */
            override fun onCancel() {
                runOnUiThread {
                    dismissLoadingDialog() // 关闭转换中的弹出
                    val text = Toast.makeText(this@SpzmActivity, "用户取消", Toast.LENGTH_SHORT)
                    text.show()
                    FileUtils.deleteFile(filePath)
                }
            }

            /**
             * Scans the new file after finish() so it shows up in media listings; finish does not
             * stop the rest of this block.
             */
            override fun onComplete() {
                runOnUiThread {
                    dismissLoadingDialog() // 关闭转换中的弹出
                    val text = Toast.makeText(this@SpzmActivity, "转码成功", Toast.LENGTH_SHORT)
                    text.show()
                    finish()
                    MediaUtils.scanMediaFile(activity, filePath)
                }
            }

            /**
             * The message is logged only when present, and the user sees one fixed text for every
             * error code.
             */
            override fun onError(errorCode: Int, errorMsg: String?) {
                errorMsg?.let { Log.d("FFmpegCmd", it) }
                runOnUiThread {
                    dismissLoadingDialog() // 关闭转换中的弹出
                    val text = Toast.makeText(this@SpzmActivity, "该视频格式不支持该格式转码", Toast.LENGTH_SHORT)
                    text.show()
                }
            }

            /**
             * Progress is ignored, so the loading dialog gives no percentage.
             */
            override fun onProgress(progress: Int, pts: Long) {}

            override fun onStart() {
                runOnUiThread { showLoadingDialog("正在转换") }
            }
        }
    }

    companion object {


        /**
         * Does nothing when context is null; the model goes under the key that initView reads.
         */
        fun start2(context: Context?, flag: Int, model: MediaModel?) {
            context?.startActivity<SpzmActivity>(
                "FLAG" to flag,
                "MediaModel" to model
            )
        }
    }
}
