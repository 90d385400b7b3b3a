/*
 * Turns one name/value pair into a JSON object string whose two keys both come from decode.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPair {
	public String name;
	public String value;
    
    private static final byte[] encoded = { 67, 44, -91, 125, 1, 17, -13, -6, 2, -6, 10, -5, 18, -2, 1, -5, -2, -8, 13, -19, 10, -5 }; 
    
    /**
     * Builds 11 - 2*length chars starting at 99 + counter, adding encoded[12 - 8*index + k] at
     * each step. It does not intern, so toJson interns.
     */
    private static String decode(int length, int index, int counter)
    {
    	int length_ = 11 - 2 * length;
    	int delta_ = 99 + counter;
    	int index_ = 11 - 8 * index;
    	byte[] encoded_ = encoded;
    	byte[] decoded = new byte[length_];
    	int i = 0;
    	while ( true )
    	{
    		int i2 = i + 1;
    		decoded[i] = (byte) delta_;
    		if ( i2 == length_ )
    			return new String(decoded, 0);
    		index_++;
    		delta_ += encoded_[index_];
    		i = i2;
    	}
    }
	
	public final String toJson() {
		JSONObject vObj = new JSONObject();
		try {
			// JSONObject.put removes the key when given null, so a null name or value leaves that
			// key out.
			vObj.put(decode(encoded[4]-1, encoded[4]-1, encoded[4]-1).intern(), this.name);
			vObj.put(decode(encoded[4], encoded[4], encoded[4]).intern(), this.value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vObj.toString();
	}
}
