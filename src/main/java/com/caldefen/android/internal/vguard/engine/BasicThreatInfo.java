/*
 * Carries four strings about one detected threat (class, info, name and package) so they can
 * travel as a Parcelable and be written by Gson under the keys named in @SerializedName. The
 * Parcel constructor reads the fields back in exactly the order writeToParcel writes them. The two
 * value constructors intern their arguments, while the setters store them as given. toString joins
 * the fields with four labels that decodeString builds from encodedTable.
 */
package com.caldefen.android.internal.vguard.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.caldefen.android.ThreatInfoCreator;

public class BasicThreatInfo implements Parcelable {

	@Expose
	@SerializedName("mThreatClass")
	private String threatClass;
	
	@Expose
	@SerializedName("mThreatInfo")
	private String threatInfo;
	
	@Expose
	@SerializedName("mThreatName")
	private String threatName;
	
	@Expose
	@SerializedName("mThreatPackageID")
	private String threatPackage;
	
	/**
	 * Parcels are turned back into objects by ThreatInfoCreator rather than by a nested creator
	 * class.
	 */
	public static final Parcelable.Creator CREATOR = new ThreatInfoCreator();

	/**
	 * Reads class, info, name, then package; this order must stay in step with writeToParcel, or
	 * the values land in the wrong fields.
	 */
	public BasicThreatInfo(Parcel in) {
		threatClass = in.readString();
		threatInfo = in.readString();
		threatName = in.readString();
		threatPackage = in.readString();
	}

	/**
	 * Leaves threatPackage null, which toString prints as the text null; a null argument fails
	 * with NullPointerException at intern().
	 */
	public BasicThreatInfo(String threatClass, String threatName,
			String threatInfo) {
		super();
		this.threatClass = threatClass.intern();
		this.threatName = threatName.intern();
		this.threatInfo = threatInfo.intern();
	}

	public BasicThreatInfo(String threatClass, String threatName,
			String threatInfo, String threatPackage) {
		super();
		this.threatClass = threatClass.intern();
		this.threatName = threatName.intern();
		this.threatInfo = threatInfo.intern();
		this.threatPackage = threatPackage.intern();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getThreatClass() {
		return threatClass;
	}

	public String getThreatInfo() {
		return threatInfo;
	}

	public String getThreatName() {
		return threatName;
	}
	
	public String getThreatPackage() {
		return threatPackage;
	}
	
	public void setThreatClass(String threatClass) {
		this.threatClass = threatClass;
	}

	public void setThreatInfo(String threatInfo) {
		this.threatInfo = threatInfo;
	}

	public void setThreatName(String threatName) {
		this.threatName = threatName;
	}

	public void setThreatPackage(String threatPackage) {
		this.threatPackage = threatPackage;
	}

	@Override
	public String toString() {
		// Each label is rebuilt from three table bytes on every call, and the joined result is
		// interned.
		return (decodeString(encodedTable[37], encodedTable[5], encodedTable[49]).intern() + threatClass
				+ decodeString(encodedTable[37], encodedTable[37], encodedTable[4]).intern() + threatName
				+ decodeString(encodedTable[37], encodedTable[37], encodedTable[37] | 0x17).intern() + threatInfo
				+ decodeString(encodedTable[5], encodedTable[37], -encodedTable[15]).intern() + threatPackage).intern();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(threatClass);
		dest.writeString(threatInfo);
		dest.writeString(threatName);
		dest.writeString(threatPackage);
	}
	private static final byte[] encodedTable = new byte[] { 111, 8, 125, 74, 11,
		1, -22, -13, 10, -58, 32, -20, 9, -9, -66, -35, 66, 11, 1, -22,
		-13, 10, -47, 10, 3, -17, -52, -35, 66, 11, 1, -22, -13, 10, -52, 28,
		-17, 0, -62, -35, 66, 11, 1, -22, -13, 10, -45, 8, -7, -1, -19, -3,
		-11, -37, -14, -19, -35 };

	// Decodes an obfuscated string from encodedTable.
	private static String decodeString(int lengthKey, int valueKey, int offsetKey) {
		// Builds 13+5*lengthKey bytes, so a lengthKey of 1 gives 18. The first byte is
		// 75*valueKey+9, and each later byte adds encodedTable[next]+9 to the running sum, reading
		// forward from index offsetKey+5. Only the low 8 bits of each sum are kept. String(byte[],
		// 0) then maps each byte to a char from 0 to 255.
		int length = 13 + lengthKey * 5;
		int offset = offsetKey + 4;
		int value = 75 * valueKey + 9;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos = 0;
		do {
			out[pos] = (byte) value;
			if (pos == last)
				break;
			int next = 1 + offset;
			++pos;
			value = value + encodedTable[next] + 9;
			offset = next;
		} while (true);
		return new String(out, 0);
	}
}
