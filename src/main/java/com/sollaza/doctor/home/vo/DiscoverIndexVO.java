/*
 * Payload for the discover home page: three separately settable lists of DictionaryVO entries. The
 * lists are stored and returned as given, with no copying or null checks.
 */
package com.sollaza.doctor.home.vo;

import java.util.List;

/**
 * 发现首页数据
 */
public class DiscoverIndexVO extends BaseVO {

    private List<DictionaryVO> categorys;
    private List<DictionaryVO> depts;
    private List<DictionaryVO> sections;

    public List<DictionaryVO> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<DictionaryVO> categorys) {
        this.categorys = categorys;
    }

    public List<DictionaryVO> getDepts() {
        return depts;
    }

    public void setDepts(List<DictionaryVO> depts) {
        this.depts = depts;
    }

    public List<DictionaryVO> getSections() {
        return sections;
    }

    public void setSections(List<DictionaryVO> sections) {
        this.sections = sections;
    }
}
