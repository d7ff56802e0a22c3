/*
 * Hands a downloaded package file to the system installer through a view intent started from the
 * SDK's application context.
 */
package com.lannevel.union.sdk.download;

import android.content.Intent;
import android.net.Uri;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.banner.AdInfo;

import java.io.File;

/**
 * Installs the APK that a download ad fetched.
 */
public final class ApkInstaller {
    private ApkInstaller() {
    }

    /**
     * Opens the system installer for the APK file at apkPath.
     */
    public static void install(String apkPath, AdInfo adInfo) {
        // adInfo must not be null; it is read only for this log line.
        BLogger.d("UAD_LOG", "install " + apkPath + " of " + adInfo.source + " unit " + adInfo.unitId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Required because the intent is started from an application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdUnionTool.getAdTool().getContext().startActivity(intent);
    }
}
