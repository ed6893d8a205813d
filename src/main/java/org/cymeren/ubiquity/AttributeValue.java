/*
 * Holds one attribute of one character. Primary attributes return the points set on them. Derived
 * attributes ignore their points and compute their value on each call from the owning character's
 * other values, so they follow changes without being stored.
 */
package org.cymeren.ubiquity;

/**
 * A character's value of one attribute. Primary attributes hold the points bought; derived ones
 * are computed from the primary values of the same character.
 */
public class AttributeValue {

	private Attribute attribute;
	private UbiquityCharacter model;
	private int points;

	//-------------------------------------------------------------------
	public AttributeValue(Attribute attribute, UbiquityCharacter model) {
		this.attribute = attribute;
		this.model     = model;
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
	private int get(Attribute attr) {
		return model.getAttribute(attr).getValue();
	}

	//-------------------------------------------------------------------
	public int getValue() {
		// SIZE is fixed at 0, so DEFENSE reduces to BODY+DEXTERITY and HEALTH to BODY+WILLPOWER.
		// With BODY 3, DEXTERITY 2 and WILLPOWER 4, that gives DEFENSE 5 and HEALTH 7.
		switch (attribute) {
		case SIZE      : return 0;
		case MOVE      : return get(Attribute.STRENGTH)+get(Attribute.DEXTERITY);
		case PERCEPTION: return get(Attribute.INTELLIGENCE)+get(Attribute.WILLPOWER);
		case INITIATIVE: return get(Attribute.DEXTERITY)+get(Attribute.INTELLIGENCE);
		case DEFENSE   : return get(Attribute.BODY)+get(Attribute.DEXTERITY)-get(Attribute.SIZE);
		case STUN      : return get(Attribute.BODY);
		case HEALTH    : return get(Attribute.BODY)+get(Attribute.WILLPOWER)+get(Attribute.SIZE);
		// Primary attributes fall through to here and return the stored points.
		default        : return points;
		}
	}

	//-------------------------------------------------------------------
	@Override
	public String toString() {
		return attribute+"="+getValue();
	}

}
