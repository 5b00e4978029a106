/*
 * Holds one A/B test record: the strings iden, stage and simple plus an ABTestDomin, with plain
 * getters, setters and a toString that prints all four. Only isB reads meaning into a value.
 */
package com.lorvevia.ergedd.data.abtest;

import android.text.TextUtils;

public class ABHostTest {
    private String iden;
    private String stage;
    private ABTestDomin domain;
    private String simple;

    public ABTestDomin getDomain() {
        return domain;
    }

    public String getIden() {
        return iden;
    }

    public String getSimple() {
        return simple;
    }

    public String getStage() {
        return stage;
    }

    /**
     * Returns true only when simple is exactly "b", compared case-sensitively; null, empty, "B" or
     * any other value gives false. The empty check runs first, so a null simple never reaches
     * equals.
     */
    public boolean isB() {
        try{
            if(!TextUtils.isEmpty(simple)){
                return simple.equals("b");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void setDomain(ABTestDomin domain) {
        this.domain = domain;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    @Override
    public String toString() {
        return "ABHostTest{" +
                "iden='" + iden + '\'' +
                ", stage='" + stage + '\'' +
                ", domain=" + domain +
                ", simple='" + simple + '\'' +
                '}';
    }
}
