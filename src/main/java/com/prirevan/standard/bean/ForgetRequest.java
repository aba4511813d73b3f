/*
 * Request body that holds only a user name, which Gson serializes through @Expose.
 */
package com.prirevan.standard.bean;

import com.google.gson.annotations.Expose;

public class ForgetRequest {
        @Expose
        public String userName;
}
