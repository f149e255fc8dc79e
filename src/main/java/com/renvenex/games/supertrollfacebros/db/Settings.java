package com.renvenex.games.supertrollfacebros.db;

/**
 * Plain name and value pair matching one settings row. Both fields stay null until set.
 */
public class Settings {
	// private variables
	private String _propertyName;
	private String _propertyValue;

	// Empty constructor
	public Settings() {

	}

	// constructor
	public Settings(String propName, String propValue) {
		this._propertyName = propName;
		this._propertyValue = propValue;
	}

	// getting Property Name
	public String get_propertyName() {
		return this._propertyName;
	}

	// setting Property Name
	public void set_propertyName(String propertyName) {
		this._propertyName = propertyName;
	}

	// getting Property Value
	public String get_propertyValue() {
		return this._propertyValue;
	}

	// setting Property Value
	public void set_propertyValue(String propertyValue) {
		this._propertyValue = propertyValue;
	}
}
