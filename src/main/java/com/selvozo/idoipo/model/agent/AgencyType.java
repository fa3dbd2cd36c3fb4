/*
 * Holds one id and display name pair through plain getters and setters; the id is boxed and may be
 * null.
 */
package com.selvozo.idoipo.model.agent;

/**
 * A consultant type offered as a list filter.
 */
public class AgencyType {
	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
