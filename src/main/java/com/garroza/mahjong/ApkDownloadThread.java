/*
 * Downloads an update APK on a background thread and opens the system installer only if its
 * signatures match the running app. run saves the file to the public Downloads folder and reports
 * progress through the activity's messenger. It then closes the activity's progress dialog
 * whatever the outcome, and checks the archive before launching the install intent.
 */
package com.garroza.mahjong;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import app.imageloader.AppUtils;
import values.BoolValue;

class ApkDownloadThread extends Thread {
	final Xa_w activity;
	/**
	 * Flag handed to downloadFile. DialogCancelListener2 sets such a flag to false when its dialog
	 * is cancelled.
	 */
	private final BoolValue state;
	
	ApkDownloadThread(Xa_w activity, BoolValue state) {
		this.activity = activity;
		this.state = state;
	}
	
	@Override
	public void run() {
		File apkFilePath = null;
		boolean downloadResult = false;
		
		try {
			// Named after the package, so com.garroza.mahjong is saved as com.garroza.mahjong.apk.
			String apkFileName = new StringBuilder().append(activity.getPackageName())
					.append(".apk").toString();
			apkFilePath = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS), apkFileName);
			// Progress is sent as message code 1004, which MessageHandler2 writes into
			// updateProgressDialog.
			downloadResult = AppUtils.downloadFile(app.ui.GameState.updateInfo.apkUrl, apkFilePath,
					activity.messenger, 1004,
					app.ui.GameState.updateInfo.apkSize, state);
		} catch (Exception e) {
			if (AppUtils.debug) {
				e.printStackTrace();
			}
		} finally {
			if (activity.updateProgressDialog != null) {
				activity.updateProgressDialog.dismiss();
				activity.updateProgressDialog = null;
			}
		}
		
		// If the download threw, downloadResult is still false, so the signature check is never
		// given a null file.
		if (downloadResult && isSignedLikeInstalledApp(apkFilePath)) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFilePath),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Returns false on any exception, a missing archive, an empty signature list or a different
	 * package name. Arrays.equals then needs the same signatures in the same order.
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			if (AppUtils.debug) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
