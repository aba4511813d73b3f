/*
 * Lets a user ask for a password-reset e-mail. The typed name or address is trimmed, passed
 * through Utils.EncodeStr and sent with the registration school id in a GET request, and the
 * outcome is shown in infoText. submitForget starts the request, and its callback passes the
 * result to submitFinish, which closes the progress dialog and hands off to updateSubmitInfo.
 * updateSubmitInfo is also called once at start to set the idle state.
 */
package com.prirevan.standard.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.equalearning.api.EQLHelper;
import com.equalearning.api.callback.CommCallBackWithOrigErrorCode;
import com.equalearning.core.BaseActivity;
import com.prirevan.standard.R;
import com.prirevan.standard.core.SettingHelper;
import com.prirevan.standard.core.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_prirevan_forget)
public class PRIREVANForgetActivity extends BaseActivity {

    @ViewById(resName = "usernameEdit")
    EditText usernameEdit;
    @ViewById(resName = "infoText")
    TextView infoText;
    @ViewById(resName = "submitLayout")
    View submitLayout;

    /**
     * Format pattern where %1$s takes the encoded user name or e-mail and %2$s the school id, so
     * "bob" with school 7 gives ...userNameOrEmail=bob&schoolId=7.
     */
    public String ResetPasswordApi = "api/account/ResetPasswordByEmail/v2?userNameOrEmail=%1$s&schoolId=%2$s";

    @Override
    public void InitImpl() {
        // Idle state: the form is visible, the info text is cleared, and no dialog opens because
        // fromUser is false.
        updateSubmitInfo(false, 0, "", false);
    }

    @Override
    public boolean NeedCheckCookie() {
        return false;
    }

    @Click(resName = "mBtnBack")
    void back(){
        finish();
    }

    @Click(resName = "submitBtn")
    void submitForget(){
        String username = usernameEdit.getText().toString().trim();

        // Blank or all-space input stops here with a toast, before any progress dialog or request
        // is started.
        if (TextUtils.isEmpty(username)) {
            EQLHelper.showToast(this, getString(R.string.reg_empty_email), Toast.LENGTH_LONG);
            usernameEdit.requestFocus();
            return;
        }

        EQLHelper.showProgress(this, "", "");
        EQLHelper.doGetData(this, String.format(ResetPasswordApi,
                Utils.EncodeStr(username), SettingHelper.getCustomAppData().getRegSchoolId()), true, new CommCallBackWithOrigErrorCode<String>() {
            @Override
            public void onSuccess(int httpCode, String msg) {
                submitFinish(true, 0, msg);
            }

            @Override
            public void onFailure(int httpCode, int error, String msg, int origError) {
                // origError, not the error argument, is what updateSubmitInfo compares against
                // 400.
                submitFinish(false, origError, msg);
            }
        }, false);
    }

    @UiThread
    void submitFinish(boolean isSuccess, int errorCode, String msg){
        EQLHelper.dismissProgress(this);
        updateSubmitInfo(isSuccess, errorCode, msg, true);
    }

    /**
     * fromUser separates a real submit result from the start-up reset, so only a real result can
     * open an alert.
     */
    void updateSubmitInfo(boolean isSuccess, int errorCode, String msg, boolean fromUser){
        if(isSuccess){
            submitLayout.setVisibility(View.GONE);
            infoText.setText(getString(R.string.forget_info_email_sended));
        }
        else{
            submitLayout.setVisibility(View.VISIBLE);

            // The server answers 400 when no account matches the given name or e-mail
            if(errorCode == 400){
                infoText.setText(getString(R.string.forget_info_username_not_found));
            }
            else{
                infoText.setText("");
                if(fromUser){
                    // Falls back to the generic submit-failed text when the server gave no
                    // message.
                    EQLHelper.showAlertDialog(this, getString(R.string.dialog_sorry), TextUtils.isEmpty(msg)?getString(R.string.submit_failed):msg);
                }
            }
        }
    }
}
