/*
 * Builds the confirmation dialog for download ads and routes its two buttons to a listener,
 * closing the dialog before each callback; the class is static-only, with a private constructor.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's dialogs.
 */
public final class UnionSDKDialog {
    private UnionSDKDialog() {
    }

    /**
     * Exactly one of these is called per button tap, after the dialog has been dismissed.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds the dialog that asks before a download ad's app is downloaded: the app's icon and name,
     * and a cancel and a download button, each closing the dialog. It belongs to the current
     * activity where there is one; the caller shows it.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
            AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // The dialog is parented on the last resumed activity that UnionActivityUtils tracks, and
        // falls back to the given context only when no activity is current.
        final Dialog dialog = new Dialog(activity != null ? activity : context);
        dialog.setContentView(R.layout.dialog_download_sure);
        // Glide loads the icon asynchronously and is bound to the given context, not to the
        // dialog; the app name is set at once.
        Glide.with(context).load(adInfo.iconUrl).into((ImageView) dialog.findViewById(R.id.iv_dialog_app_icon));
        ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).setText(adInfo.appName);
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when onCancel runs.
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.findViewById(R.id.btn_dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download button follows the same order: the dialog closes first, then
                // onDownload runs.
                dialog.dismiss();
                listener.onDownload();
            }
        });
        return dialog;
    }
}
