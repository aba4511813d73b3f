/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: its helper for the
 * stored server setting, the remembered sign-in, the platform's dialogs and toasts, and the
 * requests to the school's web API. A request goes over HTTP to the stored host and port, off the
 * main thread, and its callback comes back on the main thread.
 */
package com.equalearning.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.equalearning.api.callback.CommCallBackWithOrigErrorCode;
import com.equalearning.core.EQLApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EQLHelper {
    /** Status given when the server can't be reached. */
    public static final int STATUS_UNREACHABLE = 1002;

    private static final ExecutorService requests = Executors.newCachedThreadPool();
    private static final Handler mainThread = new Handler(Looper.getMainLooper());
    private static ProgressDialog progress;
    private static boolean offline;

    private static SharedPreferences preferences() {
        return EQLApplication.getInstance().getSharedPreferences("eql_settings", Context.MODE_PRIVATE);
    }

    public static String getHostSharedPreference() {
        return preferences().getString("host", "");
    }

    public static String getPortSharedPreference() {
        return preferences().getString("port", "");
    }

    public static void setPathSharedPreference(Context context, String host, String port) {
        preferences().edit().putString("host", host).putString("port", port).apply();
    }

    /** A password is kept only when the sign-in is to be remembered. */
    public static void RememberUserLoginInfo(Context context, String userName, String password, String schoolId,
                                             String role, boolean remember) {
        preferences().edit().putString("userName", userName).putString("password", remember ? password : "")
                .putString("schoolId", schoolId).putString("role", role).putBoolean("remember", remember).apply();
    }

    public static String getRememberUserName() {
        return preferences().getString("userName", "");
    }

    public static String getRememberPassword() {
        return preferences().getString("password", "");
    }

    public static String getRememberSchool() {
        return preferences().getString("schoolId", "");
    }

    public static String getRememberRole() {
        return preferences().getString("role", "");
    }

    public static boolean IsRemember() {
        return preferences().getBoolean("remember", false);
    }

    /** The library keeps the screens it was started from; the stand-in keeps none. */
    public static void addStartActivity(Activity activity) {
    }

    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean CheckNetworkAvailable(Context context) {
        return IsNetworkAvailable(context);
    }

    public static void SetOfflineStatus(boolean isOffline) {
        offline = isOffline;
    }

    static boolean isOffline() {
        return offline;
    }

    public static void showProgress(Context context, String title, String message) {
        dismissProgress(context);
        progress = ProgressDialog.show(context, title, message);
    }

    public static void dismissProgress(Context context) {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /** The platform's dialog has no quieter way to close, so this closes it as dismissProgress does. */
    public static void dismissProgressWithNoUI(Context context) {
        dismissProgress(context);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The library knows what each status asks of the user; the stand-in only shows the status. */
    public static void checkResponseStatusCode(Context context, int status) {
        showAlertDialog(context, "", "Request failed (status " + status + ")");
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** The two flags are the library's request options; the stand-in sends every request alike. */
    public static void doGetData(Context context, String path, boolean withUser,
                                 CommCallBackWithOrigErrorCode<String> callBack, boolean showError) {
        send("GET", path, null, callBack);
    }

    public static void doPostData(Context context, String path, StringEntity entity, boolean withUser,
                                  CommCallBackWithOrigErrorCode<String> callBack, boolean showError) {
        String body;
        try {
            body = EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        send("POST", path, body, callBack);
    }

    /**
     * A 2xx answer gives onSuccess(httpStatus, body). Any other gives onFailure(httpStatus, code,
     * message, httpStatus) with code and message from the JSON error body; an unreachable server
     * gives onFailure(1002, 0, "", 0).
     */
    static void send(final String method, String path, final String body,
                     final CommCallBackWithOrigErrorCode<String> callBack) {
        final String address = "http://" + getHostSharedPreference() + ":" + getPortSharedPreference() + "/" + path;
        requests.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                String answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod(method);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    status = connection.getResponseCode();
                    answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                } catch (IOException e) {
                    deliver(callBack, STATUS_UNREACHABLE, 0, "", 0, null);
                    return;
                }
                if (status / 100 == 2) {
                    deliver(callBack, status, 0, null, status, answer);
                } else {
                    int code = 0;
                    String message = "";
                    try {
                        JsonObject error = JsonParser.parseString(answer).getAsJsonObject();
                        code = error.has("code") ? error.get("code").getAsInt() : 0;
                        message = error.has("message") ? error.get("message").getAsString() : "";
                    } catch (RuntimeException notJson) {
                        message = answer;
                    }
                    deliver(callBack, status, code, message, status, null);
                }
            }
        });
    }

    private static void deliver(final CommCallBackWithOrigErrorCode<String> callBack, final int status,
                                final int code, final String message, final int httpStatus, final String body) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callBack.onSuccess(status, body);
                } else {
                    callBack.onFailure(status, code, message, httpStatus);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
