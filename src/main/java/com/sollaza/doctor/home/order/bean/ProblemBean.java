/*
 * Serializable questionnaire problem with public fields for its type, title, id and option list,
 * plus a map of options keyed by int.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ProblemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public HashMap<Integer, OptionBean> optionIds;
    public String type;
    public String title;
    public int problem_id;
    public List<OptionBean> option;

    public ProblemBean(){
        // A LinkedHashMap keeps entries in insertion order, and the map is non-null from
        // construction, though later code can reassign it.
        optionIds = new LinkedHashMap<Integer,OptionBean>();
    }
}
