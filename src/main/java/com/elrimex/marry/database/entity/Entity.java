package com.elrimex.marry.database.entity;

/**
 * A row of a table for DatabaseHelper. A subclass is named after its table (underscores dropped,
 * lower case, then "Entity"), has a public no-argument constructor and declares only fields named
 * like the table's columns: DatabaseHelper reads and writes every declared field as a column.
 */
public abstract class Entity {

	public abstract String getTableName();

	/**
	 * Fields whose values pick the row for update(Entity) and delete(Entity); null picks every
	 * row.
	 */
	public String[] getKeys() {
		return null;
	}
}
