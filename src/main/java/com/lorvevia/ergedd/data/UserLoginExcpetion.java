/*
 * Builds a record whose toString() writes all public fields out as JSON through Gson, and the
 * constructor stamps c with the creation time.
 */
package com.lorvevia.ergedd.data;

import com.google.gson.Gson;
import com.lorvevia.ergedd.util.TimeUtils;

public class UserLoginExcpetion {
    // field names are the JSON keys written by Gson
    public String a;
    public String a0;
    public String b;
    public String y;
    public String z;
    public String c;
    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss, so c is set even when the other fields stay
     * null; Gson leaves null fields out of its output by default.
     */
    public UserLoginExcpetion(){
        c= TimeUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
