// Stand-in for the app's boundary to WeChat (modules.social.wechat.api.share.WeChatApi, over the
// WeChat OpenSDK and the WeChat app, a sign-in and sharing service). WeChat counts as installed
// unless a test's own setInstalled(false) makes it absent (set it back afterwards: the instance is
// shared). A share answers its listener with a result code (0 shared, -3 not sent: WeChat's
// ERR_OK and ERR_SENT_FAILED); an auth request answers with a code made on this device, or null
// without WeChat. Answers are posted to the main thread, as WeChat's come back later. No network.
package modules.social.wechat.api.share;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WeChatApi {

    public interface ShareListener {
        void onShareResult(int code, String message);
    }

    public interface AuthListener {
        void onAuthResult(String code);
    }

    private static final WeChatApi INSTANCE = new WeChatApi();

    private boolean installed = true;
    private ShareListener shareListener;

    public static WeChatApi getInstance() {
        return INSTANCE;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    public void shareText(String text) {
        share(text);
    }

    public void sharePic(String picName, boolean toTimeline) {
        share(picName);
    }

    public void sendAuthRequest(final AuthListener listener) {
        final String code = installed ? UUID.randomUUID().toString().replace("-", "") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthResult(code);
            }
        });
    }

    private void share(String content) {
        final int code = installed ? 0 : -3;
        final ShareListener listener = shareListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onShareResult(code, code == 0 ? "ok" : "WeChat not installed");
            }
        });
    }
}
