/*
 * Serializable user profile with contact and place fields and three int switches, plus helpers for
 * gender and location.
 */
package com.norterex.date.model;

import java.io.Serializable;

public class User implements Serializable{

	private static final long serialVersionUID = 7578014568361765246L;
	
	public String uid;
	public String phone;
	public String userNick;
	public String easemobName;
	public String avatar;
	public String birthday;
	public String gender;
	public String motto;
	public String email;
	public String school;
	public String company;
	public String prov;
	public String city;
	
	public int lunarSwitch;				/*是否显示农历，0 不显示，1为显示*/
	public int smartAlarmSwitch;		/*是否启动智能提醒，1为开启，0为禁用*/
	public int friendSwitch;			/*是否允许其他人直接加我为好友，1为开启，0为禁用*/
	
	public String getProvCity () {
		// A null or empty prov yields ""; otherwise a space joins prov and city, so prov "A" with
		// a null city gives "A null".
		return prov == null || prov.length() == 0 ? "" : prov + " " + city;
	}
	
	public void setProvCity(String prov, String city) {
		this.prov = prov;
		this.city = city;
	}
	
	public boolean isFemale() {
		// Gender "0" is female and "1" is male; null or any other value makes both checks false.
		return "0".equals(gender);
	}
	
	public boolean isMale() {
		return "1".equals(gender);
	}
}
