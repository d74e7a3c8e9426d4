/*
 * Mutable pair that links a material id to a data string, with plain getters and setters.
 */
package com.torridor.utility;

public class Pending_Response_Utility {

	String meterial_id;

	String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMeterial_id() {
		return meterial_id;
	}

	public void setMeterial_id(String meterial_id) {
		this.meterial_id = meterial_id;
	}

}
