/*
 * Declares the remote operations a client can call: validating retailer, manager and promoter
 * logins, fetching terms and app details, listing managers and promoters by store code, paging app
 * lists, recommending apps and games for a device, and sending device, user, click and signup
 * data. RalnoliaServerFactory.getServer returns an implementation built from a base URL, key and
 * secret, so callers hold only this interface. Every method may throw IOException or WSError, and
 * those that also name JSONException may fail with it.
 */
package com.ralnolia.framework.api;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public interface RalnoliaServer {

	/**
	 * 
	 * Below method is used to validate retailer
	 * @param userName: Retailer User username
	 * @param password: Retailer User password
	 * 
	 * */
	Retailer[] ValidateRetailer(String userName, String password)
			throws IOException, WSError;

	/**
	 * Below method is used to validate manager
	 * 
	 * */
	StoreManager[] ValidateManager(String userName, String password, String rCode)
			throws IOException, WSError;

	/**
	 * Below method is used to validate promoter
	 * 
	 * */
	Promoter[] ValidatePromoter(String userName, String password)
			throws IOException, WSError;

	RetailerTerms getRetailerTerms() throws IOException, WSError;

	RetailerApp getRetailerAppDetails() throws IOException, WSError;

	CustomerApp getCustomerAppDetails() throws IOException, WSError;

	StoreManager[] getManagersList(String storecode) throws IOException, WSError;

	Promoter[] getPromoterList(String storecode, String managercode) throws IOException, WSError;

	/**
	 * Paging is passed as the strings pageNo and limit rather than as numbers, so the caller
	 * formats them; getAppsInIdset takes the same pair.
	 */
	AppStore[] getAppsInCategory(String category, String subCategory, String pageNo, String limit) throws IOException, WSError;

	AppStore[] getAppsInIdset(String idSet, String pageNo, String limit) throws IOException, WSError;

	/**
	 * The device is described by separate strings for imei, model, brand, OS and app version; only
	 * latitude is passed here, while getAppInfo and getGameInfo also take longitude and locale.
	 */
	AppStore[] getAppRecommendations(String appid, String imei, String model, String brand, String os_version, String app_version, String latitude) throws IOException, WSError, JSONException;

	AppStore[] getGameRecommendations(String appid, String imei, String model, String brand, String os_version, String app_version, String latitude) throws IOException, WSError, JSONException;

	/**
	 * Takes the same device fields as getAppRecommendations plus longitude and locale, and returns
	 * a single AppStore rather than an array.
	 */
	AppStore getAppInfo(String appid, String imei, String model, String brand, String os_version, String app_version, String latitude, String longitude, String locale) throws IOException, WSError, JSONException;

	AppStore getGameInfo(String appid, String imei, String model, String brand, String os_version, String app_version, String latitude, String longitude, String locale) throws IOException, WSError, JSONException;

	Boolean isMyDeviceGenerated(String fname, String lname) throws IOException, WSError;

	Device[] getExactMatchingDevice(String model, String brand) throws IOException, WSError;

	/**
	 * Unlike the other methods that take a map, sim is passed outside opts; the result comes back
	 * as a plain String.
	 */
	String addDeviceInfo(String sim, Map<String, Object> opts) throws IOException, WSError, JSONException;

	String getUserToken(Map<String, Object> opts) throws IOException, WSError, JSONException;

	String addUserAttributes(Map<String, Object> opts) throws IOException, WSError, JSONException;

	String addUser(Map<String, Object> opts) throws IOException, WSError, JSONException;

	String updateAppClickInfo(Map<String, Object> opts) throws IOException, WSError, JSONException;

	/**
	 * The isValidationReq flag is the only input, so the retailer whose license is returned is not
	 * chosen by a parameter.
	 */
	RetailerLicense getRetailerLicense(boolean isValidationReq) throws IOException, WSError, JSONException;

	String RetailerSignup(Map<String, Object> opts) throws IOException, WSError, JSONException;

	String addManager(Map<String, Object> opts) throws IOException, WSError, JSONException;

	String addPromoter(Map<String, Object> opts) throws IOException, WSError, JSONException;

	Retailer getRetailerRevenueInfo(String retailerCode) throws IOException, WSError, JSONException;

	StoreManager[] getManagerPerformanceList(String retailerCode, String storeCode) throws IOException, WSError, JSONException;

	Promoter[] getPromoterPerformanceList(String parent, String storeCode, String promoterCode) throws IOException, WSError, JSONException;
}
