package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

/**
 * Replacement for QMUI's arch module (not served by any registry): the activity base of the app's
 * activities. While started it is registered with QMUI's default skin manager, which tints the top
 * bars' image buttons.
 */
public abstract class QMUIActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        QMUISkinManager.defaultInstance(this).unRegister(this);
        super.onStop();
    }
}
