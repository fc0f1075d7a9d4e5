/*
 * Tool search result row: handbook and tool content ids, a creation time, URL, type name and
 * title.
 */
package com.sollaza.doctor.home.bean;

public class ToolsQuery {
    public int handbookcontent_id;
    public int toolcontent_id;
    public String create_time;
    public String data_url;
    public String type_name;
    public String title;
}
