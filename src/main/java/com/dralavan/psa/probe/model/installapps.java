package com.dralavan.psa.probe.model;

/**
 * One row of the InstalledApplications table: a tracked app and its operation status.
 */
public class installapps {
	private int id;
	private String app_name;
	private String package_name;
	private String install_date;
	private int operation_status;

	public installapps(int id) {
		this.id = id;
	}

	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getInstall_date() {
		return install_date;
	}
	public void setInstall_date(String install_date) {
		this.install_date = install_date;
	}
	public int getOperation_status() {
		return operation_status;
	}
	public void setOperation_status(int operation_status) {
		this.operation_status = operation_status;
	}
}
