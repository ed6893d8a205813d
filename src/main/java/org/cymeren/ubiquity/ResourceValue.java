/*
 * Holds one resource at a level for a character. Points can be set freely. The random id reference
 * and the optional comment let several values of the same resource be told apart, since equals is
 * not overridden.
 */
package org.cymeren.ubiquity;

import java.util.UUID;

/**
 * A resource a character holds at a level. The same resource may be held twice; comment and id
 * reference tell the values apart.
 */
public class ResourceValue {

	private Resource resource;
	private int points;
	private String comment;
	/**
	 * A random UUID string is made per instance and is not derived from the resource, so two
	 * values of one resource with equal points still differ.
	 */
	private String idReference = UUID.randomUUID().toString();

	//-------------------------------------------------------------------
	public ResourceValue(Resource resource, int points) {
		this.resource = resource;
		this.points   = points;
	}

	//-------------------------------------------------------------------
	public Resource getModifyable() {
		return resource;
	}

	//-------------------------------------------------------------------
	public int getPoints() {
		return points;
	}

	//-------------------------------------------------------------------
	public void setPoints(int points) {
		this.points = points;
	}

	//-------------------------------------------------------------------
	public String getComment() {
		return comment;
	}

	//-------------------------------------------------------------------
	public void setComment(String comment) {
		this.comment = comment;
	}

	//-------------------------------------------------------------------
	public String getIdReference() {
		return idReference;
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		// The resource prints as its id, so a resource with id x at 2 points gives x=2.
		return resource+"="+points;
	}

}
