/*
 * Information list response; Gson fills mInformations from the JSON key information, and
 * serialVersionUID is pinned for Java serialization.
 */
package com.sollaza.doctor.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetworkInformation extends NetworkBean{

    private static final long serialVersionUID = -1895874075584867811L;

    @SerializedName("information")
    public List<Information> mInformations;
}
