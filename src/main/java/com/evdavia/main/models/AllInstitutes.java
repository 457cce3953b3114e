/*
 * Plain data holder filled by Gson by field name, so the fields must keep the JSON keys' spelling;
 * nothing sets them after parsing.
 */
package com.evdavia.main.models;

/**
 * One institute of the server's list, as Gson maps it.
 */
public class AllInstitutes {
    private String fk_domainid;
    private String domainname;

    public String getFk_domainid() {
        return fk_domainid;
    }

    public String getDomainname() {
        return domainname;
    }

    /**
     * The name is what the suggestion list shows and filters by.
     */
    @Override
    public String toString() {
        return domainname;
    }
}
