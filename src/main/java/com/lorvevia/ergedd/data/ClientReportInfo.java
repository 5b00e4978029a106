/*
 * Plain holder of six string fields describing a client report: config and data ids, remarks,
 * scheme, target type and trace tag. It has no logic, and each field stays null until its setter
 * is called.
 */
package com.lorvevia.ergedd.data;

public class ClientReportInfo {
    private String config_id;
    private String data_id;
    private String remarks;
    private String scheme;
    private String target_type;
    private String trace_tag;

    public String getConfig_id() {
        return config_id;
    }

    public String getData_id() {
        return data_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getTrace_tag() {
        return trace_tag;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public void setTrace_tag(String trace_tag) {
        this.trace_tag = trace_tag;
    }
}
