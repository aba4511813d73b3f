/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the callback of a
 * request to the school's web API.
 */
package com.equalearning.api.callback;

public interface CommCallBackWithOrigErrorCode<T> {
    void onSuccess(int httpStatus, T response);

    /** itemErrorCode and message come from the server's error body; httpStatus is 0 when none came. */
    void onFailure(int status, int itemErrorCode, String message, int httpStatus);
}
