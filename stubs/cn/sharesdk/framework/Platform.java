// Stand-in for ShareSDK's Platform (the share and social sign-in service is not rebuilt). No
// platform is contacted: showUser() hands the listener a stand-in platform user (fixed id per
// platform, fresh token valid for 30 days), so the app's own sign-in path runs with it. The result
// arrives on the main thread, after the call returns. Shares go through OnekeyShare.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    static final int ACTION_USER_INFOR = 8;
    private static final long TOKEN_LIFE = 30L * 24 * 60 * 60 * 1000;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** The user name the stand-in sign-in gives this platform's user. */
    protected abstract String standInUserName();

    /** Sign-in by the platform's app or by its web page: the stand-in signs in neither way. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        final String userId = "standin-" + getName().toLowerCase();
        db.set(userId, UUID.randomUUID().toString().replace("-", ""), standInUserName(), "",
                System.currentTimeMillis() + TOKEN_LIFE);
        final HashMap<String, Object> user = new HashMap<>();
        user.put("id", userId);
        user.put("unionid", userId);
        user.put("nickname", db.getUserName());
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        });
    }

    public static class ShareParams {

        static final int SHARE_TEXT = 1;
        static final int SHARE_IMAGE = 2;
        static final int SHARE_WEBPAGE = 4;

        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;

        public int getShareType() {
            if (url != null && !url.isEmpty()) {
                return SHARE_WEBPAGE;
            }
            if ((imagePath != null && !imagePath.isEmpty()) || (imageUrl != null && !imageUrl.isEmpty())) {
                return SHARE_IMAGE;
            }
            return SHARE_TEXT;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
