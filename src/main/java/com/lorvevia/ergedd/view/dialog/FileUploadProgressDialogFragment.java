/*
 * Dialog fragment that inflates a progress layout and shows a 0–100 value as a bar and a percent
 * text. The value is kept in a field so initProgress works before and after the views exist.
 * Back-key handling reads backEnable through the backEnable() override of BaseDialogFragment, and
 * the dismiss listener is called from onDestroyView.
 */
package com.lorvevia.ergedd.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;

/**
 * Upload progress (0-100). While setBackEnable(false) the back key does not close it; closing it
 * otherwise tells the DismissListener, which cancels the upload.
 */
public class FileUploadProgressDialogFragment extends BaseDialogFragment {
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * The clamped value; it survives view recreation and is pushed to the views in onCreateView.
     */
    private int progress = 0;
    private boolean backEnable = true;
    private DismissListener dismissListener;

    public interface DismissListener {
        void dialogDismiss();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled by the usual means; it closes through the close view or
        // code.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_upload_progress, container, false);
        progressBar = view.findViewById(R.id.upload_progress_bar);
        progressText = view.findViewById(R.id.upload_progress_text);
        View close = view.findViewById(R.id.upload_progress_close);
        // The close view may be missing from the layout; dismissAllowingStateLoss lets it close
        // even after the state was saved.
        if (close != null) {
            close.setOnClickListener(v -> dismissAllowingStateLoss());
        }
        progressBar.setMax(100);
        showProgress();
        return view;
    }

    /**
     * Shows progress (0-100); also before the view exists, the value is kept for it.
     */
    public void initProgress(int progress) {
        // Clamped to 0–100: 150 is shown as 100 and −5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        showProgress();
    }

    private void showProgress() {
        // The views exist only between onCreateView and onDestroyView; outside that span only the
        // field is updated.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setBackEnable(boolean backEnable) {
        this.backEnable = backEnable;
    }

    @Override
    public boolean backEnable() {
        return backEnable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped so the fragment does not keep the old view tree.
        progressBar = null;
        progressText = null;
        // Called each time the view is torn down, after the view references are cleared.
        if (dismissListener != null) {
            dismissListener.dialogDismiss();
        }
    }
}
