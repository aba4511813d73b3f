/*
 * Student registration screen. On start it logs in anonymously, fetches the teacher classes of the
 * configured school, drops the ids in ExcludeClass and fills regionSpinner with the remaining
 * class names. On submit it checks the form fields in a fixed order, serializes a RegRequest to
 * JSON, checks the email with a GET and only then posts the registration. Each network callback
 * lands in a @UiThread method that dismisses the progress dialog and shows the outcome.
 * teacherClassList and the spinner entries share one order, so a spinner index picks a class
 * directly.
 */
package com.prirevan.standard.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.equalearning.activity.view.spinner.NiceSpinner;
import com.equalearning.api.EQLHelper;
import com.equalearning.api.LoginHelper;
import com.equalearning.api.callback.CommCallBackWithOrigErrorCode;
import com.equalearning.api.domain.LoginUser;
import com.equalearning.core.BaseActivity;
import com.prirevan.standard.R;
import com.prirevan.standard.bean.RegRequest;
import com.prirevan.standard.bean.TeacherClassResponse;
import com.prirevan.standard.core.SettingHelper;
import com.prirevan.standard.core.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_prirevan_reg)
public class PRIREVANRegActivity extends BaseActivity {
    /**
     * Ids here are compared with each class id lowercased (see getDataFinish), so an entry only
     * matches if it is written in lowercase.
     */
    public static final List<String> ExcludeClass = new ArrayList<String>() {
        {
            add("7fc840b5-ab63-456e-82e4-733f3b7f8c8a");
            add("58fa17f9-7a73-4489-84a1-3450eb3bc3df");
        }
    };
    @ViewById(resName = "usernameEdit")
    EditText usernameEdit;
    @ViewById(resName = "passEdit")
    EditText passEdit;
    @ViewById(resName = "lastNameEdit")
    EditText lastNameEdit;
    @ViewById(resName = "firstNameEdit")
    EditText firstNameEdit;
    @ViewById(resName = "emailEdit")
    EditText emailEdit;
    @ViewById(resName = "phoneEdit")
    EditText phoneEdit;
    @ViewById(resName = "regionSpinner")
    NiceSpinner regionSpinner;
    @ViewById(resName = "body")
    View body;

    /**
     * %1$s takes the registration school id; the $filter query limits the classes to that
     * SchoolId.
     */
    public String teacherClassUrl = "api/teacherclass?$filter=SchoolId+eq+guid'%1$s'";
    public String Api_Session_RegisterStudent = "api/student/registerStudent";
    /**
     * The email arrives already passed through Utils.EncodeStr, and the school id is the same one
     * sent in the registration body.
     */
    public String Api_Session_CheckEmail = "api/account/checkemail?email=%1$s&schoolId=%2$s";

    /**
     * Entry i is the class shown at spinner position i; updateSpinner builds the spinner from this
     * list in order, and submitReg indexes it with the spinner's selected index.
     */
    public List<TeacherClassResponse> teacherClassList;

    /**
     * initSpinner runs first so the spinner already shows its prompt with an empty list while the
     * network work runs. Both the login failure and the class-fetch failure go to
     * getDataFinish(false), which dismisses the progress shown here. initVersion does not wait for
     * any of this.
     */
    @Override
    public void InitImpl() {
        initSpinner();

        EQLHelper.showProgress(this, "", "");
        LoginHelper.LoginAnonymous(new LoginHelper.LoginCallBack() {
            @Override
            public void onSuccess(int status, LoginUser user, int userRights) {
                String url = String.format(teacherClassUrl, SettingHelper.getCustomAppData().getRegSchoolId());
                EQLHelper.doGetData(PRIREVANRegActivity.this, url, true, new CommCallBackWithOrigErrorCode<String>() {

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        getDataFinish(true, response);
                    }

                    @Override
                    public void onFailure(int statusCode, int itemErrorCode, String responseString, int errorCodeNum) {
                        getDataFinish(false, responseString);
                    }
                }, true);
            }

            @Override
            public void onFailure(int status, String msg) {
                getDataFinish(false, msg);
            }
        }, this, false, true);

        initVersion();
    }

    /**
     * A failure only dismisses the progress dialog and leaves the spinner as it was. A success
     * replaces the whole class list from the JSON array in response.
     */
    @UiThread
    void getDataFinish(boolean isSuccess, String response) {
        EQLHelper.dismissProgress(PRIREVANRegActivity.this);

        if (isSuccess) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Only TeacherClassResponse fields marked @Expose are read from the JSON.
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonBuilder.create();
            List<TeacherClassResponse> responseList = gson.fromJson(response, new TypeToken<List<TeacherClassResponse>>(){}.getType());
            if(teacherClassList == null) {
                teacherClassList = new ArrayList<>();
            }

            // Clearing before refilling keeps a repeated load from duplicating entries. A null or
            // empty parse result leaves the spinner with no choices, so submit will reject any
            // selection.
            teacherClassList.clear();
            if (responseList != null && responseList.size() > 0) {
                for (TeacherClassResponse model : responseList) {
                    if(!ExcludeClass.contains(model.getId().toLowerCase())) {
                        teacherClassList.add(model);
                    }
                }
            }
            updateSpinner();
        }
    }

    /**
     * Starts from a fresh empty list, so the spinner is usable before getDataFinish fills it.
     */
    void initSpinner() {
        teacherClassList = new ArrayList<>();

        regionSpinner.setTypeface(null);
        regionSpinner.setTextColor(getResources().getColor(R.color.fbgmfi_color_black_000000));

        regionSpinner.setTileText(getString(R.string.please_select_title));
        regionSpinner.setPopupWindowParent(body);


        // The selection is not tracked here; submitReg reads it through getSelectedIndex.
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        updateSpinner();
    }

    /**
     * Rebuilds the spinner's name list in the same order as teacherClassList and reapplies the
     * default prompt after each attach.
     */
    void updateSpinner(){
        List<String> classList = new ArrayList<>();
        for (TeacherClassResponse model : teacherClassList) {
            classList.add(model.getTeacherClassName());
        }

        regionSpinner.attachDataSource(classList);
        regionSpinner.setDefaultText(getString(R.string.please_select));
    }

    @Click(resName = "mBtnBack")
    void back(){
        finish();
    }

    /**
     * Fields are checked in order: username, password, password length, last name, first name,
     * email, phone, class. The first failure shows a toast, focuses that field and stops. Values
     * are trimmed first, so text of only spaces counts as empty.
     */
    @Click(resName = "submitBtn")
    void submitReg(){
        String username = usernameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(username)){
            EQLHelper.showToast(this, getString(R.string.reg_empty_username), Toast.LENGTH_LONG);
            usernameEdit.requestFocus();
            return;
        }

        String password = passEdit.getText().toString().trim();
        if(TextUtils.isEmpty(password)){
            EQLHelper.showToast(this, getString(R.string.reg_empty_pass), Toast.LENGTH_LONG);
            passEdit.requestFocus();
            return;
        }

        // The length is counted after trimming: "abcd" is rejected and "abcde" passes.
        if(password.length() < 5){
            EQLHelper.showToast(this, getString(R.string.reg_easy_pass), Toast.LENGTH_LONG);
            passEdit.requestFocus();
            return;
        }

        String lastName = lastNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(lastName)){
            EQLHelper.showToast(this, getString(R.string.reg_empty_last_name), Toast.LENGTH_LONG);
            lastNameEdit.requestFocus();
            return;
        }

        String firstName = firstNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(firstName)){
            EQLHelper.showToast(this, getString(R.string.reg_empty_firt_name), Toast.LENGTH_LONG);
            firstNameEdit.requestFocus();
            return;
        }

        String email = emailEdit.getText().toString().trim();
        if(TextUtils.isEmpty(email)){
            EQLHelper.showToast(this, getString(R.string.reg_empty_email), Toast.LENGTH_LONG);
            emailEdit.requestFocus();
            return;
        }

        String phone = phoneEdit.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            EQLHelper.showToast(this, getString(R.string.reg_empty_phone), Toast.LENGTH_LONG);
            phoneEdit.requestFocus();
            return;
        }

        int region = regionSpinner.getSelectedIndex();
        // Only 0 to size-1 is accepted. With 3 classes, indexes -1 and 3 are rejected, and with an
        // empty list every index fails.
        if(region > teacherClassList.size()-1 || region< 0){
            EQLHelper.showToast(this, getString(R.string.reg_empty_region), Toast.LENGTH_LONG);
            regionSpinner.requestFocus();
            return;
        }

        RegRequest regRequest = new RegRequest();
        regRequest.userName = username;
        regRequest.firstName = firstName;
        regRequest.lastName = lastName;
        regRequest.password = password;
        regRequest.schoolId = SettingHelper.getCustomAppData().getRegSchoolId();
        regRequest.email = email;
        regRequest.phoneNumber = phone;
        // A fixed label the server receives with every registration from this screen.
        regRequest.sourceType = "RegStuFromAppLoginPage";

        // The chosen class's name goes into teamName, and its id is wrapped in a one-element list.
        TeacherClassResponse team = teacherClassList.get(region);
        regRequest.teamName = team.getTeacherClassName();
        List<String> teamIds = new ArrayList<>();
        teamIds.add(team.getId());
        regRequest.teacherClassIds = teamIds;

        StringEntity postStr = null;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // As with parsing, only @Expose fields of RegRequest are written to the JSON body.
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonBuilder.create();
            postStr = new StringEntity(gson.toJson(regRequest), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization threw, nothing is sent and no message is shown. No progress dialog is
        // up yet, so nothing is left open.
        if (postStr == null) {
            return;
        }

        // The email check must pass before the registration is posted; checkEmailFinish makes that
        // call.
        checkEmail(postStr, email);
    }

    /**
     * The progress dialog shown here stays open until checkEmailFinish reports a failure or
     * regFinish runs.
     */
    void checkEmail(final  StringEntity postStr, String email) {
        EQLHelper.showProgress(this, "", "");
        String url = String.format(Api_Session_CheckEmail, Utils.EncodeStr(email), SettingHelper.getCustomAppData().getRegSchoolId());
        EQLHelper.doGetData(this, url, true, new CommCallBackWithOrigErrorCode<String>() {

            @Override
            public void onSuccess(int statusCode, String response) {
                checkEmailFinish(true, response, postStr);
            }

            @Override
            public void onFailure(int statusCode, int itemErrorCode, String responseString, int errorCodeNum) {
                // A failure with item error code 10021 is handled as a pass with an empty message.
                // Any other failure stops the registration.
                if(itemErrorCode == 10021){
                    checkEmailFinish(true, "", postStr);//success
                }else {
                    checkEmailFinish(false, responseString, postStr);//fail
                }
            }
        }, false);
    }

    /**
     * On a pass the progress dialog stays up and doReg continues with the same request body. On a
     * failure an empty server message is replaced by the email_check_falied string.
     */
    @UiThread
    void checkEmailFinish(boolean isSuccess, String message, StringEntity postStr) {
        if(!isSuccess){
            EQLHelper.dismissProgress(PRIREVANRegActivity.this);
            EQLHelper.showToast(this, TextUtils.isEmpty(message) ? getString(R.string.email_check_falied) : message, Toast.LENGTH_LONG);
            return;
        }

        doReg(postStr);
    }

    /**
     * Posts the JSON body built in submitReg; both outcomes are reported through regFinish.
     */
    void doReg(StringEntity postStr) {
        EQLHelper.doPostData(this, Api_Session_RegisterStudent, postStr, true, new CommCallBackWithOrigErrorCode<String>() {

            @Override
            public void onSuccess(int statusCode, String response) {
                regFinish(true, response);
            }

            @Override
            public void onFailure(int statusCode, int itemErrorCode, String responseString, int errorCodeNum) {
                regFinish(false, responseString);
            }
        }, true);
    }

    /**
     * On success the credentials are read again from the edit fields, trimmed as before, and
     * returned to the caller as "regName" and "regPass" with RESULT_OK before the screen closes.
     * On failure a dialog shows the server message or reg_failed, and the screen stays open so the
     * user can resubmit.
     */
    @UiThread
    void regFinish(boolean isSuccess, String msg){
        EQLHelper.dismissProgress(this);

        if(isSuccess){
            EQLHelper.showToast(this, getString(R.string.reg_success), Toast.LENGTH_LONG);

            Intent intent = new Intent();
            intent.putExtra("regName", usernameEdit.getText().toString().trim());
            intent.putExtra("regPass", passEdit.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }else {
            EQLHelper.showAlertDialog(this, getString(R.string.dialog_sorry), TextUtils.isEmpty(msg) ? getString(R.string.reg_failed) : msg);
        }
    }

    /**
     * Builds the version label in code and pins it to the bottom-right corner of the view with id
     * rootLayout, which must exist in the layout.
     */
    void initVersion() {
        TextView tvVersionInfo = new TextView(this);
        tvVersionInfo.setTextColor(Color.BLACK);
        tvVersionInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.login_by_user_v3_back_text_size));
        int padding = getResources().getDimensionPixelSize(
                R.dimen.login_by_user_v3_back_padding);

        tvVersionInfo.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvVersionInfo.setLayoutParams(params);
        tvVersionInfo.setText(getVersionInfo());
        ViewGroup rootLayout = findViewById(R.id.rootLayout);
        rootLayout.addView(tvVersionInfo);
    }

    /**
     * Returns "V " plus the package version name, for example "1.2.3" gives "V 1.2.3". If the
     * lookup throws, the string stays empty and no prefix is added.
     */
    String getVersionInfo(){
        String versionName = "";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }

        if(!"".equals(versionName)) {
            versionName = "V " + versionName;
        }

        return versionName;
    }

    /**
     * Returns false, so this screen declares it needs no cookie check; its requests rely on the
     * anonymous login from InitImpl.
     */
    @Override
    public boolean NeedCheckCookie() {
        return false;
    }
}
