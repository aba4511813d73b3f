/*
 * Runs the username/password login screen. A login resolves a school and role, either from
 * remembered values on auto-login or by a SchoolRoleHelper lookup, then passes them to
 * LoginHelper.Login. On success the account's school is checked against the app's registration
 * school before the credentials are remembered and the session list opens. Failures are mapped by
 * status code to alert dialogs. The remember-me state lives only as a Boolean tag on
 * rememberMeBoxLayout, and every read and write goes through getRememberMeChecked and
 * setRememberMeChecked.
 */
package com.prirevan.standard.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.equalearning.activity.view.spinner.NiceSpinner;
import com.equalearning.api.ActivityStart;
import com.equalearning.api.EQLHelper;
import com.equalearning.api.LoginHelper;
import com.equalearning.api.SchoolRoleHelper;
import com.equalearning.api.StartBaseActivity;
import com.equalearning.api.domain.LoginUser;
import com.equalearning.domain.LoginWithSchoolRoleRequest;
import com.prirevan.standard.R;
import com.prirevan.standard.application.BaseApplication;
import com.prirevan.standard.core.SettingHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_prirevan_login_by_user_v3)
public class PRIREVANLoginActivity extends StartBaseActivity {
    Typeface latoLight;

    /**
     * Request code for the registration screen; onActivityResult matches it to prefill the
     * returned credentials and log in at once.
     */
    protected static final int RegResult = 101;

    @ViewById(resName = "usernameText")
    EditText usernameText;
    @ViewById(resName = "passwordText")
    EditText passwordText;
    @ViewById(resName = "mBtnGo")
    Button mBtnGo;
    @ViewById(resName = "rememberMeLayout")
    View rememberMeLayout;
    @ViewById(resName = "rememberMeBoxLayout")
    RelativeLayout rememberMeBoxLayout;
    @ViewById(resName = "rememberMeBoxText")
    TextView rememberMeBoxText;
    @ViewById(resName = "rememberMeText")
    TextView rememberMeText;
    @ViewById(resName = "forgetPassText")
    TextView forgetPassText;

    @ViewById(resName = "bodyLayout")
    ViewGroup bodyLayout;
    @ViewById(resName = "serviceLayout")
    ViewGroup serviceLayout;
    @ViewById(resName = "serviceSpinner")
    NiceSpinner serviceSpinner;

    @Override
    protected boolean NeedOpenLive() {
        return false;
    }

    @Override
    protected boolean canCheckVersion() {
        return true;
    }

    @Override
    protected boolean canResume() {
        return true;
    }

    @Override
    protected void onCreateImpl() {
        // The service spinner is set up before the fields are filled. Only the remembered username
        // is prefilled; the password is filled only on the auto-login path in goImpl.
        SettingHelper.initServiceSpinner(serviceLayout, serviceSpinner, bodyLayout, this);
        EQLHelper.addStartActivity(this);

        forgetPassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        usernameText.requestFocus();
        setUserName();
        setRememberMe();
        initVersion();
    }

    /**
     * If autoLogin is true and both a remembered school and role exist, the lookup is skipped. For
     * example, a stored school "s" and role "r" go straight to doLogin. If either value is empty,
     * or this is a manual login, a progress dialog is shown and SchoolRoleHelper picks the school
     * and role instead.
     */
    void LoginByUserInfo(final String name, final String password, boolean autoLogin) {
        EQLHelper.SetOfflineStatus(!EQLHelper.IsNetworkAvailable(this));

        final String schoolId = EQLHelper.getRememberSchool();
        final String role = EQLHelper.getRememberRole();
        if (!autoLogin || TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(role)) {
            EQLHelper.showProgress(this, "", getString(R.string.action_waiting));
            EQLHelper.SetOfflineStatus(!EQLHelper.CheckNetworkAvailable(this));

            SchoolRoleHelper helper = new SchoolRoleHelper(this);
            // The lookup is limited to the app's registration school id. Only onSelect continues
            // the login, so onSuccess ends the flow with nothing more than the progress dialog
            // closed.
            helper.getData(false, name, password, SettingHelper.getCustomAppData().getRegSchoolId(), new SchoolRoleHelper.ResultCallBackWithErrorCode<String>() {

                public void onSelect(String schoolId, String role) {
                    // The lookup's progress is closed with the NoUI variant because doLogin opens
                    // its own progress dialog straight after.
                    EQLHelper.dismissProgressWithNoUI(PRIREVANLoginActivity.this);
                    doLogin(name, password, schoolId, role);
                }

                public void onSuccess(int status, String data) {
                    EQLHelper.dismissProgress(PRIREVANLoginActivity.this);
                }

                public void onFailure(int status, int networkStatus, String msg) {
                    EQLHelper.dismissProgress(PRIREVANLoginActivity.this);
                    loginFailed(status, msg);
                }
            });
        } else {
            doLogin(name, password, schoolId, role);
        }
    }

    /**
     * The remember-me flag is read at call time and passed to LoginHelper.Login. The request
     * carries an empty string in its third field.
     */
    void doLogin(final String name, final String password, final String schoolId, final String role) {
        EQLHelper.showProgress(this, "", getString(R.string.action_waiting));
        LoginHelper.Login(getRememberMeChecked(), new LoginWithSchoolRoleRequest(name, password, "", schoolId, role), new LoginHelper.LoginCallBack() {
            public void onSuccess(int status, LoginUser user, int userRights) {
                EQLHelper.dismissProgress(PRIREVANLoginActivity.this);

                // Only users of the app's registration school may log in here
                if (SettingHelper.getCustomAppData().getRegSchoolId().equalsIgnoreCase(user.getSchoolId())) {
                    // Credentials are stored only after the school check passes, so an account
                    // from another school is never remembered.
                    EQLHelper.RememberUserLoginInfo(PRIREVANLoginActivity.this, name, password, schoolId, role, getRememberMeChecked());
                    loginSuccess(user, userRights);
                } else {
                    // A school mismatch reuses status 1009, which loginFailed shows with msg as
                    // the dialog body, so msg carries the reason.
                    loginFailed(1009, getString(R.string.login_failed_error_school));
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                EQLHelper.dismissProgress(PRIREVANLoginActivity.this);
                loginFailed(status, msg);
            }
        }, this);
    }

    @Click(resName = "regBtn")
    void reg() {
        PRIREVANRegActivity_.intent(this).startForResult(RegResult);
    }

    @Click(resName = "forgetPassText")
    void forgetPass() {
        PRIREVANForgetActivity_.intent(this).start();
    }

    @Click(resName = "mBtnGo")
    void loginByUsername() {
        doLoginByUsername(false);
    }

    /**
     * The field text is passed on untrimmed; empty strings still go to the lookup or login.
     */
    void doLoginByUsername(boolean autoLogin) {
        String name = usernameText.getText().toString();
        String password = passwordText.getText().toString();
        LoginByUserInfo(name, password, autoLogin);
    }

    private void setUserName() {
        usernameText.setText(EQLHelper.getRememberUserName());
    }

    /**
     * If a username is remembered, the stored remember flag is restored. If no username is
     * remembered, the box defaults to checked.
     */
    private void setRememberMe() {
        String name = EQLHelper.getRememberUserName();
        if (!TextUtils.isEmpty(name)) {
            setRememberMeChecked(EQLHelper.IsRemember());
        } else {
            setRememberMeChecked(true);
        }
    }

    private void setPassword() {
        passwordText.setText(EQLHelper.getRememberPassword());
    }

    /**
     * Called from network callbacks; the subclass override queues it onto the main thread. Status
     * 1009 is the only case that shows msg; 1006 is handed to checkResponseStatusCode, and any
     * unlisted status gets the generic login_failed text.
     */
    @UiThread
    void loginFailed(int status, String msg) {
        if (status == 1001) {
            EQLHelper.showAlertDialog(this, getString(R.string.error_dialog),
                    getString(R.string.login_error_username_msg));
        } else if (status == 1002) {
            EQLHelper.showAlertDialog(this, getString(R.string.dialog_sorry),
                    getString(R.string.setting_hs_cannot_access_internet));
        } else if (status == 1006) {
            EQLHelper.checkResponseStatusCode(this, status);
        } else if (status == 1003) {
            EQLHelper.showAlertDialog(this, getString(R.string.dialog_sorry),
                    EQLHelper.getString(this, R.string.login_student_role_error));
        } else if (status == 1012) {
            EQLHelper.showAlertDialog(this, getString(R.string.dialog_sorry),
                    getString(R.string.login_failed_error_school));
        } else if (status == 1009) {
            EQLHelper.showAlertDialog(this, getString(R.string.dialog_sorry), msg);
        } else {
            EQLHelper.showAlertDialog(this, getString(R.string.error_dialog),
                    getString(R.string.login_failed));
        }
    }

    /**
     * The image cache is cleared before the session list starts with the logged-in user's id,
     * rights, name, password, school and first role.
     */
    @UiThread
    void loginSuccess(LoginUser user, int userRights) {
        BaseApplication.ClearImageCache();
        ActivityStart.StartSessionListActivityForResult(this, user.getId(), userRights, user.getUserName(),
                user.getPassword(), user.getSchoolId(), user.getFirstRole());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Adds a version label to the bottom-right corner of rootLayout at runtime. getDimension
     * already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid scaling it a second
     * time.
     */
    void initVersion() {
        TextView versionTV = new TextView(this);
        versionTV.setTextColor(Color.BLACK);
        versionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_by_user_v3_back_text_size));
        int padding = getResources().getDimensionPixelSize(R.dimen.login_by_user_v3_back_padding);
        versionTV.setPadding(padding, 0, padding, 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        versionTV.setLayoutParams(params);
        versionTV.setText(getVersionInfo());

        ViewGroup layout = findViewById(R.id.rootLayout);
        layout.addView(versionTV);
    }

    /**
     * Returns "V " plus the package's version name, so version name "1.2" gives "V 1.2". If the
     * package lookup throws, the exception is swallowed and an empty label is returned.
     */
    String getVersionInfo() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        if (!"".equals(versionName))
            return "V " + versionName;
        return versionName;
    }

    /**
     * Auto-login path: fills in the remembered password, then logs in with autoLogin true so that
     * stored school and role values can skip the lookup.
     */
    @Override
    protected void goImpl() {
        setPassword();

        doLoginByUsername(true);
    }

    /**
     * The check text is made INVISIBLE rather than GONE, so the box keeps its size when unchecked.
     */
    void setRememberMeChecked(boolean value) {
        rememberMeBoxLayout.setTag(value);
        rememberMeBoxText.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Before any tag has been set, this reports unchecked.
     */
    boolean getRememberMeChecked() {
        Object obj = rememberMeBoxLayout.getTag();
        if (obj != null) {
            return (boolean) obj;
        }
        return false;
    }

    /**
     * This and rememberMeBoxLayout() both toggle the same tag, so a tap on either the row or the
     * box flips the state once.
     */
    @Click(resName = "rememberMeLayout")
    void changeRememberMe() {
        setRememberMeChecked(!getRememberMeChecked());
    }

    @Click(resName = "rememberMeBoxLayout")
    void rememberMeBoxLayout() {
        setRememberMeChecked(!getRememberMeChecked());
    }

    /**
     * For request 1001 the remembered name, password and remember flag are reloaded. For
     * RegResult, the returned name and password fill the fields, remember-me is forced on, and the
     * button's login path runs with autoLogin false, so the school lookup runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                setUserName();
                setPassword();
                setRememberMe();
            } else if (requestCode == RegResult) {
                if (data.hasExtra("regName")) {
                    usernameText.setText(data.getStringExtra("regName"));
                    passwordText.setText(data.getStringExtra("regPass"));

                    setRememberMeChecked(true);
                    loginByUsername();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
