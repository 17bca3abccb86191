/*
 * Works out one device identifier and keeps it in the static deviceId and deviceIdType fields,
 * shared by every caller. requestIdentity is the entry point: it answers at once from memory, or
 * else reads the id saved in GeneralStore on a worker thread and, if none is there, tries IMEI,
 * then Android ID, then OAID, then an installation-based fallback. Each new id goes through
 * saveIdentity, where an id already in the store takes precedence over the new one. Results reach
 * the listener through a Handler bound to the thread that called requestIdentity. Type codes are 1
 * IMEI, 2 Android ID, 3 OAID, 0 fallback and -1 unknown.
 */
package deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.tormerio.app.framework.HSApplication;

import appframework.libs.commons.utils.GeneralStore;

/**
 * 用来获取与该设备的唯一标识
 */
public class DeviceIdentifier {
    private static int deviceIdType = -1;
    private static String deviceId;

    private static int setDeviceIdType(int type) {
        deviceIdType = type;
        return type;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    private static String setDeviceId(String id) {
        deviceId = id;
        return id;
    }

    /**
     * 选取生成策略，按如下优先级，选择策略生成标识符
     * 1. 如果存在缓存标识符，直接返回第一项标识符
     * 2. 非Android 10 ，尝试生成 IMEI
     * 3. AndroidID
     * 4. 尝试生成OAID
     */
    public static void requestIdentity(final IdentityListener listener) {
        // Fast path: the id is already in memory, so the listener runs synchronously on the
        // caller's thread with no store or SDK access.
        if (!TextUtils.isEmpty(deviceId)) {
            if (listener != null) {
                listener.onIdentityReceived(deviceId, deviceIdType);
            }
            return;
        }
        // new Handler() binds to the calling thread's Looper, so the caller must be a Looper
        // thread, and all later callbacks are delivered there.
        final Handler mainThreadHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //读取本地缓存的标识符
                GeneralStore store = GeneralStore.getInstance(HSApplication.getContext(), "framework_application");
                // Stored values overwrite the memory fields; an empty string and -1 are the
                // defaults when nothing was saved.
                setDeviceId(store.getString("hs.app.application.uniqueId", ""));
                setDeviceIdType(store.getInt("hs.app.application.uniqueId.type ", -1));

                if (TextUtils.isEmpty(getDeviceId())) {
                    // The IMEI path only runs below API 29 (Android 10); from 29 onward the code
                    // goes straight to Android ID.
                    if (Build.VERSION.SDK_INT < 29) {
                        TelephonyManager mTelephonyManager = (TelephonyManager) HSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        // The catch covers a missing permission or a null service; type 1 is set
                        // only if getDeviceId returned without throwing, even when the value is
                        // empty.
                        try {
                            setDeviceId(mTelephonyManager.getDeviceId());
                            setDeviceIdType(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty IMEI falls through to Android ID and its type 2 replaces any type 1
                    // set above; if Android ID is empty too, nothing is saved and the OAID step
                    // below runs.
                    if (TextUtils.isEmpty(getDeviceId())) {
                        setDeviceId(Settings.System.getString(HSApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                        setDeviceIdType(2);
                    }

                    //保存标识符
                    restoreIdentity();

                }

                // Runs on the handler's thread, so the OAID SDK is started from there rather than
                // from the worker thread.
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(getDeviceId())) {
                            //尝试获取OAID

                            fetchOaid(new OaidListener() {

                                @Override
                                public void onOaidReceived(String oaidStr) {
                                    // A null or empty OAID falls back to "u:" plus the
                                    // installation id with type 0, so this branch always ends with
                                    // a non-empty id.
                                    if (!TextUtils.isEmpty(oaidStr)) {
                                        setDeviceId(oaidStr);
                                        setDeviceIdType(3);
                                    }else{
                                        setDeviceId("u:" + HSApplication.getInstallationId());
                                        setDeviceIdType(0);
                                    }
                                    // May swap the new id for one another request has already
                                    // saved.
                                    restoreIdentity();

                                    // The SDK may call back on any thread, so the listener is
                                    // posted again to keep delivery on the handler's thread.
                                    mainThreadHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onIdentityReceived(getDeviceId(), getDeviceIdType());
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onIdentityReceived(getDeviceId(), getDeviceIdType());
                            }
                        }
                    }
                });
            }

        }).start();

    }

    public static void fetchOaid(final OaidListener oaidListener) {
        // A null IdSupplier gives an empty string, which onOaidReceived handles as no OAID;
        // oaidListener must not be null.
        MdidSdkHelper.InitSdk(HSApplication.getContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                String oaidStr = "";
                if (idSupplier != null) {
                    oaidStr = idSupplier.getOAID();
                }

                oaidListener.onOaidReceived(oaidStr);
            }
        });
    }

    public static int getDeviceIdType() {
        return deviceIdType;
    }

    /**
     * Identity存入本地存储中， 不提供接口明确调用
     */
    private static void restoreIdentity() {
        saveIdentity();
    }

    /**
     * Returns the same field as getDeviceIdType.
     */
    public static int getIdType() {
        return deviceIdType;
    }

    /**
     * 存储唯一标识符
     */
    private static void saveIdentity() {
        // Empty ids are never written, so a failed attempt leaves the store open for a later one.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        GeneralStore store = GeneralStore.getInstance(HSApplication.getContext(), "framework_application");
        String currentDeviceId = store.getString("hs.app.application.uniqueId", "");
        // The first id saved wins: if the store already holds one, the in-memory id and type are
        // replaced with the stored pair instead of overwriting it.
        if (TextUtils.isEmpty(currentDeviceId)) {
            store.putString("hs.app.application.uniqueId", deviceId);
            store.putInt("hs.app.application.uniqueId.type ", deviceIdType);
        } else {
            deviceId = currentDeviceId;
            deviceIdType = store.getInt("hs.app.application.uniqueId.type ", -1);
        }

    }

    public interface IdentityListener {
        void onIdentityReceived(String id, int type);
    }

    public interface OaidListener {
        void onOaidReceived(String oaid);
    }

}
