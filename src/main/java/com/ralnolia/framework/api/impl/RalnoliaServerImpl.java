/*
 * Implements the server client by turning each call into a REST path from a static table plus a
 * map of query or body values, sent through UrlUtil. Reads go through the inner Parser, which does
 * a GET, parses the text as JSON, rejects bodies whose "status" is "error", and builds typed
 * objects with a JSONBuilder, following next-page links for lists. Writes go through post, put and
 * delete, which return the response JSON re-serialised as a string. Every URL is the instance's
 * baseUrl followed by a table path, and JSON parse failures surface as IOException.
 */
package com.ralnolia.framework.api.impl;

import android.text.TextUtils;
import android.util.Log;

import com.ralnolia.framework.api.AppStore;
import com.ralnolia.framework.api.CustomerApp;
import com.ralnolia.framework.api.Device;
import com.ralnolia.framework.api.MD5;
import com.ralnolia.framework.api.Promoter;
import com.ralnolia.framework.api.Retailer;
import com.ralnolia.framework.api.RetailerApp;
import com.ralnolia.framework.api.RetailerLicense;
import com.ralnolia.framework.api.RetailerTerms;
import com.ralnolia.framework.api.RalnoliaServer;
import com.ralnolia.framework.api.StoreManager;
import com.ralnolia.framework.api.WSError;
import com.ralnolia.framework.api.my_Device;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.data.util.UrlUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * RalnoliaServer implementation.
 */
final class RalnoliaServerImpl implements RalnoliaServer 
{
	//RESTful Api's map
	public final static Map<String,String> Urltable=new HashMap<String,String>();
	/**
	 * Fills the path table once, when the class loads. Each path begins and ends with a slash and
	 * is appended straight to baseUrl, so a baseUrl ending in a slash would give a double slash in
	 * every request.
	 */
	static
	{
		Urltable.put("customer", "/ralnolia/api/v1/customers/");
		Urltable.put("promoter", "/ralnolia/api/v1/promoters/");
		Urltable.put("storagemanager", "/ralnolia/api/v1/managers/");
		Urltable.put("retailer", "/ralnolia/api/v1/retailers/");
		Urltable.put("token", "/ralnolia/api/v1/api-token-auth/");
		// The "me" path serves both posting device info (addDeviceInfo) and checking sync state
		// (isMyDeviceGenerated); the "type" query value selects which.
		Urltable.put("me", "/ralnolia/api/v1/cdev/");				
		// "apps" backs the recommendation and single-item lookups, while "appgames" below backs
		// the id-set and category listings.
		Urltable.put("apps", "/ralnolia/api/v1/appstores/");
		Urltable.put("appgames", "/ralnolia/api/v1/appgames/");
		Urltable.put("custapp", "/ralnolia/api/v1/customerapp/");
		Urltable.put("retapp", "/ralnolia/api/v1/retailerapp/");
		Urltable.put("retperformance", "/ralnolia/api/v1/retailerperformance/");
		Urltable.put("retrevenue", "/ralnolia/api/v1/retailerrevenue/");
		Urltable.put("retlicense", "/ralnolia/api/v1/retailerlicense/");
		Urltable.put("appsclick", "/ralnolia/api/v1/appsclick/");
		Urltable.put("signup", "/ralnolia/api/v1/retailsignup/");
		Urltable.put("terms", "/ralnolia/api/v1/retailterms/");
		Urltable.put("attribute", "/ralnolia/api/v1/attribute/");
		Urltable.put("devices", "/ralnolia/api/v1/devices/");
	}

	/**
	 * Set once by the constructor and prefixed to every endpoint path.
	 */
	private String baseUrl;
	private String api_key;
	/**
	 * Only signParams reads this; it becomes the last part of the string that is hashed.
	 */
	private String shared_secret;
	// http get method
	public JSONObject getResponse(String baseUrl, Map<String,String> params, String nodeName) throws IOException,WSError 
	{
				
		// nodeName plays no part here; the whole response body is parsed and returned without the
		// status check the other readers apply.
		String response=UrlUtil.doGet(baseUrl,params);
	
		try {
				return JsonUtil.stringToObject(response);
			} 
		catch (JSONException e) 
		{ 
				// JSON errors are rethrown as IOException with the same message, so callers only
				// need to handle IOException and WSError.
				throw new IOException(e.getMessage()); 
		}
	}

	//http post method
	public String post (String baseUrl,Map<String,Object> params) throws IOException, JSONException, WSError
	{
		// The body map goes to UrlUtil.doPost as is; the reply is expected to be a JSON object,
		// even for errors.
		String response=UrlUtil.doPost(baseUrl ,params);
		Log.d(RalnoliaServer.class.getSimpleName(), "Post response received");
		JSONObject responseJSON;
		
			try {	responseJSON=JsonUtil.stringToObject(response);
			}
			catch (JSONException e) 
			{ 	
				throw new IOException(e.getMessage()); 
			}
			
			{
				try
				{
					Map<String, Object> mapper = null;			
					// An empty JSON object yields no map and skips the error check, so "{}" is
					// returned as a normal result.
					if (!JsonUtil.isEmptyObject(responseJSON))
					{ 
						mapper = JsonUtil.toMap(responseJSON);
					}
					
					if (mapper != null 
							&& mapper.containsKey("status") 
							&& mapper.get("status") != null 
							&& mapper.get("status").equals("error")) 
					{
						//error handling.
						WSErrorBuilder eb = new WSErrorBuilder();
						// Starts as one space so that trim() below can tell whether any entry was
						// appended.
						String error=" ";
						String display=null;
						String default_error="Unknown server error";
						int i=0;
						// Builds a numbered list from every key except "status" and "status_code".
						// For {"status":"error","email":"taken","name":"missing"} the message is "
						// 1.email:taken\n2.name:missing\n", with the numbering following the map's
						// iteration order.
						for (Map.Entry<String, Object> entry : mapper.entrySet()) 
						{
							if (entry.getKey().equals("status")||entry.getKey().equals("status_code"))
								continue;
							
							display = entry.getKey().toString() +":"+entry.getValue().toString();
							if(!TextUtils.isEmpty(display))
							{
								i++;
								error=error.concat(i+"."+display+System.getProperty("line.separator"));
							}	
						}
						// If only status keys were present, the trimmed message is empty and the
						// generic default text is used instead.
						if(!TextUtils.isEmpty(error.trim()))
							throw eb.build(baseUrl, error);
						else
							throw eb.build(baseUrl, default_error);
					
					}
				}
				catch (Exception e) { throw new IOException(e.getMessage()); }
			}
				
			// The parsed object is serialised again, so the caller gets normalised JSON text
			// rather than the raw response.
			return responseJSON.toString();
	}
	// Http put method
	public String put (String baseUrl,Map<String,Object> params) throws IOException, JSONException, WSError
	{
		// Same flow as post, except an error reply is passed whole to the error builder instead of
		// being flattened into a numbered message.
		String response=UrlUtil.doPut(baseUrl ,params);
		
		JSONObject responseJSON;
			try {	responseJSON=JsonUtil.stringToObject(response);}
			catch (JSONException e) 
			{ 	
				throw new IOException(e.getMessage()); 
			}
			
			
			{
				try
				{
					Map<String, Object> mapper = null;			
					if (!JsonUtil.isEmptyObject(responseJSON))
					{ 
						mapper = JsonUtil.toMap(responseJSON);
					}
					
					// The enclosing catch turns any exception raised in this block, the built
					// error included, into an IOException with that exception's message.
					if (mapper != null 
							&& mapper.containsKey("status") 
							&& mapper.get("status") != null 
							&& mapper.get("status").equals("error")) 
					{
						//error handling.
						WSErrorBuilder eb = new WSErrorBuilder();
						
						// parse the errors
						throw eb.build(baseUrl, responseJSON);
					
					}
				}
				catch (Exception e) { throw new IOException(e.getMessage()); }
			}
		return responseJSON.toString();
	}
	// http delete method
	public String delete(String baseUrl) throws IOException, JSONException, WSError
	{
		JSONObject object;
		// No status check is done here; any reply that parses as a JSON object is returned as
		// text.
		String response=UrlUtil.doDelete(baseUrl);		
		try {	object=JsonUtil.stringToObject(response);	}
		catch (JSONException e) { throw new IOException(e.getMessage()); }

		return object.toString();
	}
	
	/**
	 * Package-private, so instances are created only from code in this package.
	 */
	RalnoliaServerImpl(String baseUrl, String api_key, String shared_secret) 
	{
		this.baseUrl = baseUrl;
		this.api_key = api_key;
		this.shared_secret = shared_secret;
	}
	
	//helper method to create parameter map.
	private Map<String,String> createParams(String method) {
		// Returns a fresh, empty, mutable map on each call; the method argument does not change
		// the result, so callers add every query key themselves.
		Map<String,String> params = new HashMap<String, String>();
		return params;
	}

	/**
	 * Builds a signature from the map's keys in sorted order. For {b=2, a=1} the string hashed is
	 * "a1b2" followed by shared_secret, and the digest is stored under "api_sig" in the same map.
	 */
	private void signParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Sorting the keys makes the signature independent of HashMap iteration order, so
		// identical maps always give the same value.
		SortedSet<String> keys = new TreeSet<String>(params.keySet());
		for (String key : keys) {
			sb.append(key).append(params.get(key));
		}
		sb.append(this.shared_secret);
		String signature = sb.toString();
		String api_sig = MD5.getInstance().hash(signature);
		// left-pad the hash with zeros to 32 characters
		while(32-api_sig.length()>0)
			api_sig="0"+api_sig;
		params.put("api_sig", api_sig);
		
	}
	
	//Get devices exactly matching brand and device name.
	@Override
	public Device[] getExactMatchingDevice(String brand,String device_name)
			throws IOException, WSError {
		// Null brand or device name leaves that key out rather than sending an empty value;
		// "exact_match" is always sent.
		String getDevicesUrl = baseUrl+Urltable.get("devices");
		Map<String,String> params = createParams("devices");
		
		if(brand!=null)
			params.put("brand", brand);
		if(device_name!=null)
			params.put("mydevice_id", device_name);
		params.put("exact_match", "True");
	   
		 List<Device> devices=new Parser<Device>().
				 	getList(getDevicesUrl,params,"devices",
				 			new DeviceBuilder());
		 
		 // The result is an array of the same size as the list, so it is empty, not null, when
		 // nothing matches.
		 return devices.toArray(new Device[devices.size()]);	
	}
	
	  public Device[] getAnnouncementDevices(String device_list,String []categories,String order_by,String summary) throws IOException,WSError
	  {
		  	String getDevicesRecUrl = baseUrl+Urltable.get("devices");
		  	Map<String,String> params = createParams("devices");
			// Joins the categories with "+" behind a "categories=" prefix and sends the whole
			// string as the "recommendations" value. For {"phones","tablets"} the value is
			// "categories=phones+tablets", and an empty array gives just "categories=".
			if(categories!=null)
			{
				String cat_params="categories=";
				
				for(int i=0;i<categories.length;i++)
				{
					cat_params=cat_params+categories[i];
					if(i<categories.length-1)
						cat_params=cat_params+"+";
				}
				params.put("recommendations", cat_params);
			}
	 		if(order_by!=null)
	 			params.put("ordering", order_by);
	 		if(summary!=null)
	 			params.put("summary", summary);
	 		if(device_list!=null)
	 			params.put("device_compare_list", device_list);
	 		// The "announcement" flag is always sent, whichever optional filters are null.
	 		params.put("announcement", "True");
	 		List<Device> devices=new Parser<Device>().
			 		getList(getDevicesRecUrl,	params,	"devices",
			 				new DeviceBuilder());
	 		return devices.toArray(new Device[devices.size()]);	
	  
	  }
	@Override
	public AppStore[] getAppRecommendations(String rid, String smid,String ccid,String uid,String cdevid,String limit,String order_by)throws JSONException, IOException, WSError {
		String getAppsRecUrl = baseUrl+Urltable.get("apps");
		Map<String,String> params = createParams("apps");
		// A non-empty limit makes Parser.getList read only the first page; without one, every
		// linked page is gathered.
		if(limit!=null)
			params.put("limit",limit);
		 	if(order_by!=null)
	 			params.put("ordering", order_by);
		if(rid!=null)
			params.put("rid",rid);
		if(smid!=null)
			params.put("smid", smid);
		if(ccid!=null)
			params.put("ccid", ccid);
		if(uid!=null)
			params.put("uid", uid);
		if(cdevid!=null)
			params.put("cdevid", cdevid);
		// Differs from getGameRecommendations only in this flag; both hit the same "apps" path and
		// read the "results" arrays the same way.
		params.put("apps_only", "True");
		List<AppStore> apps=new Parser<AppStore>().
		getList(getAppsRecUrl,params,"apps",new AppStoreBuilder());
		return apps.toArray(new AppStore[apps.size()]);	
	}
	
	@Override
	public AppStore[] getGameRecommendations(String rid, String smid,String ccid,String uid,String cdevid,String limit,String order_by)throws JSONException, IOException, WSError {
		String getAppsRecUrl = baseUrl+Urltable.get("apps");
		Map<String,String> params = createParams("apps");
		if(limit!=null)
			params.put("limit",limit);
		 	if(order_by!=null)
	 			params.put("ordering", order_by);
		if(rid!=null)
			params.put("rid",rid);
		if(smid!=null)
			params.put("smid", smid);
		if(ccid!=null)
			params.put("ccid", ccid);
		if(uid!=null)
			params.put("uid", uid);
		if(cdevid!=null)
			params.put("cdevid", cdevid);
		// Same query as getAppRecommendations, but "games_only" asks for games instead of apps.
		params.put("games_only", "True");
		List<AppStore> games=new Parser<AppStore>().
		getList(getAppsRecUrl,params,"apps",new AppStoreBuilder());
		return games.toArray(new AppStore[games.size()]);	
	}
	
	@Override
	public AppStore getAppInfo(String mid,String rid, String smid,String ccid,String uid,String android_id,String device_id,String ga_id,String cdev_id)throws JSONException, IOException, WSError {
		String getAppInfoUrl = baseUrl+Urltable.get("apps");
		// The lookup key is passed as "id"; every other identifier is optional and sent only when
		// it is not null.
		Map<String,String> params = createParams("apps.appInfo");
		if(mid!=null)
			params.put("id", mid);
		if(rid!=null)
			params.put("rid", rid);
		if(smid!=null)
			params.put("smid", smid);
		if(ccid!=null)
			params.put("ccid", ccid);
		if(uid!=null)
			params.put("uid", uid);
		if(android_id!=null)
			params.put("android_id", android_id);
		if(device_id!=null)
			params.put("device_id", device_id);	
		if(ga_id!=null)
			params.put("ga_id", ga_id);
		if(cdev_id!=null)
			params.put("cdev_id", cdev_id);
		params.put("apps_only", "True");	
		// getItem builds from the whole response object, not from a "results" array, so the reply
		// must describe a single item.
		AppStore app=new Parser<AppStore>().
				getItem(getAppInfoUrl,params,"id",new AppStoreBuilder());
		return app;
	}	
	
	@Override
	public AppStore getGameInfo(String mid,String rid, String smid,String ccid,String uid,String android_id,String device_id,String ga_id,String cdev_id)throws JSONException, IOException, WSError {
		String getAppInfoUrl = baseUrl+Urltable.get("apps");
		Map<String,String> params = createParams("apps.appInfo");
		if(mid!=null)
			params.put("id", mid);
		if(rid!=null)
			params.put("rid", rid);
		if(smid!=null)
			params.put("smid", smid);
		if(ccid!=null)
			params.put("ccid", ccid);
		if(uid!=null)
			params.put("uid", uid);
		if(android_id!=null)
			params.put("android_id", android_id);
		if(device_id!=null)
			params.put("device_id", device_id);	
		if(ga_id!=null)
			params.put("ga_id", ga_id);
		if(cdev_id!=null)
			params.put("cdev_id", cdev_id);
		// Same lookup as getAppInfo except for this flag.
		params.put("games_only", "True");
		AppStore app=new Parser<AppStore>().
				getItem(getAppInfoUrl,params,"id",new AppStoreBuilder());
		return app;
	}
	
	@Override
	public String updateAppClickInfo(Map<String, Object> values) throws IOException, JSONException, WSError {
		
		String getAppClickUrl = baseUrl+Urltable.get("appsclick");		
		// The caller's map is posted as the body; server-reported errors come back as exceptions
		// from post.
		return post(getAppClickUrl,values);
	}
	
	@Override
	public String addUser(Map<String, Object> values) throws IOException, JSONException, WSError {
		
		String addUserUrl = baseUrl+Urltable.get("customer");		
		return post(addUserUrl,values);
	}
	
	@Override
	public String addDeviceInfo(String type,Map<String, Object> values) throws IOException, JSONException, WSError {
			
			// "type" is put into the URL's query string, while values are sent as the POST body.
			String addDeviceinfoUrl = baseUrl+Urltable.get("me");
			Map<String,String> params = createParams("addDevice.info");
			params.put("type", type);
			addDeviceinfoUrl=UrlUtil.buildUrl(addDeviceinfoUrl, params);
			return post(addDeviceinfoUrl,values);
	}
	@Override
	public Boolean isMyDeviceGenerated(String username,String device_id)throws IOException, WSError
	{		
		String getMyDeviceUrl = baseUrl+Urltable.get("me");
		Map<String,String> params = createParams("addDevice.info");
		// "syncstat" asks the "me" endpoint for sync state rather than adding data.
		params.put("type", "syncstat");
		params.put("user", username);
		params.put("model", device_id);
		List<my_Device> support=new Parser<my_Device>().
				 getList(getMyDeviceUrl,params,"me",new my_DeviceBuilder());
		 
		// True when the endpoint returned at least one record for this user and model, false for
		// an empty list.
		if(support!=null && support.size()>0)
			 return true;
		else
			return false;

	}
	
	@Override
	public Promoter[] ValidatePromoter(String mtcode, String ccid)
			throws IOException, WSError {
		// Promoter Validation.
		String getPromoterUrl= baseUrl + Urltable.get("promoter");
		// Both arguments are sent even when null; the "validate" key selects the validation query
		// on the promoter endpoint.
		Map<String,String> params = createParams("validate.promoter");
		params.put("validate", "promoter");
		params.put("rtx", mtcode);
		params.put("ccid", ccid);
		
		List<Promoter> query_object=new Parser<Promoter>().
		getList(getPromoterUrl,params,"validate",new PromoterBuilder());
		
		// Returns null rather than an empty array when nothing matches, so callers must
		// null-check, unlike the recommendation methods above.
		return (((query_object != null) && (query_object.size() > 0)) ? query_object.toArray(new Promoter[query_object.size()]) : null);
	}
	
	@Override
	public AppStore[] getAppsInIdset(String type, String ids, String limit)
			throws IOException, WSError {
		String getAppsRecUrl = baseUrl+Urltable.get("appgames");
		Map<String,String> params = createParams("apps");
		if(limit!=null)
			params.put("limit",limit);
		
		if(type!=null)
		{
			// Only "apps" or "games" add a filter; any other type string sends neither flag.
			if(type.equals("apps"))
				params.put("apps", "True");
			else if(type.equals("games"))
				params.put("games", "True");
		}
		
		// ids is sent as a single "id_set" value in whatever format the caller supplies.
		if(ids!=null)
			params.put("id_set", ids);
		
		List<AppStore> apps=new Parser<AppStore>().
				getList(getAppsRecUrl,params,"apps",new AppStoreBuilder());
		
		return apps.toArray(new AppStore[apps.size()]);
	}
	
	@Override
	public AppStore[] getAppsInCategory(String type,String category,String mydevice_id,String limit)throws IOException, WSError{
		
		// Uses the "appgames" path, like getAppsInIdset, but filters by recommendation category
		// and device instead of an id set.
		String getAppsRecUrl = baseUrl+Urltable.get("appgames");		
		Map<String,String> params = createParams("apps");
		if(limit!=null)
			params.put("limit",limit);
		if(type!=null)
		{
			if(type.equals("apps"))
				params.put("apps", "True");
			else if(type.equals("games"))
				params.put("games", "True");
		}
		if(category!=null)
			params.put("recommendation_category", category);
		if(mydevice_id!=null)
			params.put("mydevice_id", mydevice_id);
		List<AppStore> apps=new Parser<AppStore>().
				getList(getAppsRecUrl,params,"apps",new AppStoreBuilder());		
		return apps.toArray(new AppStore[apps.size()]);
	}
	
	@Override
	public String getUserToken(Map<String, Object> values)
			throws IOException, JSONException, WSError{
		// Credentials are posted as given; the token comes back as part of the JSON text.
		String userTokenUrl= baseUrl + Urltable.get("token");
		return post(userTokenUrl,values);
	}
	
	@Override
	public String addPromoter(Map<String, Object> values) throws IOException, JSONException, WSError {
		String promoterUrl = baseUrl+Urltable.get("promoter");
		// post returns the re-serialised reply or throws, so the logged text is the server's JSON.
		String result=post(promoterUrl,values);
		if(result == null)
			Log.d("TAG","Unable to add the promoter");
		else
			Log.d("TAG",result.toString());
		return result;
	}
	
	@Override
	public String addManager(Map<String, Object> values) throws IOException,
			WSError, JSONException {
		// The store manager path is the table's "storagemanager" entry.
		String storeUrl = baseUrl+Urltable.get("storagemanager");
		String result=post(storeUrl,values);
		if(result == null)
			Log.d("TAG","Unable to add the Manager");
		else
			Log.d("TAG",result.toString());
		return result;
	}

	@Override
	public String RetailerSignup(Map<String, Object> values) throws IOException,
			WSError, JSONException {
		String storeUrl = baseUrl+Urltable.get("signup");
       
		// Same post, log and return pattern as addPromoter and addManager.
		String result=post(storeUrl,values);
		if(result == null)
			Log.d("TAG","Unable to submit the signup");
		else
			Log.d("TAG",result.toString());
		return result;
	}
	
	@Override
	public RetailerTerms getRetailerTerms() throws IOException, WSError {
		String getRetailerTermsUrl= baseUrl + Urltable.get("terms");
		Map<String,String> params = createParams("retailer.terms");
		// Only the first item is kept; null is returned when the list is empty.
		List<RetailerTerms> query_object =new Parser<RetailerTerms>().
		getList(getRetailerTermsUrl,params,"list",new RetailerTermsBuilder());
		return ((query_object != null) && (query_object.size() > 0)) ? query_object.get(0) : null;	
	}	
	
	@Override
	public CustomerApp getCustomerAppDetails() throws IOException, WSError {
		String getCustomerUrl= baseUrl + Urltable.get("custapp");
		Map<String,String> params = createParams("customer.app");
		// No filters are sent, so the first record of the endpoint's list is taken as the details.
		List<CustomerApp> query_object =new Parser<CustomerApp>().
		getList(getCustomerUrl,params, "list", new CustomerAppBuilder());
		return ((query_object != null) && (query_object.size() > 0)) ? query_object.get(0) : null;
	}
	
	@Override
	public RetailerApp getRetailerAppDetails() throws IOException, WSError {
		String getRetailerUrl= baseUrl + Urltable.get("retapp");
		Map<String,String> params = createParams("retailer.app");
		// Same first-item-or-null pattern as getCustomerAppDetails.
		List<RetailerApp> query_object =new Parser<RetailerApp>().
		getList(getRetailerUrl,params,"list",new RetailerAppBuilder());
		return ((query_object != null) && (query_object.size() > 0)) ? query_object.get(0) : null;
	}
	
	@Override
	public Promoter[] getPromoterList(String rtcode, String mtcode)
			throws IOException, WSError {
		// Retailer promoter list
		String getPromoterUrl= baseUrl + Urltable.get("promoter");
		Map<String,String> params = createParams("list.promoter");
		// Shares the promoter path with ValidatePromoter; the "list" key selects listing instead
		// of validation.
		params.put("list", "promoter");
		params.put("rtx", rtcode);
		params.put("ccid", mtcode);
		List<Promoter> query_object=new Parser<Promoter>().
		getList(getPromoterUrl,	params,	"list",new PromoterBuilder());
		
		return (((query_object != null) && (query_object.size() > 0)) ? query_object.toArray(new Promoter[query_object.size()]) : null);
	}
		
	@Override
	public StoreManager[] getManagersList(String rtcode)
			throws IOException, WSError {
		// Retailer's manager list.
		String getStorerUrl= baseUrl + Urltable.get("storagemanager");
		Map<String,String> params = createParams("list.StoreManager");
		// The same endpoint serves listing and validation; "list" selects the manager list for one
		// retailer code.
		params.put("list", "manager");
		params.put("rtx", rtcode);
		
		List<StoreManager> query_object =new Parser<StoreManager>().
		getList(getStorerUrl,params,"list",new StoreManagerBuilder());
		
		return (((query_object != null) && (query_object.size() > 0)) ? query_object.toArray(new StoreManager[query_object.size()]) : null);
	}
	
	@Override
	public Retailer[] ValidateRetailer(String rtcode, String key)
			throws IOException, WSError {
		// Retailer Validation method.
		String getRetailerUrl= baseUrl + Urltable.get("retailer");
		Map<String,String> params = createParams("validate.Retailer");
		// "validate" selects retailer validation; a null or empty result means the code and key
		// were not accepted.
		params.put("validate", "retailer");
		params.put("rtx", rtcode);
		params.put("key", key);
		
		List<Retailer> query_object=new Parser<Retailer>().
				 getList(getRetailerUrl,params,"validate",new RetailerBuilder());
		
		 return ((query_object != null) && (query_object.size() > 0)) ? query_object.toArray(new Retailer[query_object.size()]) : null;
	}
	
	@Override
	public StoreManager[] ValidateManager(String rtcode, String mtcode,String key)
			throws IOException, WSError {
		// StoreManager Validation.
		String getStoreUrl= baseUrl + Urltable.get("storagemanager");
		Map<String,String> params = createParams("validate.Store");
		// Sends three identifiers; like the other validators, it returns null instead of an empty
		// array.
		params.put("validate", "manager");
		params.put("rtx", rtcode);
		params.put("ccid", mtcode);
		params.put("key", key);
		
		List<StoreManager> query_object=new Parser<StoreManager>().
		getList(getStoreUrl,params,"validate",new StoreManagerBuilder());
		
		 return ((query_object != null) && (query_object.size() > 0)) ? query_object.toArray(new StoreManager[query_object.size()]) : null;
	}
		
	@Override
	public StoreManager[] getManagerPerformanceList(String rtcode,String filter) throws JSONException,
			IOException, WSError {
		String getManagerPerfUrl= baseUrl + Urltable.get("retperformance");
		Map<String,String> params = createParams("manager.perf");
		// Both performance methods use the "retperformance" path; the "manager" or "promoter" flag
		// chooses which list comes back.
		params.put("manager", "True");
		params.put("rt_id", rtcode);
		// Without a filter, no filter_category key is sent.
		if(filter != null)
		{
			params.put("filter_category", filter);
		}
		List<StoreManager> query_object=new Parser<StoreManager>().
		getList(getManagerPerfUrl,params,"list",new StoreManagerBuilder());
		
		return (((query_object != null) && (query_object.size() > 0)) ? query_object.toArray(new StoreManager[query_object.size()]) : null);
	}

	@Override
	public Promoter[] getPromoterPerformanceList(String rtcode,
			String mtcode,String filter) throws JSONException, IOException, WSError {
		// Promoter's performance comparison list.
		String getPromoterPerfUrl= baseUrl + Urltable.get("retperformance");
		Map<String,String> params = createParams("promoter.perf");
		// The store manager code goes under "sm_id", narrowing promoters to one manager.
		params.put("promoter", "True");
		params.put("rt_id", rtcode);
		params.put("sm_id", mtcode);
		if(filter != null)
		{
			params.put("filter_category", filter);
		}
		List<Promoter> query_object=new Parser<Promoter>().
		getList(getPromoterPerfUrl,params,"list",new PromoterBuilder());
		return (((query_object != null) && (query_object.size() > 0)) ? query_object.toArray(new Promoter[query_object.size()]) : null);

	}
	
	@Override
	public Retailer getRetailerRevenueInfo(String rtcode) throws JSONException,
			IOException, WSError {
	// Retailer revenue details		
		String getRetailerRevUrl= baseUrl + Urltable.get("retrevenue");
		Map<String,String> params = createParams("retailer.revenue");
		// With a null code no rt_id is sent, and only the first record of the reply is returned.
		if(rtcode!=null)
			params.put("rt_id", rtcode);
		
		List<Retailer> query_object=new Parser<Retailer>().
				 getList(getRetailerRevUrl,params,"list",new RetailerBuilder());
		
		 return ((query_object != null) && (query_object.size() > 0)) ? (query_object.get(0)): null;
	}

	@Override
	public RetailerLicense getRetailerLicense(boolean retailer) throws JSONException,
			IOException, WSError {
	// Retailer license details		
		String getRetailerLicenseUrl= baseUrl + Urltable.get("retlicense");
		Map<String,String> params = createParams("retailer.license");
		// The boolean picks exactly one flag: "retailer" when true, "promoter" when false.
		if(retailer)
			params.put("retailer", "True");
		else
			params.put("promoter", "True");

		List<RetailerLicense> query_object=new Parser<RetailerLicense>().
				 getList(getRetailerLicenseUrl,params,"list",new RetailerLicenseBuilder());
		
		 return ((query_object != null) && (query_object.size() > 0)) ? (query_object.get(0)): null;
	}
	@Override
	public String addUserAttributes(Map<String, Object> values) throws IOException, JSONException, WSError {
		// Posts the attributes to the "attribute" path with the same error handling as the other
		// posts.
		String attributionUrl = baseUrl+Urltable.get("attribute");		
		return post(attributionUrl,values);
	}

	//custom JSON object parser
	private class Parser<T>	
	{
		/**
		 * Fetches one resource with a GET, runs the shared status check, then hands the whole
		 * response object to the builder.
		 */
		public T getItem(String baseUrl, Map<String,String> params, String nodeName, JSONBuilder<?> builder) throws IOException,WSError
		{
			String response=UrlUtil.doGet(baseUrl, params);
			JSONObject responseJSON;
			try {	responseJSON=JsonUtil.stringToObject(response);
			}
			catch (JSONException e) 
			{ 	
				throw new IOException(e.getMessage()); 
			}
			
			{
				try
				{
					Map<String, Object> mapper = null;			
					if (!JsonUtil.isEmptyObject(responseJSON))
					{ 
						mapper = JsonUtil.toMap(responseJSON);
					}
					
					if (mapper != null 
							&& mapper.containsKey("status") 
							&& mapper.get("status") != null 
							&& mapper.get("status").equals("error")) 
					{
						//error handling.
						WSErrorBuilder eb = new WSErrorBuilder();
						
						// parse the errors
						throw eb.build(baseUrl, responseJSON);
					
					}
				}
				catch (Exception e) { throw new IOException(e.getMessage()); }
			}
			
                               
             // The builder's result is cast to T without a check; a builder that makes a different
             // type only fails later, where the value is used.
             return (T)builder.build(responseJSON);
			
		}
		/**
		 * Gathers items from the "results" array of the first page and then of each page linked by
		 * the next-page value, building each entry with the builder.
		 */
		public List<T> getList(String baseUrl, Map<String,String> params, String nodeName,
				JSONBuilder<?> builder) throws IOException,WSError 
		{
			String response=UrlUtil.doGet(baseUrl, params);
			// Logs the raw response body of the first page only; later pages are not logged.
			Log.d("Demo Studio", "response "+response);
			List<T> items = new ArrayList<T>();
			JSONObject responseJSON;
			String nextPage;
			try {	responseJSON=JsonUtil.stringToObject(response);
			}
			catch (JSONException e) 
			{ 	
				throw new IOException(e.getMessage()); 
			}
			{
				try
				{
					Map<String, Object> mapper = null;			
					if (!JsonUtil.isEmptyObject(responseJSON))
					{ 
						mapper = JsonUtil.toMap(responseJSON);
					}
					
					if (mapper != null 
							&& mapper.containsKey("status") 
							&& mapper.get("status") != null 
							&& mapper.get("status").equals("error")) 
					{
						//error handling.
						WSErrorBuilder eb = new WSErrorBuilder();
						
						// parse the errors
						throw eb.build(baseUrl, responseJSON);
					
					}
				}
				catch (Exception e) { throw new IOException(e.getMessage()); }
			}
			
			
			// A nextPage of "null" or an empty string means no further page. If the caller passed a
			// non-empty limit, nextPage is forced to "null" so only the first page is read and the
			// limit applies to the whole result.
			try { nextPage =JsonUtil.getNextpage(responseJSON); }
			catch (JSONException e) { 	throw new IOException(e.getMessage()); }
			// a limited request only reads the first page
			if(params.containsKey("limit") && (!params.get("limit").isEmpty()))	
				nextPage = "null";
			
			//Keep getting next page content until there is no next page.
			do
			{
				// Each page must contain a "results" array, or the whole call fails with an
				// IOException.
				JSONArray jsonArray;		
				try { jsonArray=responseJSON.getJSONArray("results");}
				catch (JSONException e) { throw new IOException(e.getMessage()); }
								
				//Extract results from JSON response.
				List<JSONObject> objects; 
				try { objects = JsonUtil.toList_array(jsonArray); }
				catch (JSONException e) { throw new IOException(e.getMessage()); }
				// Parse each json object into an item.
				for (JSONObject object : objects) 
				{
					// Items keep server order, page by page, and each is cast to T unchecked.
					items.add((T) builder.build(object));
	             }
				
				// The page just read has already been added before this test, so the last page's
				// results are never lost. For example, if page one links to page two and page two
				// returns "null", both pages' items are in the list when the loop ends.
				if(nextPage.equals("null") || nextPage.isEmpty())	
					nextPage = null;		
				else
				{
					// The next-page URL is fetched with an empty parameter map, so it has to carry
					// its whole query itself; later pages also skip the status check the first
					// page had.
					response=UrlUtil.doGet(nextPage, createParams("empty"));
					try 
					{ 	responseJSON=JsonUtil.stringToObject(response);		}
					catch (JSONException e) 
					{ 	
						throw new IOException(e.getMessage()); 
					}
					// Reads the link on the new page so the next pass can decide whether to
					// continue.
					try { nextPage = JsonUtil.getNextpage(responseJSON); }
					catch (JSONException e) { throw new IOException(e.getMessage()); }
				}
			}while(nextPage!=null);
	
			// Returns a list that may be empty but is never null; callers turn it into an array or
			// take its first element.
			return items;
		}
	}
}
