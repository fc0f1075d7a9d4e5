/*
 * Tool search response; Gson maps the JSON key datalist onto the mToolsQueries list.
 */
package com.sollaza.doctor.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NetwrokToolsQuery extends NetworkBean{
    
    @SerializedName("datalist")
    public ArrayList<ToolsQuery> mToolsQueries;
}
