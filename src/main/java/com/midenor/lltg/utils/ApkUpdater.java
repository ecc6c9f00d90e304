/*
 * Runs an in-app APK update: a confirmation dialog that the user must answer, a resumable download
 * on a background thread into the external cache directory, and installation of the downloaded
 * file once its signature matches the running app. The download thread never touches dialog
 * visibility directly; it posts one of three message codes to the handler, which shows the
 * progress dialog, dismisses it and installs, or dismisses it and reports failure. The progress
 * dialog, the cancelled flag and the download thread are shared between the UI callbacks and the
 * worker. showConfirmDialog only reports the choice to the listener, and showProgressDialog both
 * builds the dialog the worker reads and starts the download, so it must run before any download.
 */
package com.midenor.lltg.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.custom.MyAlertDialog;
import com.midenor.lltg.custom.VersionUpdateDialog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import midenor.tougu.ebook.R;

/**
 * 版本更新管理器
 */
public class ApkUpdater {

    /**
     * Default prompt text; the constructor always replaces it with its own argument.
     */
    private String updateMessage = BaseApplication.getAppContext().getString(R.string.found_newest_version);
    public UpdateListener listener;
    private String downloadUrl = "";
    /**
     * The trailing slash lets file names be appended directly when apkPath is built.
     */
    private String downloadDir = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + "/";
    private String apkName = "tg_app.apk";
    /**
     * Initial value only; the constructor rebuilds the path with the version in the name.
     */
    private String apkPath = downloadDir + apkName;
    private ProgressDialog progressDialog;
    private Context context;
    private Thread downloadThread;
    private String version = "";

    /**
     * Message codes sent from the download thread to the handler.
     */
    private final int msgShowProgress = 1;
    private final int msgDismiss = 2;
    private final int msgFailed = 3;
    /**
     * Set by the progress dialog's cancel button on the UI thread and polled by the download loop
     * after each written chunk.
     */
    private boolean cancelled = false;

    public ApkUpdater(Context context, String downloadUrl, String apkName, String version, String updateMessage, UpdateListener listener) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
        this.version = version;
        this.listener = listener;
        this.updateMessage = updateMessage;

        // With downloadDir "/cache/", apkName "tg_app" and version "2.1", the path is
        // "/cache/tg_app_2.1.apk". The cleanup filter in the download task builds the same name,
        // so it keeps this file and deletes other versions.
        apkPath = String.format("%s%s_%s.apk", downloadDir, apkName, version);

    }

    public interface UpdateListener {
        void onConfirm();
        void onCancel();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgShowProgress:
                    progressDialog.show();
                    break;

                case msgDismiss:
                    progressDialog.dismiss();
                    // Installation starts only after the dialog is gone, both for a fresh download
                    // and for an already complete file.
                    installApk();
                    break;

                // 下载失败：关闭进度条，提示并按取消处理
                case msgFailed:
                    progressDialog.dismiss();
                    BaseApplication.showShortToast(R.string.check_net);
                    // A failed download reaches the listener exactly like a user cancel.
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;

                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Same as calling showConfirmDialog directly.
     */
    public void showUpdatePrompt() {
        showConfirmDialog();
    }

    /**
     * <p>Prompt dialog</p>
     */
    public void showConfirmDialog() {
        VersionUpdateDialog.Builder builder = new VersionUpdateDialog.Builder(context);
        builder.setMessage(version, updateMessage);
        builder.setTitle(BaseApplication.getAppContext().getString(R.string.confirm_update));//确定更新
        builder.setPositiveButton(new DialogInterface.OnClickListener() {//确定

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button neither dismisses the dialog nor starts the download; it
                // only hands control to the listener.
                listener.onConfirm();//确定时回调
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {//取消
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(listener!= null){
                    listener.onCancel();//取消时回调
                }
            }
        });

        VersionUpdateDialog dialog = builder.create();
        // With both flags off, the dialog closes only through one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * <p>create a progress bar</p>
     * <p>show the progress dialog</p>
     */
    public void showProgressDialog() {
        // A new dialog is built on each call, replacing any earlier one that the worker and
        // handler would otherwise use.
        progressDialog = new ProgressDialog(context);
        // The cancel action sits in the positive button slot, since it is the dialog's only
        // button.
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                if(listener != null){
                    listener.onCancel();
                }
                // Set before the interrupt so the catch block sees it and does not also report a
                // failure.
                cancelled = true;
                downloadThread.interrupt();
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(R.string.downloading));
        // Progress numbers are whole megabytes, so this format string labels the current/max pair.
        progressDialog.setProgressNumberFormat(context.getString(R.string.progress_number_format));
        // The dialog is configured but not shown here; the worker's first message shows it.
        startDownload();
    }

    /**
     * <p>
     * Download task of thread
     * </p>
     */
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile outputStream = null;
            InputStream inputStream = null;
            try {
                // Placeholder maximum until the server's content length is known.
                progressDialog.setMax(30);
                progressDialog.setProgress(0);
                handler.sendEmptyMessage(msgShowProgress);//打开进度条
                File file = new File(downloadDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                //删除其他版本的安装包
                for (File oldFile : file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".apk") && !filename.equals(String.format("%s_%s.apk", apkName, version));
                    }
                })) {
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                }

                File saveFile;
                long downLoadFileSize = 0;
                String saveFileName = apkPath;
                BaseApplication.logDebug("saveFileName" + apkPath);
                saveFile = new File(saveFileName);
                // Any existing file for this version is treated as a partial download, and its
                // length becomes the resume offset.
                if (saveFile.exists()) {
                    downLoadFileSize = saveFile.length();
                }
                // This first connection is used only to read the total length, then closed;
                // getContentLength gives -1 when the server sends no length.
                URL mUrl = new URL(downloadUrl);
                connection = (HttpURLConnection) mUrl.openConnection();
                connection.connect();
                final int fileSize = connection.getContentLength();
                connection.disconnect();
                // An existing file whose size equals the server length counts as complete and goes
                // straight to installation. For example, 15,728,640 bytes gives max 15 and
                // progress 15.
                if (downLoadFileSize == fileSize) {
                    // Integer division truncates, so 5,000,000 bytes shows as 4 MB.
                    progressDialog.setMax(fileSize / 1024 / 1024);//1m
                    progressDialog.setProgress((int) (downLoadFileSize / 1024 / 1024));
                    handler.sendEmptyMessage(msgDismiss);
                    return;
                }
                progressDialog.setMax(fileSize / 1024 / 1024);//1m
                progressDialog.setProgress((int) (downLoadFileSize / 1024 / 1024));

                URL url = new URL(downloadUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Asks the server for only the bytes after the local offset.
                connection.setRequestProperty("RANGE", String.format("bytes=%s-%s", downLoadFileSize, fileSize));
                connection.connect();
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[2048];
                int length;
                // Mode "rw" keeps the existing contents, and the seek places new bytes right after
                // the part already on disk.
                outputStream = new RandomAccessFile(saveFile, "rw");
                outputStream.seek(downLoadFileSize);
                while (true) {
                    // read returns -1 at end of stream, which ends the loop through the check
                    // below.
                    length = inputStream.read(buffer);
                    downLoadFileSize += length;
                    progressDialog.setMax(fileSize / 1024 / 1024);
                    progressDialog.setProgress((int) (downLoadFileSize / 1024 / 1024));
                    // End of stream counts as a finished download and triggers installation.
                    if (length <= 0) {
                        handler.sendEmptyMessage(msgDismiss);
                        return;
                    }
                    outputStream.write(buffer, 0, length);
                    LogUtils.info(getClass().getName(), "文件已下载------>"+downLoadFileSize);
                    // After a cancel the loop exits while the partial file stays on disk, so a
                    // later run resumes from its length.
                    if (cancelled) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception caused by the cancel interrupt is not reported as a network
                // failure.
                if (!cancelled) {
                    handler.sendEmptyMessage(msgFailed);
                }
            } finally {
                // Runs on every exit path, including the early returns and the cancel break.
                if (connection != null) connection.disconnect();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private void startDownload() {
        // Clears a cancel left over from an earlier run before the new thread starts.
        cancelled = false;
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * <P>
     * Install Apk
     * </P>
     */
    protected void installApk() {
        boolean isAllow = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            isAllow = context.getPackageManager().canRequestPackageInstalls();
            // Without permission the user is sent to settings, and installation is not retried
            // after they return.
            if(!isAllow){
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
                builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
                builder.setTitle("提示");
                builder.setPositiveButton(BaseApplication.getAppContext().getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {//确定
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            openUnknownSourcesSettings();
                        }
                    }
                });
                builder.setNegativeButton(BaseApplication.getAppContext().getString(R.string.confirm_no), new DialogInterface.OnClickListener() {//取消
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
        if(!isAllow){
            return;
        }

        // A missing file ends installation silently.
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return;
        }
        // An APK whose signatures differ, or cannot be read, is deleted, so the next attempt
        // downloads it from scratch.
        if (!hasSameSignatures(apkFile)) {
            apkFile.delete();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Below API 24 a plain file Uri is used, and after the installer starts the notification
        // with id 8888 is cancelled and the app's own process is killed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(intent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(8888);
            android.os.Process.killProcess(android.os.Process.myPid());

        } else {
            // From API 24 a FileProvider content Uri is used, with read permission granted to the
            // installer.
            Uri uri = getApkUri(context, apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets the installer start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 安装包的签名是否与当前应用一致
     */
    @SuppressWarnings("deprecation")
    private boolean hasSameSignatures(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the archive's signing certificates without installing it; a null result or an
            // empty signature list counts as a mismatch.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element with Signature.equals, so both the count
            // and the order of signatures must match.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开安装未知来源应用的权限设置页
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        // The package Uri opens the settings page for this app only.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        context.startActivity(intent);
    }

    /**
     * 版本号大于23的获取URI路径的方法
     *
     * @param context 上下文
     * @param file    文件
     * @return URI
     */
    public static Uri getApkUri(Context context, File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the app manifest, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, "midenor.tougu.ebook.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
