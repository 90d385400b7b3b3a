/*
 * Holds the attributes of an X.500-style distinguished name as plain mutable strings, each with
 * its own setter and getter. toString(String) turns them into a subject string, with the common
 * name passed in rather than stored.
 */
package com.caldefen.android.vtap.pki;

public class DistinguishedName{
	
	private String country;
	private String stateName;
	private String localityName;
	private String organizationName;
	private String organizationUnit;
	private String emailAddress;
	private String givenName;
	private String surname;
	private String serialNumber;
	
	/**
	 * This overloads Object.toString rather than overriding it, so concatenating the object does
	 * not call it. Values go in unescaped and in a fixed order, and an unset field prints as null:
	 * with only country "SG" and common name "dev1" set, the result starts C=SG,ST=null and ends
	 * CN=dev1,emailAddress=null.
	 */
	public String toString(String commonName){
		return "C="+getCountry()+",ST="+getStateName()+",L="+getLocalityName()+",O="+getOrganizationName()+",OU="+getOrganizationUnit()+",GN="+getGivenName()+",SN="+getSurname()+",SERIALNUMBER="+getSerialNumber()+",CN="+commonName+",emailAddress="+getEmailAddress();
		}
	
	public void setSurname(String surname){
		this.surname = surname;
	}
	
	public void setStateName(String stateName){
		this.stateName = stateName;
	}
	
	public void setSerialNumber(String serialNumber){
		this.serialNumber = serialNumber;
	}
	
	public void setOrganizationUnit(String organizationUnit){
		this.organizationUnit = organizationUnit;
	}
	
	public void setOrganizationName(String organizationName){
		this.organizationName = organizationName;
	}
	
	public void setLocalityName(String localityName){
		this.localityName = localityName;
	}
	
	public void setGivenName(String givenName){
		this.givenName = givenName;
	}
	
	public void setEmailAddress(String emailAddress){
		this.emailAddress = emailAddress;
	}
	
	public void setCountry(String country){
		this.country = country;
	}
	
	public String getSurname(){
		return this.surname;
	}
	
	public String getStateName(){
		return this.stateName;
	}
	
	public String getSerialNumber(){
		return this.serialNumber;
	}
	
	public String getOrganizationUnit(){
		return this.organizationUnit;
	}
	
	public String getOrganizationName(){
		return this.organizationName;
	}
	
	public String getLocalityName(){
		return this.localityName;
	}
	
	public String getGivenName(){
		return this.givenName;
	}
	
	public String getEmailAddress(){
		return this.emailAddress;
	}
	
	public String getCountry(){
		return this.country;
	}
}
