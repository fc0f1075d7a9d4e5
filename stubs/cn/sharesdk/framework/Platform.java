/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform. Sign-in is a service that can't be had
 * here: showUser signs in this install's own local user of the platform at once (its id is kept
 * in SharedPreferences, so it stays the same) and reports it to the listener's onComplete with
 * ACTION_USER_INFOR, on the main looper.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether to sign in through the platform's own app; both ways are the same here. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        String key = "user_id_" + name;
        String userId = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE).getString(key, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE).edit().putString(key, userId).apply();
        }
        db.set(userId, name + "用户", "", "");
        final HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("id", userId);
        user.put("nickname", db.getUserName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }

    /** Signs the local user out. */
    public void removeAccount() {
        db.set(null, null, null, null);
    }
}
