package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for ShareSDK (not served by any registry): a social platform that shares through its
 * client app. A share goes to the client as a send intent and is reported complete; it is reported
 * as an error when the params hold nothing to share for their type, or when the client is not
 * installed or takes no send intent. A platform that signs in on a web page when its client is
 * missing reports such a share as cancelled, since no account is signed in. showUser reports the
 * data of the platform's PlatformDb. Outcomes reach the listener later, on the main thread.
 */
public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String clientPackage;
    private final boolean webSignInWithoutClient;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /**
     * @param clientPackage the package of the platform's client app
     * @param webSignInWithoutClient whether a share without the client needs a web sign-in
     */
    protected Platform(String clientPackage, boolean webSignInWithoutClient) {
        this.clientPackage = clientPackage;
        this.webSignInWithoutClient = webSignInWithoutClient;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        if (!params.hasContent()) {
            reportError(ACTION_SHARE, new IllegalArgumentException(
                    "nothing to share for share type " + params.shareType));
            return;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (webSignInWithoutClient) {
                reportCancel(ACTION_SHARE);
            } else {
                reportError(ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
            }
            return;
        }
        try {
            context.startActivity(params.toIntent().setPackage(clientPackage)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            reportError(ACTION_SHARE, e);
            return;
        }
        reportComplete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * Signs the account out: its data leaves the PlatformDb. The stand-in keeps no cookies, so
     * removeCookie changes nothing.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /**
     * Chooses between signing in through the client app and on a web page. The stand-in signs no
     * account in either way, so the choice changes nothing.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Reports the data of the signed-in account, as its PlatformDb holds it. The account argument
     * is not used.
     */
    public void showUser(String account) {
        reportComplete(ACTION_USER_INFOR, db.getData());
    }

    public PlatformDb getDb() {
        return db;
    }

    private void reportComplete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    private void reportError(final int action, final Throwable t) {
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, action, t);
                }
            }
        });
    }

    private void reportCancel(final int action) {
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * What to share: text, links and images, and the share type (SHARE_IMAGE or SHARE_WEBPAGE;
     * otherwise text).
     */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private String[] imageArray;
        private String url;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImageArray(String[] imageArray) {
            this.imageArray = imageArray;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        /**
         * A tag that the platform's server keeps with the share; the stand-in has no server.
         */
        public void setCustomFlag(String[] customFlag) {
        }

        /**
         * The place the share is posted from; the stand-in's clients take no place.
         */
        public void setLatitude(float latitude) {
        }

        public void setLongitude(float longitude) {
        }

        /**
         * Whether a QZone share is also posted to Tencent Weibo; the stand-in posts it to QZone
         * only.
         */
        public void setShareTencentWeibo(boolean shareTencentWeibo) {
        }

        private boolean hasImage() {
            return !TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(imageUrl) || imageData != null
                    || (imageArray != null && imageArray.length > 0);
        }

        private String link() {
            return TextUtils.isEmpty(url) ? titleUrl : url;
        }

        boolean hasContent() {
            if (shareType == SHARE_IMAGE) {
                return hasImage();
            } else if (shareType == SHARE_WEBPAGE) {
                return !TextUtils.isEmpty(link());
            }
            return !TextUtils.isEmpty(text) || hasImage();
        }

        /**
         * The send intent that hands this share to a client app: a local image as a stream, the
         * text with any link or image address as text.
         */
        Intent toIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String path = !TextUtils.isEmpty(imagePath) ? imagePath
                    : (imageArray != null && imageArray.length > 0 ? imageArray[0] : null);
            if (shareType != SHARE_WEBPAGE && path != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            } else {
                intent.setType("text/plain");
            }
            StringBuilder body = new StringBuilder(text == null ? "" : text);
            String extra = shareType == SHARE_WEBPAGE ? link() : imageUrl;
            if (!TextUtils.isEmpty(extra)) {
                body.append(body.length() > 0 ? " " : "").append(extra);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            return intent;
        }
    }
}
