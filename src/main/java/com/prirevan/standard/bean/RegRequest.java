/*
 * Registration request body whose @Expose fields Gson can serialize. It covers account, contact,
 * school and team details, plus a list of class ids.
 */
package com.prirevan.standard.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RegRequest {
        @Expose
        public String userName;
        @Expose
        public String firstName;
        @Expose
        public String lastName;
        @Expose
        public String password;
        @Expose
        public String phoneNumber;
        @Expose
        public List<String> teacherClassIds;
        @Expose
        public String schoolId;
        @Expose
        public String email;
        @Expose
        public String teamName;
        @Expose
        public String sourceType;

        /**
         * The class id list starts empty rather than null, so callers can add ids directly.
         */
        public RegRequest() {
            this.teacherClassIds = new ArrayList<>();
        }
}
