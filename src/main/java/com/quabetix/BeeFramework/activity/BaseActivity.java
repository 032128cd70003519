package com.quabetix.BeeFramework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mykar.framework.core.model.BaseModel;
import com.mykar.framework.core.model.ModelDelegate;

/**
 * Base of every screen: toasts, the progress dialog (closed by the next model answer), the soft
 * keyboard, and the default handling of failed model requests.
 */
public class BaseActivity extends Activity implements Handler.Callback, ModelDelegate {

    /** Messages sent to it reach handleMessage. */
    protected Handler handler = new Handler(this);

    private ProgressDialog progressDialog;

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false so every message stays unhandled; subclasses override this to act on
        // messages.
        return false;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the progress dialog with msg, or with a default text when msg is null. */
    public void showProgressDialog(String msg) {
        // Nothing is shown on a finishing activity, because its window is about to go.
        if (isFinishing()) {
            return;
        }
        // One dialog is made on first use and reused after that. Tapping outside it does not close
        // it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg == null ? "请稍候..." : msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view, the decor view's token still names this window, so the keyboard is
        // hidden anyway.
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Closing work while the activity is still live: the dialog and the keyboard. */
    public void beforeFinish() {
        // Run before finish, while the window still has the token that hiding the keyboard needs.
        dismissProgressDialog();
        hideKeyboard();
    }

    /** Tells the user what a failed request's code means. */
    public void handleErrorCode(int code) {
        if (code == BaseModel.NETWORK_ERROR) {
            showToast("网络连接失败，请检查网络");
        } else {
            showToast("请求失败（" + code + "）");
        }
    }

    @Override
    public void onResponse(String url) {
        // Any model answer closes the dialog, whichever request opened it.
        dismissProgressDialog();
    }

    @Override
    public void onRequestError(String url, String msg, int code) {
        // A server message wins. Only a null or empty one falls back to the text for the code.
        if (TextUtils.isEmpty(msg)) {
            handleErrorCode(code);
        } else {
            showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Closed here so the dialog does not outlive the activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
