package com.lorvevia.ergedd.statistics;

/**
 * Values every statistics record carries: device id (d), app version (v), channel (c), device
 * model (o), network type (n), package (pk), the run's random id (er) and the record's number
 * in this run (em).
 */
public class CommonInfo {
    private String d;
    private String v;
    private String c;
    private String o;
    private String n;
    private String pk;
    private String er;
    private Integer em;

    public void setD(String d) {
        this.d = d;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setO(String o) {
        this.o = o;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setEr(String er) {
        this.er = er;
    }

    public void setEm(int em) {
        this.em = em;
    }

    @Override
    public String toString() {
        return "CommonInfo{d=" + d + ", v=" + v + ", c=" + c + ", o=" + o + ", n=" + n + ", pk=" + pk
                + ", er=" + er + ", em=" + em + "}";
    }
}
