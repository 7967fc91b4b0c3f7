/*
 * Static helpers for a Unity Android game. They read JSON settings from the app's assets
 * (`channel.json` for channels, `config.json` for the check URL, debug flag and screen mode), send
 * JSON POST requests, turn JSON text into dictionaries or key lists, and store integers in
 * SharedPreferences. Asset reads, preferences and `GetApplication` go through
 * `UnityPlayer.currentActivity`, so Unity must have set it before these run. `ShowLog` and
 * `Islandscape` lazily cache one `config.json` value each in the two static strings.
 */
package com.pritevo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKTool
{
	
	/**
	 * Cached `"debug"` value from `config.json`; empty means not loaded yet. If the key is missing
	 * or the read fails, every later `ShowLog` call reads the asset again.
	 */
	private static String debug = "";
	/**
	 * Cached `"screen"` value from `config.json`, filled on the first `Islandscape` call; the same
	 * re-read rule as `debug` applies when it comes back empty.
	 */
	private static String islandscape = "";
	
	
	/**
	 * 判断返回值是否为空
	 * @param result
	 * @return
	 */
	public static Boolean IsResultNull(String result)
	{
		// The literal text `"null"` also counts as empty, so a serialized null from the other side
		// is treated like no result.
		return  result == null || result.equals("") || result.equals("null");
	}
	
	/**
	 * URL post 请求
	 * @param url
	 * @param param
	 * @return
	 */
	public static String sendPost(String url, String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		// The first `ShowLog` call may itself open `config.json` to decide whether logging is on.
		ShowLog("URL="+url+"  POST param="+param);
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// The body is written as-is, so `param` must already be JSON text.
			conn.setRequestProperty("Content-Type", "application/json");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			// `setDoOutput(true)` lets the body be written; on an HTTP connection this also
			// switches the method to POST.
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined with no separator, so line breaks in the response are lost.
				result += line;
			}
		} catch (Exception e) {
			// On any failure `result` keeps whatever was read so far, possibly `""`. The error
			// only reaches the log, so callers see a failure as an empty or partial response.
			ShowLog(e.getStackTrace(),true);
		}// 使用finally块来关闭输出流、输入流
		finally {
			// Both streams are closed in `finally` whether or not the request succeeded; each is
			// null-checked because the exception may come before it was opened.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ShowLog(ex.getStackTrace(),true);
			}
		}
		
		ShowLog("POST result="+ result);
		
		return result;
	}
	
	
	/**
	 * 获取Unity 当前Activity
	 * @return
	 */
	public static Activity GetCurrentActivity(){
		// This is null until Unity sets it. Callers below call `getAssets()` on it, which throws a
		// `NullPointerException` that their IOException handlers do not catch.
		return UnityPlayer.currentActivity;
	}
	
	
	/**
	 * The game's Application, from the current activity
	 * @return
	 */
	public static Application GetApplication(){
		return GetCurrentActivity().getApplication();
	}
	
	/**
	 * 读取Asset下面的channel配置文件并且返回字典
	 */
	public static Dictionary<String, String> getChannelParameter(String channelName)
	{
		
		Dictionary<String, String> channelParameters = new Hashtable<String, String>();
		StringBuilder sBuilder =new StringBuilder();

		try {
			
			Activity ctx = GetCurrentActivity();
			AssetManager assetManager = ctx.getAssets(); 
			// `channelFileName` is a static final constant declared further down, so it is set
			// before any call.
			BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(channelFileName)));
			 
			 String line;  
			    while ((line=bf.readLine()) != null) {          
			    	sBuilder.append(line);
			    } 
			    bf.close();
			    
			    try {
	 
					JSONObject hostObject = new JSONObject(sBuilder.toString());
					// Selects the channel's own object. If `channelName` is absent,
					// `getJSONObject` throws, the error is logged, and an empty dictionary comes
					// back. Example: `{"a":{"k":"v"}}` with `"a"` gives `{k=v}`.
					hostObject =  hostObject.getJSONObject(channelName);

		    		Iterator<String> sIterator = hostObject.keys();
		    		while (sIterator.hasNext()) {
		    			String key = sIterator.next();
		    			try
						{
		    				// `getString` turns non-string values into text, so `5` is stored as
		    				// `"5"` and a nested object as its JSON text.
		    				String value = hostObject.getString(key);
		    				channelParameters.put(key, value);
						} catch (JSONException e) {
							ShowLog(e.getStackTrace(),true);
						}
		    		}
				} catch (JSONException e) {
					ShowLog(e.getStackTrace(),true);
				}  

		} catch (IOException e) {
			ShowLog(e.getStackTrace(),true);
		}
		ShowLog(channelParameters.toString());
		return channelParameters;
	}
	
	
	/**
	 * JSON text to Dictionary
	 * @param json
	 * @return
	 */
	public static Dictionary<String, String> getStringByJosn(String json)
	{
		Dictionary<String, String> values = new Hashtable<String, String>();
		// `null`, `""` or `"null"` returns an empty dictionary without parsing.
		if(!IsResultNull(json)){
			
				try {
					
					JSONObject jsonObject = new JSONObject(json);
					Iterator<String> sIterator = jsonObject.keys();
		    		while (sIterator.hasNext()) {
		    			String key = sIterator.next();
		    			try
						{
		    				String value = jsonObject.getString(key);
		    				values.put(key, value);
						} catch (JSONException e) {
							ShowLog(e.getStackTrace(),true);
						}
		    			
		    		}
				} catch (JSONException e) {
					ShowLog(e.getStackTrace(),true);
				}
	
		}
		return values;
	}

	/**
	 * 读取Asset下面的channel配置文件并且返回字符串数组
	 */
	public static List<String> getChannelLsit()
	{
		List<String> strings = new LinkedList<String>(); 
		StringBuilder sBuilder =new StringBuilder();

		try {
			
			Activity ctx = GetCurrentActivity();
			AssetManager assetManager = ctx.getAssets(); 
			BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(channelFileName)));
			 
			 String line;  
			    while ((line=bf.readLine()) != null) {          
			    	sBuilder.append(line);
			    } 
			    bf.close();
			    try {  
			    	 JSONObject json = new JSONObject(sBuilder.toString());
			    		// The top-level keys of `channel.json` are taken as the channel names. If
			    		// parsing fails, the empty list created above is returned.
			    		strings = getKeys(json);
				} catch (JSONException e) {  
					ShowLog(e.getStackTrace(),true);
					} 
		} catch (IOException e) {
			ShowLog(e.getStackTrace(),true);
		}
		return strings;
	}
	
	
	/**
	 * 渠道到字符串
	 * @return
	 */
	public static String getChannelString()
	{
		ShowLog("javastartgetchannel");
        String jsonStr = "";
		List<String> strings = getChannelLsit();
        // With no channels the result is `""`, not an empty `channels` array.
        if(strings.size()>0)
        {
        	try {
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray(); 
                for(int i=0; i<strings.size(); i++ )
                {
                	jsonArray.put(strings.get(i));         	
                }
				// Example: channels `a` and `b` give `{"channels":["a","b"]}`.
				json.put("channels", jsonArray);
                jsonStr = json.toString();
			} catch (JSONException e) {
				ShowLog(e.getStackTrace(),true);
			}
        }
         ShowLog("endgetchannel="+jsonStr);
         return jsonStr;
	}
	
	/**
	 * 获取JSON串中的所有键值
	 * @param json
	 * @return
	 */
	private static List<String> getKeys(JSONObject json) {
		List<String> strings = new LinkedList<String>(); 
		 Iterator<String> iterator=json.keys();//获取keys的iterator
	        while(iterator.hasNext()){//遍历
	                String key=iterator.next();
	                strings.add(key);
	      }
		return strings;
	}
	
	/**
	 * 判断是JsonArray OR JsonObject
	 * 结果 0 格式不正确  1 JsonObject  2 JsonArray
	 * @param sJSON
	 * @return
	 */
	
	 private static int testIsArrayORObject(String sJSON) {  
		   
	        // The array parse is tried first: `"[1]"` gives 2, `"{}"` fails as an array and gives
	        // 1, and `"x"` fails both and gives 0.
	        int result = 0;  
	        try {  
	            new JSONArray(sJSON);  
	            result = 2;  
	        } catch (JSONException e1) {  
	            try {  
	                new JSONObject(sJSON);  
	                result = 1;  
	            } catch (JSONException e2) {  
	                result = 0;  
	            }  
	        }  
	        return result;  
	    }  
	 
	 /**
	  * 读取配置文件中指定键的值
	  * @return
	  */
	 public static String getConfig(String fileName, String name)
	 {
		 // Returns `""` when the asset is missing, the JSON is invalid or the key is absent.
		 // Callers cannot tell these cases apart.
		 String value = "";
		 	 
		 StringBuilder sBuilder =new StringBuilder();
		 
		 try {
				
				Activity ctx = GetCurrentActivity();
				AssetManager assetManager = ctx.getAssets(); 
				BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
				 
				 String line;  
				    while ((line=bf.readLine()) != null) {          
				    	sBuilder.append(line);
				    } 
				    bf.close();
				    
				    try {

				    	  // This uses `Log.e` directly rather than `ShowLog`, because `ShowLog`
				    	  // calls `getConfig` to load the debug flag. The whole file text is
				    	  // logged whatever that flag says.
				    	  Log.e(debugTag, sBuilder.toString());
						JSONObject hostObject = new JSONObject(sBuilder.toString());

			    		 // getString throws when the key is missing, and value then stays "".
			    		 value = hostObject.getString(name);
			    		 
			    		 Log.e(debugTag, "url = "+value);

					} catch (JSONException e) {
						 Log.e(debugTag, Log.getStackTraceString(e));
					}  

			} catch (IOException e) {
				 Log.e(debugTag, Log.getStackTraceString(e));
			}
		 
		 return value;
	 }
	 
	 /**
	  * Finds the resumed activity through reflection on `ActivityThread`'s `mActivities` map. It
	  * returns the first record whose `paused` field is false, or null if none qualifies or any
	  * reflective lookup fails. Exceptions outside the listed catches still propagate.
	  */
	 public static Activity getNowActivity() { 
		    Activity activity = null;         
		    try {
		        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
		        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
		        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
		        activitiesField.setAccessible(true);
		        Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
		        for (Object activityRecord : activities.values()) {
		            Class<?> activityRecordClass = activityRecord.getClass();
		            Field pausedField = activityRecordClass.getDeclaredField("paused");
		            pausedField.setAccessible(true);
		            if (!pausedField.getBoolean(activityRecord)) {
		                Field activityField = activityRecordClass.getDeclaredField("activity");
		                activityField.setAccessible(true);
		                activity = (Activity) activityField.get(activityRecord);
		                break;
		            }
		        }
		    } catch (ClassNotFoundException e) {
				ShowLog(e.getStackTrace(), true);
			} catch (InvocationTargetException e) {
				ShowLog(e.getStackTrace(), true);
			} catch (NoSuchMethodException e) {
				ShowLog(e.getStackTrace(), true);
			} catch (NoSuchFieldException e) {
				ShowLog(e.getStackTrace(), true);
			} catch (IllegalAccessException e) {
				ShowLog(e.getStackTrace(), true);
			}
		return activity;
	}
	  private static final String channelFileName = "channel.json";
	  private static final String configFileName = "config.json";  
	  private static final String debugName = "debug";
	  private static final String screenName = "screen";
	  private static final String debugTag = "TBLOG";
	  /**
	   * Reads the `"url"` key of `config.json`. Nothing is cached, so each call re-reads the asset
	   * and returns `""` if the value is unavailable.
	   */
	  public static String getCheckUrl()
	  {
		  return getConfig(configFileName,"url");
	  }
	
	/**
	 * debug输出
	 */
	public static void ShowLog(Object string){
		ShowLog(string, false);
	}
	
	/**
	 * debug输出 error输出
	 */
	public static void ShowLog(Object string, boolean error){
		// The value is loaded lazily and kept once it is non-empty. Only the exact text `"true"`
		// enables output; `"True"` or `"1"` keeps logging off.
		debug = debug.isEmpty()?getConfig(configFileName,debugName):debug;
		if(debug.equals("true")){
			if(error){
				Log.e(debugTag,string.toString());	
			}else{
				Log.i(debugTag,string.toString());
			}
		}
	}
	
	public static Boolean Islandscape()
	{
		// Only the exact value `"landscape"` returns true. A missing value returns false and is
		// looked up again on the next call.
		islandscape = islandscape.isEmpty()?getConfig(configFileName,screenName):islandscape;
		return islandscape.equals("landscape");
	}
	
	/**
	 * Set Save Data Int
	 * 
	 */
	public static void SetPreferencesInt(String strKey, int intValue){
		// The same `"TBSDK"` private preferences file is used by `GetPreferencesInt`. `commit()`
		// writes synchronously on the calling thread, and its success flag is ignored.
		SharedPreferences sPreferences = GetCurrentActivity().getSharedPreferences("TBSDK", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putInt(strKey,intValue);
		editor.commit();	
	 }
	
	
	/**
	 * Get Save Data Int
	 * 
	 */
	
	 public static int GetPreferencesInt(String strKey){
		 
		 SharedPreferences sPreferences = GetCurrentActivity().getSharedPreferences("TBSDK", Context.MODE_PRIVATE);
		 // A missing key returns 0, so a stored 0 cannot be told apart from no value at all.
		 return sPreferences.getInt(strKey, 0);
	 }
}
