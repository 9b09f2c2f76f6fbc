/*
 * Shows the app's own received traffic, in kilobytes, for today, this month and all time. It reads
 * the per-uid receive counter from TrafficStats and keeps bases as small text files in the app's
 * private storage. initData reads the stored bases, folds the last stored reading into them when
 * the live counter has dropped below it, rolls the day and month bases when the calendar has moved
 * on, then fills the three text views. Every value goes through saveToFile and readFromFile as a
 * decimal string, and a file that cannot be opened reads as "0". A background thread logs the
 * all-time figure until onDestroy interrupts it.
 */
package com.telvorix.app.ui.mywgo.more;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

/**
 * 流量信息
 */
public class TrafficAcitvity extends AppBaseActivity implements DialogInterface.OnClickListener {
    private int uid;
    private TextView todayText;
    private TextView monthText;
    private TextView inAllText;

    /**
     * Today's figure is the live kilobyte reading minus this base, so lowering the base after a
     * counter drop keeps the figure growing instead of resetting.
     */
    private int todayBaseBytes;//每日刚开始的流量,作为一个基值,在这个基础上加上消耗流量
    private int monthBaseBytes;//每月刚开始的流量,作为一个基值,在这个基础上加上消耗流量

    private int inAllBaseBytes;//总流量

    private String totalKey = "zong";
    private String todayFileName = "name_file_today";
    private String monthFileName = "name_file_month";
    private String inAllFileName = "name_file_inall";

    private String todayNoteFileName = "note_file_today";
    private String monthNoteFileName = "note_file_month";

    /**
     * Day of month (1-31) and month (1-12) last written to the note files; comparing them with the
     * calendar decides whether a base is rolled forward.
     */
    private int savedDay; //记录日期的缓存
    private int savedMonth; //记录月份的缓存

    private boolean initialized = false;

    /**
     * Assigned only in the roll-over branches of initData; in the same-day and same-month paths
     * they still hold their default 0.
     */
    private int monthUsage;
    private int todayUsage;

    private String todayNameChaKey = "name_cha_today";
    private String monthNameChaKey = "name_cha_month";

    private int spareCounterA;
    private int spareCounterB;
    private int spareCounterC;

    private Thread logThread; // the total-traffic log, stopped in onDestroy


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_traffic;
    }


    @Override
    protected void initViews() {
        setTitle(R.string.traffic_states);

        todayText = (TextView) findViewById(R.id.tv_today_traffic);
        monthText = (TextView) findViewById(R.id.tv_month_traffic);
        inAllText = (TextView) findViewById(R.id.tv_inall_traffic);

        super.setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        PackageManager pm = getPackageManager();
        ApplicationInfo ai;
        try {
            // If the lookup throws, uid keeps its default 0 and the counters below are read for
            // uid 0.
            ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        //以日期为依据,初始档案的每日流量基数
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so adding 1 gives 1-12, the same form the new-month branch
        // writes to monthNoteFileName.
        int month = c.get(Calendar.MONTH) + 1;

        savedDay = Integer.parseInt(readFromFile(todayNoteFileName));
        savedMonth = Integer.parseInt(readFromFile(monthNoteFileName));

        //计数比上次记下的小,说明手机重启过:上次的读数并入总流量基数,并从本月和今日的基数中扣除
        int lastReceivedKb = Integer.parseInt(readFromFile(totalKey));
        int receivedKb = (int) getReceivedKb();
        // Example: stored reading 500, live 20, all-time base 1000, month base 100. The all-time
        // base becomes 1500 and the month base becomes -400, so the month figure is 20 - (-400) =
        // 420, which is the 400 used before the drop plus the 20 since.
        if (receivedKb < lastReceivedKb) {
            saveToFile(Integer.parseInt(readFromFile(inAllFileName)) + lastReceivedKb + "", inAllFileName);
            saveToFile(Integer.parseInt(readFromFile(monthFileName)) - lastReceivedKb + "", monthFileName);
            saveToFile(Integer.parseInt(readFromFile(todayFileName)) - lastReceivedKb + "", todayFileName);
        }
        // Written after the drop check, so the next launch compares against this reading.
        saveToFile(receivedKb + "", totalKey);

        if (savedMonth == month) {
            // The figure is the live reading minus the base, because monthUsage is still 0 here;
            // it is also saved under monthNameChaKey for the next roll-over.
            monthBaseBytes = Integer.parseInt(readFromFile(monthFileName));
            monthText.setText(((int) getReceivedKb() - monthBaseBytes + monthUsage) + "");
            saveToFile(((int) getReceivedKb() - monthBaseBytes + monthUsage) + "", monthNameChaKey);
            Log.v("", "==111==" + monthBaseBytes);
            Log.v("", "==222==" + monthUsage);
        } else {//新的月份
            saveToFile(month + "", monthNoteFileName);
            // The new base is the old base plus the last saved difference. Example: base 100,
            // saved difference 50, live 180 gives a new base of 150 and a usage of 30.
            monthBaseBytes = Integer.parseInt(readFromFile(monthFileName)) + Integer.parseInt(readFromFile(monthNameChaKey));
            saveToFile(monthBaseBytes + "", monthFileName);
            monthUsage = (int) getReceivedKb() - monthBaseBytes;
            saveToFile(monthUsage + "", monthNameChaKey);
            monthText.setText(monthUsage + "");
        }

        if (savedDay == day) {
            // Mirrors the same-month path, with todayUsage still 0, and saves the difference under
            // todayNameChaKey.
            todayBaseBytes = Integer.parseInt(readFromFile(todayFileName));
            todayText.setText(((int) getReceivedKb() - todayBaseBytes + todayUsage) + "");
            saveToFile(((int) getReceivedKb() - todayBaseBytes + todayUsage) + "", todayNameChaKey);
        } else {
            saveToFile(day + "", todayNoteFileName);
            // Same roll-over rule as the month: old base plus last saved difference becomes the
            // new base.
            todayBaseBytes = Integer.parseInt(readFromFile(todayFileName)) + Integer.parseInt(readFromFile(todayNameChaKey));
            saveToFile(todayBaseBytes + "", todayFileName);
            todayUsage = (int) getReceivedKb() - todayBaseBytes;
            saveToFile(todayUsage + "", todayNameChaKey);
            todayText.setText(todayUsage + "");
        }

        inAllBaseBytes = Integer.parseInt(readFromFile(inAllFileName));
        // The all-time figure needs no date check: it is the accumulated base plus the live
        // reading.
        inAllText.setText(inAllBaseBytes + ((int) getReceivedKb()) + "");

        //每隔500毫秒输出一次总流量日志
        (logThread = new Thread() {
            @Override
            public void run() {
                // The loop ends only when the sleep is interrupted. An interrupt that arrives
                // during the log call leaves the flag set, so the next sleep throws at once and
                // the thread returns.
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                    Log.v("", " TrafficStats.getTotalRxBytes()=" + (inAllBaseBytes + ((int) getReceivedKb())));
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the logging loop; without this it keeps running after the screen is gone.
        logThread.interrupt();
    }

    /**
     * Integer division by 1024 drops partial kilobytes (5000 bytes gives 4). When the total
     * receive counter reports UNSUPPORTED, 0 is returned instead of reading the uid counter.
     */
    public long getReceivedKb() {
        long receivedKb = 0;
        if (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED) {
            receivedKb = 0;
        } else {
            receivedKb = (TrafficStats.getUidRxBytes(uid)) / 1024;
        }
        return receivedKb;
    }


    /**
     * MODE_PRIVATE replaces the earlier content, so each file holds exactly one value; write
     * errors are caught and ignored.
     */
    public void saveToFile(String data, String fname) {
        try {
            FileOutputStream fos = openFileOutput(fname, MODE_PRIVATE);
            PrintStream ps = new PrintStream(fos);
            ps.print(data);
            ps.close();
            fos.close();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Reads the whole file in 64-byte chunks. A missing file takes the exception path and returns
     * "0", which lets a first launch parse every base as zero.
     */
    public String readFromFile(String fname) {
        StringBuffer sb = new StringBuffer();
        try {
            byte[] buff = new byte[64];
            FileInputStream fis = openFileInput(fname);
            int hasRead = 0;
            while ((hasRead = fis.read(buff)) != -1) {
                sb.append(new String(buff, 0, hasRead));
            }
        } catch (Exception ex) {
            ex.getStackTrace();
            sb.append("0");
        }
        return sb.toString();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
