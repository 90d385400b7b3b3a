/*
 * User profile model that is built from a JSON string with Gson and flattened to a string map.
 * fromJson fills the public fields by their serialized names. toMap adds all fifteen of them to
 * whatever the parent class's map holds.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

import java.util.Map;

public class UserProfile extends BaseModel {

    @SerializedName("companyAbbvName")
    public String companyAbbvName;

    @SerializedName("companyId")
    public String companyId;

    @SerializedName("abbvName")
    public String abbvName;

    @SerializedName("entityId")
    public String entityId;

    @SerializedName("loginId")
    public String loginId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("serialNo")
    public String serialNo;

    @SerializedName("country")
    public String country;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("language")
    public String language;

    @SerializedName("curCode")
    public String curCode;

    @SerializedName("timeZone")
    public String timeZone;

    @SerializedName("bankId")
    public String bankId;

    @SerializedName("bankAbbvName")
    public String bankAbbvName;

    /**
     * Each put uses the same key as the field's SerializedName, so an entry of that name from the
     * base map is replaced; unset fields are passed to put as null.
     */
    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = super.toMap();
        map.put("companyAbbvName", companyAbbvName);
        map.put("companyId", companyId);
        map.put("abbvName", abbvName);
        map.put("entityId", entityId);
        map.put("loginId", loginId);
        map.put("userId", userId);
        map.put("serialNo", serialNo);
        map.put("country", country);
        map.put("email", email);
        map.put("phone", phone);
        map.put("language", language);
        map.put("curCode", curCode);
        map.put("timeZone", timeZone);
        map.put("bankId", bankId);
        map.put("bankAbbvName", bankAbbvName);
        return map;
    }

    /**
     * A new Gson is created per call; keys missing from the JSON leave their fields null, and
     * malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static UserProfile fromJson(String jsonString) {
        return new Gson()
                .fromJson(jsonString, UserProfile.class);
    }


    /**
     * fromJson has this method's shape, so UserProfile::fromJson can serve as a factory.
     */
    public interface UserProfileFactory {
        UserProfile create(String jsonString);
    }
}
