/*
 * Shows a partner web page inside an AdvancedWebView, using a customer ID and password hash stored
 * in preferences. onCreate binds the view, closes the screen if either value is missing, then
 * sends both values as HTTP headers with the page load. The activity registers itself as the web
 * view's listener, so page start, finish and error callbacks show and hide one shared progress
 * dialog. Lifecycle, activity-result and back-press events are forwarded to the web view.
 */
package id.paket.tiki.ui.tooz;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.R;
import id.paket.tiki.ui.DialogHelper;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;

import im.delight.android.webview.AdvancedWebView;

public class ToozActivity extends AppCompatActivity implements AdvancedWebView.Listener {
    private ProgressDialog progressDialog;

    @BindView(R.id.wvTooz)
    AdvancedWebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tooz);
        ButterKnife.bind(this);

        // If AppUtils.isEmpty reports either stored value empty, the activity finishes, and the
        // return keeps the rest of onCreate from setting headers or loading the page.
        String customerId = PreferenceHelper.getInstance().getString("tooz_customer_id", "");
        String passwordMd5 = PreferenceHelper.getInstance().getString("tooz_pwd_md5", "");
        if (AppUtils.isEmpty(customerId) || AppUtils.isEmpty(passwordMd5)) {
            AppLogger.log(Log.ERROR, "ToozActivity - User Customer ID and MD5 Password not available.");
            finish();
            return;
        }

        AppLogger.log(Log.INFO, "ToozActivity - User open Tooz with user and password available. ");

        // Headers are added before loadUrl so that they go with the page load.
        mWebView.addHttpHeader("X-Requested-With", "Example Courier Android app");
        mWebView.addHttpHeader("customerid", customerId);
        mWebView.addHttpHeader("password", passwordMd5);

        if (AdvancedWebView.isFileUploadAvailable()) {
            AppLogger.log(Log.INFO, "ToozActivity - File upload available. Android version int: " + Build.VERSION.SDK_INT);
        } else {
            AppLogger.log(Log.ERROR, "ToozActivity - File upload not available.");
        }
        // The listener is set before loadUrl so the first onPageStarted and onPageFinished
        // callbacks reach this activity.
        mWebView.setListener(this, this);
        mWebView.loadUrl("http://partner.example:3000");
    }

    /**
     * Creates the dialog through DialogHelper on the first page start and reuses it with show()
     * later; nothing is shown once the activity is finishing.
     */
    private void showProgressDialog() {
        if (ToozActivity.this.isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = DialogHelper.getInstance().showLoadingDialog(this);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Only hides a dialog that was already created; if the activity is finishing, onDestroy
     * dismisses it instead.
     */
    private void dismissProgressDialog() {
        if (ToozActivity.this.isFinishing()) return;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // The web view resumes only after the activity has resumed.
        mWebView.onResume();
        AppUtils.log("ToozActivity", "onResume");
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // The web view pauses before the activity's own onPause runs.
        mWebView.onPause();
        AppUtils.log("ToozActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        AppUtils.log("ToozActivity", "onDestroy");
        // dismissProgressDialog skips a finishing activity, but the dialog must go with the window.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println("onActivityResult is being called");
        AppUtils.log("ToozActivity", "onActivityResult. req: " + requestCode + ", res: " + resultCode);
        // The result is passed on so the web view can receive the outcome of intents it started,
        // such as file choosers for uploads.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The web view consumes the back press while it can still navigate back
        if (!mWebView.onBackPressed()) {
            return;
        }

        // Reached only when the web view has no back history left, so the activity closes
        // normally.
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        AppUtils.log("ToozActivity", "onPageStarted. URL: " + url);
        // Each page start shows the dialog, and a finish or error hides it again.
        showProgressDialog();
    }

    @Override
    public void onPageFinished(String url) {
        AppUtils.log("ToozActivity", "onPageFinished. URL: " + url);
        dismissProgressDialog();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        AppUtils.log("ToozActivity", "onPageError. errorCode: " + errorCode + ", desc: " + description + ", failingUrl: " + failingUrl);
        // An error also dismisses the dialog so it does not stay on screen after a failed load.
        dismissProgressDialog();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // Downloads are only logged; no file is fetched here.
        AppUtils.log("ToozActivity", "onDownloadRequested. url: " + url + ", suggestedFilename: " + suggestedFilename + ", mimeType: " + mimeType + ", contentLength: " + contentLength + ", contentDisposition: " + contentDisposition + ", userAgent: " + userAgent);
    }

    @Override
    public void onExternalPageRequest(String url) {
        // External links are only logged and are not opened here.
        AppUtils.log("ToozActivity", "onExternalPageRequest. URL: " + url);
    }
}
