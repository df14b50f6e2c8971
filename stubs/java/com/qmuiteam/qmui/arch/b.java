package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Replacement for QMUI's arch module (not served by any registry): the activity base of the app's
 * activities.
 */
public abstract class b extends AppCompatActivity {
}
