/*
 * Holds the current three-level source path and AV switch value for statistics reports, plus the
 * page they belong to. Setting a level clears every level below it, so a report never pairs a new
 * parent with old children.
 */
package com.lorvevia.ergedd.statistics;

public class AVSourceReport {
    // 多级别一级
    String l1;
    // 多级别二级
    String l2;
    // 多级别三级
    String l3;
    // 上报字段AV值
    StatisBusiness.AVSwitch a;

    /**
     * Stays BBK until setPage is called.
     */
    private PAGE page = PAGE.BBK;

    public StatisBusiness.AVSwitch getA() {
        return a;
    }

    public String getL1() {
        return l1;
    }

    public String getL2() {
        return l2;
    }

    public String getL3() {
        return l3;
    }

    public PAGE getPage() {
        return page;
    }

    public void setA(StatisBusiness.AVSwitch a) {
        this.a = a;
    }

    public void setL1(String l1){
        this.l1 =  l1;
        /**
         * 传递或者说变更之后再下面的要进行回滚
         */
        this.l2 = null;
        this.l3 = null;
        this.a = null;
    }
    /**
     * 只变更一级，不回滚下级
     */
    public void setL1Change(String l1){
        this.l1 =  l1;
    }
    public void setL2(String l2){
        this.l2 = l2;
        /**
         * 传递或者说变更之后再下面的要进行回滚
         */
        this.l3 = null;
        this.a = null;
    }

    /**
     * Unlike setL1 and setL2, this leaves a unchanged.
     */
    public void setL3(String l3){
        this.l3 = l3;
    }


    public void setPage(PAGE page){
        this.page = page;
    }

    public enum PAGE{
        BBK,
        BBT,
        BBX,
        /**
         * 动画
         */
        ANIMATED_STAR,
        MINE
    }
}
