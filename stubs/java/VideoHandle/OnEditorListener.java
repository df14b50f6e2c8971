package VideoHandle;

/**
 * Replacement for EpMedia's listener (not served by any registry): how an edit reports.
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
