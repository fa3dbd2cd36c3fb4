/*
 * Pairs an id with a name; the no-argument constructor leaves both null, and the int constructor
 * boxes the id.
 */
package com.selvozo.idoipo.model.agent;

/**
 * An area of expertise: id and name as the server sends them. toString gives the name, which is
 * the row text in list dialogs.
 */
public class AreaType {
	private Integer id;
	private String name;

	public AreaType() {
	}

	public AreaType(int id, String name) {
		this.id = id;
		this.name = name;
	}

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

	/**
	 * Returns name unchanged, so an unnamed AreaType renders as null.
	 */
	@Override
	public String toString() {
		return name;
	}
}
