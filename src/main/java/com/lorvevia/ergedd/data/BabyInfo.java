/*
 * The baby of a user as the server sends it: the ids of the baby and its user, nickname, gender,
 * birthday and age. All are kept as strings and are read-only here.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * The baby of a user.
 */
public class BabyInfo implements Serializable {
    private String babyid;
    private String uid;
    private String nickname;
    private String gender;
    private String birthday;
    private String age;

    public String getBabyid() {
        return babyid;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAge() {
        return age;
    }
}
