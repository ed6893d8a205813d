/*
 * Weapon statistics of an item: damage, speed and a list of requirements. The list starts empty
 * and is filled by callers through the returned list. RangeWeapon extends this class.
 */
package org.cymeren.ubiquity.items;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.requirements.Requirement;

/**
 * An item used as a weapon: its damage, its speed and what the wielder needs.
 */
public class Weapon extends ItemTypeData {

	public enum Speed {
		SLOW,
		AVERAGE,
		FAST,
		;
		//-------------------------------------------------------------------
		public String getShortName() {
			// Example: FAST reads the key speed.fast.short.
			return UbiquityCore.getI18nResources().getString("speed."+name().toLowerCase()+".short");
		}
	}

	private Damage damage;
	private Speed speed;
	private List<Requirement> requirements = new ArrayList<>();

	//-------------------------------------------------------------------
	public Weapon(Damage damage, Speed speed) {
		this.damage = damage;
		this.speed  = speed;
	}

	//-------------------------------------------------------------------
	public Damage getDamage() {
		return damage;
	}

	//-------------------------------------------------------------------
	public Speed getSpeed() {
		return speed;
	}

	//-------------------------------------------------------------------
	public List<Requirement> getRequirements() {
		// Returns the field itself, with no check applied here.
		return requirements;
	}

}
