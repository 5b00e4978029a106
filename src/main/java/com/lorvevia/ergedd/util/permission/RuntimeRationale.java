/*
 * Implements e_2 by showing a dialog that lists the requested permissions and lets the user
 * continue or stop through the f_2 object passed in.
 */
package com.lorvevia.ergedd.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lorvevia.ergedd.R;
import com.yanzhenjie.permission.a_2;

import java.util.List;

import k4.e_2;
import k4.f_2;

/**
 * 运行时权限展示界面
 */
public final class RuntimeRationale implements e_2<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final f_2 execute) {
        // The result of a_2.a is joined with newlines, one entry per line, into the rationale
        // text.
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", a_2.a(context, permissions)));

        // Not cancellable, so the dialog closes only through a button, which calls either execute
        // or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, (dialog, which) -> execute.execute())
                .setNegativeButton(R.string.cancel, (dialog, which) -> execute.cancel())
                .show();
    }
}
