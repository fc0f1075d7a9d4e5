/*
 * Holds three text fields per entry, each with a plain getter and setter. The class itself does no
 * grouping by name.
 */
package com.sollaza.doctor.home.vo;

/**
 * 药物相互作用：相互作用的药物名、作用机制和不良反应；列表按药物名分组显示
 */
public class DrugInterrectVO extends BaseVO {

	private String name;
	private String mechanism;
	private String reaction;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMechanism() {
		return mechanism;
	}

	public void setMechanism(String mechanism) {
		this.mechanism = mechanism;
	}

	public String getReaction() {
		return reaction;
	}

	public void setReaction(String reaction) {
		this.reaction = reaction;
	}
}
