/*
 * Plain holder with no logic. Every value, including switches, gender and birthday, is kept as
 * text, so readers must parse any number or flag themselves.
 */
package com.norterex.date.huanxin.model;

/**
 * 好友关系通知消息里带的联系人资料（ChatManager.parseContactInfo 从消息属性读出）
 */
public class HuanxinContact {

    public String inviteId;
    public String smartAlarmSwitch;
    public String relation;
    public String noteName;
    public String school;
    public String city;
    public String avatar;
    public String email;
    public String phone;
    public String gender;
    public String userNick;
    public String company;
    public String prov;
    public String birthday;
    public String friendSwitch;
    public String inviteMemo;
    public String inviteStatus;
    public String easemobName;
    public String uid;
    public String motto;
}
