/*
 * A key/value/label entry with a hint, a position and optional JSON extras that round-trips
 * through a compact JSON string. Setters normalize their input, and isComplete needs key, value
 * and label but not hint or position. toJsonString writes the fields under "a" to "f", and
 * fromJsonString reads them back in that order.
 */
package net.sellelin.niofile.libs.adsbase.js.page;

import org.json.JSONObject;

import net.sellelin.niofile.libs.core.util.JsonUtil;
import net.sellelin.niofile.libs.core.util.StringUtils;

public class PageMeta {
	private String key;

	private String value;

	private String label;

	private String hint;
	
	private int position;

	private JSONObject extras;
	
	public JSONObject getExtras() {
		return extras;
	}

	public void setExtras(JSONObject extras) {
		this.extras = extras;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = StringUtils.normalize(key);
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = StringUtils.normalize(label);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = StringUtils.normalize(value);
	}
	
	public String getHint() {
		return StringUtils.isEmpty(this.hint) ? "" : this.hint;
	}

	public void setHint(String hint) {
		this.hint = StringUtils.normalize(hint);
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}
	
	public boolean isComplete() {
		return this.key != null && this.value != null && this.label != null;
	}
	
	public String toJsonString() {
		try {
			JSONObject json = new JSONObject();
			// org.json drops a key whose value is null, so an unset hint is written as "" to keep
			// "a" for the parse back.
			json.put("a", getHint());
			json.put("b", this.value);
			json.put("c", this.key);
			json.put("d", this.label);
			json.put("e", this.position);
			
			// Extras are written as a nested JSON string, not an object, and fromJsonString parses
			// that string back.
			if (this.extras!=null) {
				json.put("f", this.extras.toString());
			}
			
			return json.toString();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		// Reached only when serialization threw, so callers must handle null.
		return null;
	}
	
	public void fromJsonString(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			// Fields are assigned in order and errors are swallowed, so a missing key ends the
			// read: a value written while null has no "b", so after hint is set, getString("b")
			// throws and value, key, label, position and extras keep their old contents. Values
			// read here skip normalize.
			this.hint = json.getString("a");
			this.value = json.getString("b");
			this.key = json.getString("c");
			this.label = json.getString("d");
			this.position = json.getInt("e");
			this.extras = JsonUtil.parse(json.getString("f"));
		}
		catch(Throwable ex) {
			
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * 读取一个扩展参数
	 */
	public String getExtraValue(int index) {
		try {
			if(this.extras == null) return null;
			
			// The index becomes its decimal string, so index 2 looks up key "2", with "" passed as
			// the default.
			return JsonUtil.getString(this.extras, ""+index, "");
		}
		catch(Exception ex) {
			return null;
			
		}
	}
}
