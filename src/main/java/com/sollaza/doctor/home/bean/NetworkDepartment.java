/*
 * Department list response; Gson and Jackson both read the JSON key department into mDepartments,
 * so either parser can deserialize it, and the list is null when the key is missing.
 */
package com.sollaza.doctor.home.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NetworkDepartment extends NetworkBean{

    private static final long serialVersionUID = 578308685252287441L;

    @SerializedName("department")
    @JsonProperty("department")
    public ArrayList<Department> mDepartments;
}
