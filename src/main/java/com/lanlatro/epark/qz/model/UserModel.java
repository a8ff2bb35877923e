/*
 * User record with eight String fields. cust_id, session and region_code have getters only, while
 * the other five can also be changed. Steps.login stores getSession() as the user token, and
 * setRegion_name leaves region_code untouched.
 */
package com.lanlatro.epark.qz.model;

public class UserModel {
    private String cust_id, mobile, session, nikename, gender, region_name, region_code, photokey;

    public String getCust_id() { return cust_id; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getSession() { return session; }
    public String getNikename() { return nikename; }
    public void setNikename(String nikename) { this.nikename = nikename; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getRegion_name() { return region_name; }
    public void setRegion_name(String region_name) { this.region_name = region_name; }
    public String getRegion_code() { return region_code; }
    public String getPhotokey() { return photokey; }
    public void setPhotokey(String photokey) { this.photokey = photokey; }
}
