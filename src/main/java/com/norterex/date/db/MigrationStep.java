/*
 * Pairs a database version with its upgrade SQL statements; the array is kept and returned as
 * given.
 */
package com.norterex.date.db;

public class MigrationStep {

	private int version;
	private String[] statements;

	public MigrationStep(int version, String[] statements) {
		this.version = version;
		this.statements = statements;
	}

	public int getVersion() {
		return version;
	}

	public String[] getStatements() {
		return statements;
	}
}
