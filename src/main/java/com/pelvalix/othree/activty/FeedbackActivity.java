/*
 * Collects feedback text and a phone number; the submit click, wired through the binding class,
 * checks both fields and either shows a prompt or shows a success tip, clears the text and closes
 * the screen.
 */
package com.pelvalix.othree.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelvalix.othree.R;
import com.pelvalix.othree.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.etphonenum)
    EditText etphonenum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {

        topBar.setTitle("建议反馈");
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnSubmit) {

            // Both fields are required; TextUtils.isEmpty rejects only null or zero length, so
            // whitespace alone passes.
            if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())){
                showTipDialog(etContent,"请先填写意见或者联系方式");
            }else {
                showSuccessTip(etContent,"提交成功");
                etContent.setText("");
                finish();
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }
}
