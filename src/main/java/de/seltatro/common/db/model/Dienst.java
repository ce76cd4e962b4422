/*
 * Model class with no fields or methods, so instances carry no state.
 */
package de.seltatro.common.db.model;

public class Dienst {

}
