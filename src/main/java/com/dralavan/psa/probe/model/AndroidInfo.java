/*
 * Holds a flat snapshot of phone, SIM, network and build values as a plain bean. Each field has
 * one getter and one setter that store or return it unchanged, with no checks, conversion or
 * defaults. Whatever fills the object decides the format of each string. Fields read back as null
 * until set, and sdk reads 0.
 */
package com.dralavan.psa.probe.model;

public class AndroidInfo {

	private String imei;
	private String software_version;
	private String Line1_number;
	private String Network_county_iso;
	private String Network_operator;
	private String Network_operator_name;
	private String Network_type;
	private String Phone_type;
	private String Sim_operator;
	private String Sim_operator_name;
	private String Sim_state;
	private String roaming;
	private String firmware_version;
	/**
	 * Kept as one more string beside the typed fields; the class neither builds nor parses it, so
	 * it stays whatever the caller last stored, or null.
	 */
	private String json_object;
	private String Subscriber_id;
	/**
	 * The only numeric field: as an int it cannot be null, and it reads 0 until setSdk runs.
	 */
	private int sdk;
	private String build_number;
	
	public String getRoaming() {
		return roaming;
	}
	public void setRoaming(String roaming) {
		this.roaming = roaming;
	}
	public String getSim_state() {
		return Sim_state;
	}
	/**
	 * Field and parameter differ only in case, and Java treats Sim_state and sim_state as two
	 * names; this. makes the target explicit.
	 */
	public void setSim_state(String sim_state) {
		this.Sim_state = sim_state;
	}
	public String getSim_operator() {
		return Sim_operator;
	}
	public void setSim_operator(String sim_operator) {
		this.Sim_operator = sim_operator;
	}
	public String getSim_operator_name() {
		return Sim_operator_name;
	}
	public void setSim_operator_name(String sim_operator_name) {
		this.Sim_operator_name = sim_operator_name;
	}
	public String getSubscriber_id() {
		return Subscriber_id;
	}
	public void setSubscriber_id(String subscriber_id) {
		this.Subscriber_id = subscriber_id;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getSoftware_version() {
		return software_version;
	}
	public void setSoftware_version(String software_version) {
		this.software_version = software_version;
	}
	public String getLine1_number() {
		return Line1_number;
	}
	public void setLine1_number(String line1_number) {
		this.Line1_number = line1_number;
	}
	public String getNetwork_county_iso() {
		return Network_county_iso;
	}
	public void setNetwork_county_iso(String network_county_iso) {
		this.Network_county_iso = network_county_iso;
	}
	public String getNetwork_operator() {
		return Network_operator;
	}
	public void setNetwork_operator(String network_operator) {
		this.Network_operator = network_operator;
	}
	public String getNetwork_operator_name() {
		return Network_operator_name;
	}
	public void setNetwork_operator_name(String network_operator_name) {
		this.Network_operator_name = network_operator_name;
	}
	public String getNetwork_type() {
		return Network_type;
	}
	public void setNetwork_type(String network_type) {
		this.Network_type = network_type;
	}
	public String getPhone_type() {
		return Phone_type;
	}
	public void setPhone_type(String phone_type) {
		this.Phone_type = phone_type;
	}
	public String getFirmware_version() {
		return firmware_version;
	}
	public void setFirmware_version(String firmware_version) {
		this.firmware_version = firmware_version;
	}
	public String getJson_object() {
		return json_object;
	}
	public void setJson_object(String json_object) {
		this.json_object = json_object;
	}
	public int getSdk() {
		return sdk;
	}
	/**
	 * Any int is stored as given, zero or negative included.
	 */
	public void setSdk(int sdk) {
		this.sdk = sdk;
	}
	public String getBuild_number() {
		return build_number;
	}
	/**
	 * Stored as a string, so any format the caller produces is kept unchanged.
	 */
	public void setBuild_number(String build_number) {
		this.build_number = build_number;
	}


}
