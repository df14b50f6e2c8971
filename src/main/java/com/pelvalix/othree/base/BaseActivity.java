/*
 * Base for screens. onCreate plays the enter transition, inflates the subclass layout, binds the
 * views and calls initView, and finish plays the back transition. Tip dialogs close themselves
 * after one second through a delayed post on a view the caller passes in. The loading dialog stays
 * open until dismissLoadingDialog is called. onDestroy cancels the dialogs it still remembers.
 */
package com.pelvalix.othree.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.pelvalix.othree.R;

/**
 * 封装的Activity基类
 */
public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both fields point at this activity once onCreate has run and are null before that.
     */
    protected Activity activity;
    protected Context context;

    /**
     * Holds only the most recent tip; earlier tips are closed by their own delayed dismiss.
     */
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    /**
     * Guarded because the delayed dismiss may run after onDestroy cancelled the dialog or after
     * it was already closed.
     */
    private void dismissTipDialog(QMUITipDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图控件
     */
    protected abstract void initView();

    /**
     * Does nothing if no loading dialog has been shown.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 成功弹窗[居中限时1秒]
     */
    public void showSuccessTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        final QMUITipDialog dialog = tipDialog;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog(dialog);
            }
        }, 1000);
    }

    public void showLoadingDialog(String message) {
        // Only the newest loading dialog is tracked, so dismissLoadingDialog and onDestroy act on
        // that one alone.
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * 提示弹窗[居中限时1秒]
     */
    public void showTipDialog(View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(message);
        // Each pending dismiss closes the dialog it was posted for, not the newest one.
        tipDialog = builder.create();
        tipDialog.show();
        final QMUITipDialog dialog = tipDialog;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog(dialog);
            }
        }, 1000);
    }

    /**
     * 错误弹窗[居中限时1秒]
     */
    public void showWarningTip(View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(message);
        tipDialog = builder.create();
        tipDialog.show();
        final QMUITipDialog dialog = tipDialog;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog(dialog);
            }
        }, 1000);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the back animations replace the default closing
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activity = this;
        // Applies the push-left animations to the transition that opened this activity.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentView(getLayoutId());
        // Binding must follow setContentView so the annotated views exist, and it must come before
        // initView, which may use them.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A delayed dismiss that is still queued holds its own reference, and after cancel it
        // finds the dialog no longer showing and does nothing.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
