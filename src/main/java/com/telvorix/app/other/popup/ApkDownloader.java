/*
 * Downloads an APK from a URL, shows its progress in a custom notification and opens the system
 * installer when the download finishes. startDownload creates the notification before downloading
 * because the handler writes each progress report from FileDownloader into it. The handler updates
 * notification 100, and at 100% it cancels that notification and installs the file saved at
 * apkPath.
 */
package com.telvorix.app.other.popup;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.telvorix.app.R;
import com.telvorix.app.util.FileDownloader;
import com.telvorix.app.util.PathUtil;
import com.telvorix.app.util.ToastUtil;

import java.io.File;

public class ApkDownloader {
    private Context context;
    private String url;
    private NotificationManager notificationManager;
    private Notification notification;
    private static final int MSG_PROGRESS = 2;//安装包进度
    private String apkPath;

    /**
     * The handler is built without a looper argument, so it runs on the thread that constructs the
     * ApkDownloader. msg.obj carries the percentage, which is read back through toString.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            int downloadCount = Integer.parseInt(msg.obj.toString());
            if(downloadCount < 100){
                //未完成

                notification.contentView.setTextViewText(R.id.notify_updata_values_tv, downloadCount + "%");
                notification.contentView.setProgressBar(R.id.notify_updata_progress,100,downloadCount,false);
                // Reusing id 100 replaces the shown notification instead of adding a new one, and
                // the same id is cancelled on completion and on failure.
                notificationManager.notify(100, notification);
            }
            else{
                //已完成
                notification.contentView.setTextViewText(R.id.notify_updata_values_tv, "下载完成");
                notification.contentView.setProgressBar(R.id.notify_updata_progress,100,downloadCount,false);
                notificationManager.cancel(100);

                // Any value of 100 or more counts as finished.
                installApk();
            }
        };
    };

    public ApkDownloader(Context context,String url){
        this.context = context;
        this.url = url;
    }

    public void startDownload(){

        createNotification();
        downloadFile();
    }

    public void createNotification(){
        Log.v("","=======创建========");
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);  //获取通知服务

        // 通知 Notification
        notification = new Notification();  //创建快要显示的消息对象
        notification.icon = R.drawable.ic_launcher;
        //通知的顶部view
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.view_notify_item);

        notificationManager.notify(100, notification);

        ToastUtil.show(context,"正在下载...");
    }


    //下载文件
    public void downloadFile(){
        String savePath = PathUtil.getDownloadDir();
        // When the directory lookup returns "404", the method returns without downloading.
        if(!savePath.equals("404")) {
            apkPath = savePath + "/" + url.substring(url.lastIndexOf("/") + 1, url.length());

            FileDownloader downloader = new FileDownloader();
            downloader.download(url, savePath + "/", new FileDownloader.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    Message msg = handler.obtainMessage(MSG_PROGRESS, progress);
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure() {
                    // Posting the failure work runs the cancel and the toast on the handler's
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notificationManager.cancel(100);
                            ToastUtil.show(context, "下载失败");
                        }
                    });
                }
            });
        }
    }

    private void installApk(){

        File file = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        // The read grant lets the installer open the content URI, and NEW_TASK is needed because
        // the context may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
