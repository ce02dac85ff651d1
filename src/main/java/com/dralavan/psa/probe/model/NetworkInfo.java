/*
 * Holds phone, SIM and network identifiers plus IP and MAC strings as a plain bean. Each field has
 * one getter and setter that store or return the value unchanged, with no checks or formatting.
 * Unset fields read as null.
 */
package com.dralavan.psa.probe.model;

public class NetworkInfo {
	private String imei;
	private String Network_county_iso;
	private String Network_operator;
	private String Network_operator_name;
	private String Network_type;
	private String Phone_type;
	private String Subscriber_id;
	private String Sim_operator;
	private String Sim_operator_name;
	private String Sim_state;
	private String roaming;
	/**
	 * Kept as a raw string beside the typed fields; nothing here builds it from them or keeps the
	 * two in step.
	 */
	private String json_object;
	private String ip_info;
	private String wifi_mac;
	private String bluetooth_mac;
	
	public String getJson_object() {
		return json_object;
	}
	public void setJson_object(String json_object) {
		this.json_object = json_object;
	}
	
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getNetwork_county_iso() {
		return Network_county_iso;
	}
	public void setNetwork_county_iso(String network_county_iso) {
		// No this. is needed because the parameter name starts lowercase and the field uppercase,
		// and Java treats them as distinct names. Renaming the parameter to match the field would
		// turn this into a self-assignment.
		Network_county_iso = network_county_iso;
	}
	public String getNetwork_operator() {
		return Network_operator;
	}
	public void setNetwork_operator(String network_operator) {
		Network_operator = network_operator;
	}
	public String getNetwork_operator_name() {
		return Network_operator_name;
	}
	public void setNetwork_operator_name(String network_operator_name) {
		Network_operator_name = network_operator_name;
	}
	public String getNetwork_type() {
		return Network_type;
	}
	public void setNetwork_type(String network_type) {
		Network_type = network_type;
	}
	public String getPhone_type() {
		return Phone_type;
	}
	public void setPhone_type(String phone_type) {
		Phone_type = phone_type;
	}
	public String getSubscriber_id() {
		return Subscriber_id;
	}
	public void setSubscriber_id(String subscriber_id) {
		Subscriber_id = subscriber_id;
	}
	public String getSim_operator() {
		return Sim_operator;
	}
	public void setSim_operator(String sim_operator) {
		Sim_operator = sim_operator;
	}
	public String getSim_operator_name() {
		return Sim_operator_name;
	}
	public void setSim_operator_name(String sim_operator_name) {
		Sim_operator_name = sim_operator_name;
	}
	public String getSim_state() {
		return Sim_state;
	}
	public void setSim_state(String sim_state) {
		Sim_state = sim_state;
	}
	public String getRoaming() {
		return roaming;
	}
	public void setRoaming(String roaming) {
		this.roaming = roaming;
	}
	public String getIp_info() {
		return ip_info;
	}
	/**
	 * Stored as a single string, in whatever format the caller built.
	 */
	public void setIp_info(String ip_info) {
		this.ip_info = ip_info;
	}
	public String getWifi_mac() {
		return wifi_mac;
	}
	public void setWifi_mac(String wifi_mac) {
		this.wifi_mac = wifi_mac;
	}
	public String getBluetooth_mac() {
		return bluetooth_mac;
	}
	/**
	 * Like wifi_mac, kept as text with no format check, so any string, empty or null, is accepted.
	 */
	public void setBluetooth_mac(String bluetooth_mac) {
		this.bluetooth_mac = bluetooth_mac;
	}
}
