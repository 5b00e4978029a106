/*
 * Pairs two domain strings, normal_domain and testing_domain, with getters, setters and a
 * toString. Nothing here chooses between them, and both stay null until set.
 */
package com.lorvevia.ergedd.data.abtest;

public class ABTestDomin {

    private String normal_domain;
    private String testing_domain;

    public String getNormal_domain() {
        return normal_domain;
    }

    public String getTesting_domain() {
        return testing_domain;
    }

    public void setNormal_domain(String normal_domain) {
        this.normal_domain = normal_domain;
    }

    public void setTesting_domain(String testing_domain) {
        this.testing_domain = testing_domain;
    }

    @Override
    public String toString() {
        return "ABTestDomin{" +
                "normal_domain='" + normal_domain + '\'' +
                ", testing_domain='" + testing_domain + '\'' +
                '}';
    }
}
