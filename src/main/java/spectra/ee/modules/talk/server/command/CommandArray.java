/*
 * Wraps an org.json JSONArray so that JSONException surfaces as CommandException. toString renders
 * elements through CommandMap.valueToString, so nested CommandMap and CommandArray values appear
 * as JSON rather than quoted strings.
 */
package spectra.ee.modules.talk.server.command;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

public class CommandArray {
	private JSONArray jsonAry;
	
	public CommandArray() {
		jsonAry = new JSONArray();
	}

	/**
	 * Keeps the given array itself, so later changes through either reference show in both.
	 */
	public CommandArray(JSONArray ary) {
		jsonAry = ary;
	}

	public CommandArray(Collection col) {
		jsonAry = new JSONArray(col);
	}

	public CommandArray(String json) throws CommandException {
		try {
			jsonAry = new JSONArray(json);
		} catch( JSONException e ) {
			throw new CommandException(e);	
		}
	}
	
	public Object get(int index) throws CommandException {
		Object obj = null;
		
		try {
			obj = jsonAry.get(index);
		} catch(JSONException e) {
			throw new CommandException(e);
		}
		
		return obj;
	}

	public CommandArray put(CommandMap command) {
		jsonAry.put(command);
		return this;
	}

	public int length() {
		return jsonAry.length();
	}

	/**
	 * Elements 1, "a" and null join with "," to 1,"a",null.
	 */
	public String join(String separator) throws JSONException {
		int len = length();
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < len; i += 1) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(CommandMap.valueToString(jsonAry.opt(i)));
		}
		return sb.toString();
	}

	/**
	 * Returns null instead of text if join throws.
	 */
	public String toString() {
		String ret = null;
		try {
			ret = '[' + join(",") + ']';
		} catch( JSONException e ) {}

		return ret;
	}
}
