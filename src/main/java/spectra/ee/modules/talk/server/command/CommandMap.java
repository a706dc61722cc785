/*
 * Wraps an org.json JSONObject as a command's key-value payload. It turns JSONException into
 * CommandException and returns this from each put so calls can be chained. The package-level
 * valueToString is shared with CommandArray, so the two types serialize each other consistently.
 */
package spectra.ee.modules.talk.server.command;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spectra.ee.modules.talk.util.TalkMap;

public class CommandMap {
	private JSONObject jsonObj;
	
	public CommandMap() {
		jsonObj = new JSONObject();
	}
	
	public CommandMap(JSONObject obj) {
		jsonObj = obj;
	}

	public CommandMap(String json) throws CommandException {
		try {
			jsonObj = new JSONObject(json);			
		} catch( JSONException e ) {
			throw new CommandException(e);	
		}
	}
	
	public boolean has(String key) {
		return jsonObj.has(key);
	}
	
	/**
	 * org.json throws for a missing key, so this surfaces as CommandException instead of returning
	 * null.
	 */
	public Object get(String key) throws CommandException {
		Object obj = null;
		try {
			obj = jsonObj.get(key);	
		} catch(JSONException e) {
			throw new CommandException(e);	
		}
		
		return obj; 
	}
	
	public int getInt(String key) throws CommandException {
		int i = 0;
		try {
			i = jsonObj.getInt(key);
		} catch(JSONException e) {
			throw new CommandException(e);	
		}
		
		return i; 
	}
	
	public String getString(String key) throws CommandException {
		String str = null;
		try {
			str = jsonObj.getString(key);
		} catch(JSONException e) {
			throw new CommandException(e);	
		}
		
		return str;
	}

	/**
	 * org.json removes the key when the value is null instead of storing it.
	 */
	public CommandMap put(String key, Object obj) throws CommandException {
		try {
			jsonObj.put(key, obj);
		} catch(JSONException e) {
			throw new CommandException(e);	
		}
		
		return this;
	}

	public CommandMap put(String key, int num) throws CommandException {
		try {
			jsonObj.put(key, num);
		} catch(JSONException e) {
			throw new CommandException(e);	
		}
		
		return this;
	}

	public CommandMap put(String key, long num) throws CommandException {
		try {
			jsonObj.put(key, num);
		} catch(JSONException e) {
			throw new CommandException(e);	
		}
		
		return this;
	}

	public CommandMap put(String key, CommandArray array) throws CommandException {
		try {
			jsonObj.put(key, array);
		} catch(JSONException e) {
			throw new CommandException(e);	
		}
		
		return this;
	}

	public Object remove(String key) {
		return jsonObj.remove(key);
	}

	/**
	 * Keys are written in the object's iteration order, for example {"a":1,"b":"x"}; a
	 * JSONException at any point yields "{}" for the whole map.
	 */
	public String toString() {
		Iterator it = jsonObj.keys();
		StringBuffer sb = new StringBuffer("{");
		String key;

		try {
			while (it.hasNext()) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				key = (String) it.next();

				sb.append(JSONObject.quote(key));
				sb.append(':');
				sb.append(valueToString(jsonObj.opt(key)));
			}
		} catch (JSONException e) {
			return "{}";
		}

		sb.append('}');

		return sb.toString();
	}

	static String valueToString(Object value) throws JSONException {
		// JSONObject.NULL equals null, so JSON nulls also print as null.
		if( value == null || value.equals(null)) {
			return "null";
		}

		if( value instanceof Number ) {
			return JSONObject.numberToString((Number) value);
		}

		// These types already print as JSON or as a bare literal, so their text is used unquoted;
		// everything else falls through and is quoted as a string.
		if( value instanceof Boolean || 
				( value instanceof JSONObject ) || ( value instanceof JSONArray ) || 
				( value instanceof CommandMap) || ( value instanceof CommandArray ) ||
				( value instanceof TalkMap) ) {
			return value.toString();
		}

		return JSONObject.quote(value.toString());
	}
}
