/*
 * Turns a pushed JSON notice into a system notification whose tap opens NoticeDetailActivity. The
 * constructor only stores the context and the raw JSON. showNotify parses that JSON into
 * NoticeDetailVO, builds the notification, and gets from getDefalutIntent a PendingIntent carrying
 * the title and url as extras.
 */
package com.sollaza.doctor.home.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.vo.NoticeDetailVO;

public class MyNotification {

    private Context  mContext;
    private String noticeJson;

    public MyNotification(Context context,String json) {
        this.mContext = context;
        noticeJson = json;
    }


    public void showNotify() {
        // A null JSON string posts nothing.
        if (noticeJson!= null){
            String title = null;
            String desc = null;
            String url = null;
            try {
                NoticeDetailVO noticeDetailVO = JSON.parseObject(noticeJson,NoticeDetailVO.class);
                title = noticeDetailVO.getTitle();
                desc = noticeDetailVO.getDesc();
                url = noticeDetailVO.getUrl();
            }catch (Exception e){
                L.d("msg",e.getMessage());
            }
            NotificationManager manager = ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE));
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setContentTitle(title)
                    .setContentText(desc)
                    .setContentIntent(getDefalutIntent(PendingIntent.FLAG_IMMUTABLE,(int) (System.currentTimeMillis()),title,url))
                    .setAutoCancel(true)
                    .setTicker("拇指医学院")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setDefaults(android.app.Notification.DEFAULT_VIBRATE)//设置系统默认震动
                    .setSmallIcon(R.mipmap.icon_launcher);

            Notification notification = mBuilder.build();
            // The id also comes from the time, read again here, so each call adds a new
            // notification instead of replacing the previous one.
            manager.notify((int)System.currentTimeMillis(), notification);
        }
    }

    /** 跳转到实现Notification的Activity */
    public PendingIntent getDefalutIntent(int flags, int requestCode,String title,String url){
        // The extras use NoticeDetailActivity's own key constants, so sender and receiver stay in
        // step.
        Intent intent = new Intent(mContext, NoticeDetailActivity.class);
        intent.putExtra(NoticeDetailActivity.KEY_NOTICE_TITLE,title);
        intent.putExtra(NoticeDetailActivity.KEY_NOTICE_URL,url);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent, flags);
        return pendingIntent;
    }
}
