/*
 * Adds a rate of fire to the damage and speed kept by Weapon.
 */
package org.cymeren.ubiquity.items;

import org.cymeren.ubiquity.UbiquityCore;

/**
 * A weapon that shoots, with its rate of fire.
 */
public class RangeWeapon extends Weapon {

	public enum Rate {
		SINGLE,
		MULTIPLE,
		;
		//-------------------------------------------------------------------
		public String getShortName() {
			// Short label from the key rate.<lower-case name>.short, for example
			// rate.single.short.
			return UbiquityCore.getI18nResources().getString("rate."+name().toLowerCase()+".short");
		}
	}

	private Rate rate;

	//-------------------------------------------------------------------
	public RangeWeapon(Damage damage, Speed speed, Rate rate) {
		super(damage, speed);
		this.rate = rate;
	}

	//-------------------------------------------------------------------
	public Rate getRate() {
		return rate;
	}

}
