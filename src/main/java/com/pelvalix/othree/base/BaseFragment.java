/*
 * Base for QMUI fragments. onCreateView inflates the subclass layout, binds the views and calls
 * initViews, and onViewCreated runs initData only once per fragment instance. It shows an info tip
 * that closes itself after one second and passes results with request code 1025 to
 * onSystemPermissionBack. On destroy it unregisters from the default EventBus and cancels the
 * dialogs it remembers.
 */
package com.pelvalix.othree.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    protected FragmentActivity activity;
    protected Context context;

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    private void dismissTipDialog(QMUITipDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 是否是第一次显示
     */
    private boolean firstShow = true;

    @Override
    protected View onCreateView() {
        this.activity = getActivity();
        this.context = getContext();
        // With a null parent, the layout_ attributes on the root of the layout file are not turned
        // into layout parameters here.
        View rootView = LayoutInflater.from(this.activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // firstShow belongs to the fragment, not its view, so a view rebuilt from the back stack
        // gets initViews again but skips initData.
        if (firstShow) {
            initData();
            firstShow = false;
        }
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }


    protected void showTipDialog(View view, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(message);
        tipDialog = builder.create();
        tipDialog.show();
        final QMUITipDialog dialog = tipDialog;
        // The lambda keeps the dialog shown here, so a later tip that replaces the field is left
        // to its own delayed dismiss.
        view.postDelayed(() -> dismissTipDialog(dialog), 1000L);
    }

    /**
     * 返回特定系统权限回调
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    /**
     * 处理onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 triggers onSystemPermissionBack; every other result reaches only
        // the superclass.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        // Checked first so that subclasses which never register with EventBus can share this
        // teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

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
