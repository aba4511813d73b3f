/*
 * Holds a class's display name and id as Gson reads them, and can build a placeholder entry for a
 * selection list.
 */
package com.prirevan.standard.bean;

import android.content.Context;

import com.prirevan.standard.R;
import com.google.gson.annotations.Expose;

public class TeacherClassResponse {
    @Expose
    private String teacherClassName;
    @Expose
    private String id;

    /**
     * Builds the placeholder row, whose name is the localized please-select string and whose id is
     * the empty string rather than null.
     */
    public static TeacherClassResponse getSelectDefault(Context context) {
        TeacherClassResponse data = new TeacherClassResponse();
        data.teacherClassName = context.getString(R.string.please_select);
        data.id = "";
        return data;
    }

    public String getTeacherClassName() {
        return teacherClassName;
    }

    public void setTeacherClassName(String teacherClassName) {
        this.teacherClassName = teacherClassName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
