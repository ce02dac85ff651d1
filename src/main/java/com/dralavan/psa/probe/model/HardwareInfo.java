/*
 * Holds device hardware and storage readings as a plain bean. Each field has a getter and setter
 * that store or return the value unchanged, with no parsing, units or validation. Sizes and CPU
 * values are strings, so their units and format come from whoever fills the object, and unset
 * strings read as null.
 */
package com.dralavan.psa.probe.model;

public class HardwareInfo {
	private String android_id;
	private String model;
	private String device_id;
	private String brand;
	private String build_date;
	private String display_info;
	private String chipset;
	private String cpu_info;
	private String cpu_freq;
	private String cpu_cores;
	/**
	 * RAM and storage sizes are text rather than numbers, so they cannot be compared or summed
	 * here without parsing.
	 */
	private String ram_total_size;
	private String ram_free_space;
	private String internal_available_size;
	private String internal_total_size;
	private String sdcard_total_size;
	private String sdcard_available_size;
	/**
	 * A primitive, so it reads false until setSdcard_available is called. It is set independently
	 * of the sdcard size fields.
	 */
	private boolean sdcard_available;
	private String json_object;
	
	public boolean isSdcard_available() {
		return sdcard_available;
	}
	public void setSdcard_available(boolean sdcard_available) {
		this.sdcard_available = sdcard_available;
	}
	public String getSdcard_total_size() {
		return sdcard_total_size;
	}
	public void setSdcard_total_size(String sdcard_total_size) {
		this.sdcard_total_size = sdcard_total_size;
	}
	public String getSdcard_available_size() {
		return sdcard_available_size;
	}
	public void setSdcard_available_size(String sdcard_available_size) {
		this.sdcard_available_size = sdcard_available_size;
	}
	public String getInternal_total_size() {
		return internal_total_size;
	}
	public void setInternal_total_size(String internal_total_size) {
		this.internal_total_size = internal_total_size;
	}
	public String getInternal_available_size() {
		return internal_available_size;
	}
	public void setInternal_available_size(String internal_available_size) {
		this.internal_available_size = internal_available_size;
	}
	public String getRam_total_size() {
		return ram_total_size;
	}
	public void setRam_total_size(String ram_total_size) {
		this.ram_total_size = ram_total_size;
	}
	public String getRam_free_space() {
		return ram_free_space;
	}
	public void setRam_free_space(String ram_free_space) {
		this.ram_free_space = ram_free_space;
	}
	public String getChipset() {
		return chipset;
	}
	/**
	 * The parameter name differs from the field; the value is stored in chipset and read back
	 * through getChipset.
	 */
	public void setChipset(String hardware_id) {
		this.chipset = hardware_id;
	}
	
	public String getCpu_cores() {
		return cpu_cores;
	}
	public void setCpu_cores(String cpu_cores) {
		this.cpu_cores = cpu_cores;
	}
	public String getCpu_freq() {
		return cpu_freq;
	}
	public void setCpu_freq(String cpu_freq) {
		this.cpu_freq = cpu_freq;
	}
	public String getDisplay_info() {
		return display_info;
	}
	public void setDisplay_info(String display_info) {
		this.display_info = display_info;
	}
	public String getBuild_date() {
		return build_date;
	}
	public void setBuild_date(String build_date) {
		this.build_date = build_date;
	}
	public String getCpu_info() {
		return cpu_info;
	}
	public void setCpu_info(String cpu_info) {
		this.cpu_info = cpu_info;
	}
	/**
	 * Returned exactly as last stored; the class keeps it separate from the typed fields and never
	 * derives one from the other.
	 */
	public String getJson_object() {
		return json_object;
	}
	public void setJson_object(String json_object) {
		this.json_object = json_object;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		// Stored as given; device_id and android_id are separate fields, and neither is checked
		// for null or empty.
		this.device_id = device_id;
	}
	public String getAndroid_id() {
		return android_id;
	}
	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}
}
