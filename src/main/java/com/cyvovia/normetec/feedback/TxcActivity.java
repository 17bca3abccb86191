/*
 * Shows a feedback web page in a WebView and opens it by posting a form of user, device and
 * withdrawal details to a remotely configured address. Two tasks start in onCreate: a
 * withdrawal-history request that fills the summary fields, and, on SDK levels other than 21 and
 * 22, a storage-permission check that may prompt the user. Each task ends by calling
 * submitFeedback, which posts only when both dataLoaded and permissionReady are true, so whichever
 * task finishes second triggers the post. The WebView client switches between the loading, page
 * and error views. The chrome client is installed only when the permission check returns 0; it
 * sends file-chooser requests to a system picker and hands the chosen file back through
 * onActivityResult.
 */
package com.cyvovia.normetec.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.cyvovia.normetec.NormeTecApplication;
import com.cyvovia.normetec.common.http.api.bean.WithdrawHistoryBean;

import deviceinfo.PackageChecker;
import app.account.AccountManager;
import app.net.call.Callback;
import app.util.date.DeviceIds;
import app.util.date.FileUtils;
import app.ad.config.NetworkUtils;
import lib.app.core.module.util.PermissionConstants;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.ad.sdk.remote.RemoteConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class TxcActivity extends HSAppCompatActivity {
    /**
     * Request code for the file picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE_PHOTO = 666;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult counts an
     * attempt and rechecks only for this code.
     */
    private static final int REQUEST_CODE_STORAGE = 1004;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorView;
    /**
     * Set by the error callbacks and cleared at each page start; onPageFinished reads it to choose
     * between the page and the error view.
     */
    private AtomicBoolean pageFailed = new AtomicBoolean(false);
    /**
     * Pending callback from the page's file chooser. It is held until onActivityResult answers it,
     * then set back to null so the next chooser starts fresh.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Comma-separated summaries of failed and under-review withdrawals. They keep the "-"
     * placeholder when the history request fails or returns no record list, and they start as
     * empty strings once a list arrives.
     */
    private String failRecords = "-";
    private String reviewRecords = "-";
    /**
     * Sum of paid-out cash, and the coin figure sent as coinHistory; -1 marks that no history was
     * loaded.
     */
    private float redAmount = -1;
    private int coinTotal = -1;
    /**
     * submitFeedback posts only when both flags are true. The history callback sets the first and
     * the permission path sets the second.
     */
    private Boolean dataLoaded = false;
    private Boolean permissionReady = false;
    /**
     * Counts completed storage permission requests; checkStoragePermission uses it to ask once,
     * then show the rationale, then carry on without the permission.
     */
    private int permissionRequestedTimes = 0;

    /**
     * Turns one withdrawal into a short piece of text, or into an empty string when the record is
     * more than seven days old or its time cannot be parsed. withdrawTime is read as a yyyyMMdd
     * number, and the day of month is its last two digits: a value ending in 05 with cash 12.5,
     * dated three days ago, gives "12.5元5日,". The caller trims the trailing comma after all pieces
     * are joined.
     */
    private String formatWithdraw(long withdrawTime, double cashNum){
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date date = sdf.parse(""+withdrawTime);
            Date now = new Date();
            long delta = now.getTime() - date.getTime();
            // Whole days elapsed, truncated toward zero and counted from the date's midnight; the
            // 0 to 7 check keeps only records from the last week.
            long day = delta / (1000L * 60L * 60L * 24L);
            if(day >= 0 && day <= 7){
                long dayIndex = withdrawTime % 100L;
                String line = String.format("%.1f元%d日,", cashNum, (int)dayIndex);
                ret = line;
            }
        } catch (ParseException e) {
            e.toString();
        }

        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txc);
        webView = findViewById(R.id.txc_web_content_view);
        progressBar = findViewById(R.id.txc_web_loading_view);
        errorView = findViewById(R.id.txc_web_error_view);

        // On SDK 21 and 22 both the permission check and setupWebViewClient are skipped.
        // permissionReady is set at once, so the post waits only for the history request.
        if(Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22){
            // storage permission is not checked on these versions
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            permissionReady = true;
            // loading
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            requestWithdrawHistory();
            return;
        }
        // The WebView client is attached before any page loads, so its callbacks drive the
        // loading, page and error views from the first request.
        setupWebViewClient();
        // loading
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // The history request and the permission check run side by side; whichever completes last
        // reaches submitFeedback with both flags set.
        requestWithdrawHistory();
        checkStoragePermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Picks the next permission step from the state PermissionHelper returns and the number of
     * earlier requests. State 0 sets permissionReady and installs the chrome client, which is the
     * one path that enables file upload and progress updates. State -1 requests the permission on
     * the first pass, shows the rationale on the second and proceeds without it after that. State
     * 1 shows the rationale, and any other state proceeds. Paths that return early wait for the
     * dialog or the permission result to call back in.
     */
    private void checkStoragePermission(){
        int state = PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        String log = "checkPermission state=" + state + ", permissionRequestedTimes=" + permissionRequestedTimes;
        log.toString();
        if(state == 0){
            permissionReady = true;
            setupChromeClient();
        }else if(state == -1){
            if(permissionRequestedTimes == 0){
                requestStoragePermission();
                return;
            }else if(permissionRequestedTimes == 1){
                showPermissionRationale();
                return;
            }else{
                permissionReady = true;
            }
        }else if(state == 1){
            showPermissionRationale();
            return;
        }else{
            permissionReady = true;
        }

        // Reached only on paths that set permissionReady, so the post goes out here if the history
        // has already arrived.
        submitFeedback();
    }

    private void setupWebViewClient(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page starts with the flag cleared, so an earlier failure doesn't carry
                // over to later pages.
                pageFailed.set(false);
                // loading
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Either error callback sets pageFailed before the page finishes, so a failed load
                // ends on the error view instead of a blank page.
                if(pageFailed.get()){
                    showError();
                }else{
                    showWebView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only marks the failure; the next onPageStarted clears the flag again.
                pageFailed.compareAndSet(false, true);
                // error
                showError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Marks the page as failed and cancels the load rather than proceeding past the
                // certificate error.
                pageFailed.compareAndSet(false, true);
                try {
                    // 停止加载网站
                    if( handler != null ) {
                        handler.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if (url == null) {
                    return false;
                }
                try {
                    if (url.startsWith("weixin://")) {
                        if (PackageChecker.isPackageInstalled("com.tencent.mm")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            view.getContext().startActivity(intent);
                            return true;
                        } else {
                            ToastUtils.showMessage("未安装微信", 1);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    String toastString = "shouldOverrideUrlLoading e=" + e;
                    toastString.toString();
                    return false;
                }
                // Loading the URL here keeps navigation inside this WebView instead of handing it
                // to a browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void requestStoragePermission(){
        PermissionHelper.requestPermissions(this, PermissionConstants.storagePermissions, REQUEST_CODE_STORAGE);

    }

    /**
     * The dialog cannot be cancelled, so the user must choose. The positive button requests the
     * permission again, and that request returns through onRequestPermissionsResult and raises the
     * attempt count. The negative button proceeds without the permission.
     */
    private void showPermissionRationale(){
        new AlertDialog.Builder(this)
                .setMessage("如果需要在反馈时上传图片，请授予\"读取手机存储\"权限。")
                .setPositiveButton("去设置", (di, i) -> {
                    requestStoragePermission();
                })
                .setNegativeButton("不需要", (di, i) -> {
                    skipPermission();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Proceeds without the storage permission; this path does not install the chrome client, so
     * the page gets no file chooser from this activity.
     */
    private void skipPermission(){
        permissionReady = true;
        submitFeedback();
    }

    /**
     * Each of the three show methods makes exactly one of the page, the progress bar and the error
     * text visible.
     */
    private void showWebView(){
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showError(){
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoading(){
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void setupChromeClient(){

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it with that progress, so the
                // bar reappears on each new load.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                if(TxcActivity.this.filePathCallback != null){
                    TxcActivity.this.filePathCallback.onReceiveValue(null);
                }

                ("file chooser params：" + fileChooserParams.toString()).toString();
                TxcActivity.this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "*/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_PHOTO);
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode != REQUEST_CODE_PHOTO){
            return;
        }
        Uri fileUri = null;
        if(filePathCallback == null){
            return;
        }
        if(data != null && resultCode == Activity.RESULT_OK){
            fileUri = data.getData();
        }
        if(fileUri == null){
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }
        ("onActivityResult" + fileUri.toString()).toString();
        String path = FileUtils.getPath(TxcActivity.this, fileUri);
        if(TextUtils.isEmpty(path)){
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }
        Uri retUri = Uri.fromFile(new File(path));
        ("onActivityResult after parser uri:" + retUri.toString()).toString();
        filePathCallback.onReceiveValue(new Uri[]{retUri});
        filePathCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper sees every result first. Only the storage code counts an attempt and
        // reruns the check, which picks the next step from the new count.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if(requestCode == REQUEST_CODE_STORAGE){
            permissionRequestedTimes++;
            checkStoragePermission();
        }
    }

    /**
     * Posts the feedback form to the WebView once both the history flag and the permission flag
     * are set; earlier calls return without effect. The target address comes from remote config,
     * with a built-in default, and gets d-wx-push=1 as its query. The form carries the name,
     * avatar and id, app and OS versions, network type and device ids, plus customInfo, a JSON
     * object with device, level, red-pack and withdrawal summary fields.
     */
    private void submitFeedback(){
        if(!dataLoaded){
            return;
        }
        if(!permissionReady) {
            return;
        }
        Intent intent = getIntent();
        Context context = HSApplication.getContext();
        String urlParameter = "d-wx-push=1";
        String txcUrl = RemoteConfig.getStringWithDefault("https://support.qq.com/product/YOUR_PRODUCT_ID", new String[]{"Application", "TxcUrl"});
        String nextUrl = txcUrl + "?" + urlParameter;
        String openId = NormeTecApplication.userId;
        String userName = intent.getStringExtra("userName");
        String headImageUrl = intent.getStringExtra("headImageUrl");
        String defaultHeadImageUrl = "https://txc.qq.com/static/desktop/img/products/def-product-logo.png";
        // An empty avatar extra falls back to the default image address.
        if(headImageUrl.isEmpty()){
            headImageUrl = defaultHeadImageUrl;
        }
        String clientInfo = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() + "(" + context.getPackageName() + ")";
        String clientVersion = NormeTecApplication.versionName + "(" + NormeTecApplication.VersionCode + ")";
        String os = "Android";
        String osVersion = "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
        String netType = NetworkUtils.getNetType();
        String imei = DeviceIds.getImei();
        String model = Build.BRAND + " " + Build.MODEL;
        String deviceId = DeviceIds.getDeviceId();
        String created = ((NormeTecApplication)HSApplication.application).getCreatedTime();
        // The -1 defaults mark level and red-pack values that the launching intent does not
        // supply.
        int level = intent.getIntExtra("level", -1);
        float red = intent.getFloatExtra("redPack", -1);

        JSONObject obj = null;
        String customInfo = "";
        try {
            obj = new JSONObject();
            obj.put("model", model);
            obj.put("device", deviceId);
            obj.put("create", created);
            obj.put("level", level);
            // The red pack is sent with two decimals and the yuan sign, so 3.5 becomes "3.50元".
            String redStr = String.format("%.2f元", red);
            obj.put("red", redStr);
            // After a failed history request, coinTotal, redAmount and the two record strings
            // still hold their -1 or "-" placeholders.
            obj.put("coinHistory", coinTotal);
            obj.put("txHistory", redAmount);
            obj.put("txReview", reviewRecords);
            obj.put("txFail", failRecords);
            customInfo = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built as form fields with each value URL encoded, so values that contain & or =
        // keep their field boundaries.
        String post = "nickname=" + encodeField(userName) + "&avatar=" + encodeField(headImageUrl) + "&openid=" + encodeField(openId) + "&clientInfo=" + encodeField(clientInfo) + "&clientVersion=" + encodeField(clientVersion) + "&os=" + encodeField(os) + "&osVersion=" + encodeField(osVersion) + "&netType=" + encodeField(netType) + "&imei=" + encodeField(imei) + "&customInfo=" + encodeField(customInfo);
        String url = "url=" + nextUrl;
        String postData = "postData=" + post;
        url.toString();
        postData.toString();
        // The encoded body contains only ASCII characters, so the platform default charset used by
        // getBytes does not change it.
        byte[] bostpost = post.getBytes();
        webView.postUrl(nextUrl, bostpost);
    }

    /**
     * URL-encodes one form value as UTF-8. String.valueOf turns null into the text "null", and "a
     * b&c" becomes "a+b%26c". On UnsupportedEncodingException the value is sent as an empty string
     * rather than failing the post.
     */
    private static String encodeField(String value){
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Fetches the withdrawal history and fills the summary fields. A success with code 0 and a
     * record list resets the placeholders and walks each record; any other outcome, failure
     * included, leaves the placeholders in place. Both callbacks end by setting dataLoaded and
     * calling submitFeedback, so a failed request still lets the post go ahead.
     */
    private void requestWithdrawHistory(){
        AccountManager.getInstance().fetchWithdrawHistory(new Callback<WithdrawHistoryBean>() {
            @Override
            public void onSuccess(WithdrawHistoryBean data) {
                ("requestHistory onSuccess:" + data.getCode()).toString();
                if (data.getCode() == 0) {
                    if(data.getData() != null){
                        if(data.getData().getWithdraw_record() != null){
                            failRecords = "";
                            reviewRecords = "";
                            redAmount = 0.0f;
                            // Starts from the app's current coin total and adds back the coins of
                            // paid-out and under-review withdrawals.
                            int currentCoins = NormeTecApplication.coinTotal;
                            for(WithdrawHistoryBean.DataBean.WithdrawRecordBean ele : data.getData().getWithdraw_record()){
                                // 1: paid out, 2 and 3: failed (not added to the coins), others: under review
                                switch (ele.getWithdraw_status()) {
                                    case 1:
                                        redAmount += ele.getCash_num();
                                        break;
                                    case 2:
                                    case 3:
                                        failRecords += formatWithdraw(ele.getWithdraw_time(), ele.getCash_num());
                                        // continue skips the coin add-back below, so failed
                                        // withdrawals never count toward currentCoins.
                                        continue;
                                    default:
                                        reviewRecords += formatWithdraw(ele.getWithdraw_time(), ele.getCash_num());
                                        break;
                                }

                                // Each cash unit counts as 10000 coins, so a 0.5 withdrawal adds
                                // 5000; the compound assignment narrows the result back to int.
                                currentCoins += ele.getCash_num() * 10000;

                            }
                            // A positive coinConsume from the app takes priority over the sum
                            // built in the loop.
                            int historyCoinValue = NormeTecApplication.coinConsume;
                            if(historyCoinValue > 0){
                                coinTotal = historyCoinValue;
                            }else{
                                coinTotal = currentCoins;
                            }
                            // Drops the comma left by the last formatWithdraw piece.
                            if(failRecords.endsWith(",")){
                                failRecords = failRecords.substring(0, failRecords.length() - 1);
                            }
                            if(reviewRecords.endsWith(",")){
                                reviewRecords = reviewRecords.substring(0, reviewRecords.length() - 1);
                            }
                        }
                    }

                }
                dataLoaded = true;
                submitFeedback();
            }

            @Override
            public void onFailure(String errorMsg) {
                ("requestHistory onFailure:" + errorMsg).toString();
                dataLoaded = true;
                submitFeedback();
            }
        });
    }
}
