package org.cymeren.ubiquity.requirements;

/**
 * Something a character must have before it may take a talent or wield a weapon well.
 */
public interface Requirement {

}
