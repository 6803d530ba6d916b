package com.norterex.date.enums;

/**
 * Description：消息类型的枚举
 */
public enum MsgTypeEnum {
    /**
     * 1 添加好友 请求
     */
    ADD_FRIEND_INVITE("1"),


    /**
     * 2 添加好友 成功的通知
     */
    ADD_FRIEND_SUCCESS("2"),

    /**
     * 3 创建或编辑事件发起邀请 消息
     */
    EVENT_INVITE("3"),

    /**
     * 4 申请人申请加入事件的后 消息
     */
    APPLY_JOIN("4"),

    /**
     * 5 响铃提醒 消息
     */
    ALARM("5"),

    /**
     * 6 添加事件成员的逐条消息
     */
    EVENT_MEMBER_ADD("6"),


    /**
     * 7  退出事件成员的逐条消息
     */
    EVENT_MEMBER_QUIT("7"),

    /**
     * 8 编辑事件的 消息
     */
    EVENT_EDIT("8"),

    /**
     * 9 取消事件的逐条消息
     */
    EVENT_CANCEL("9"),

    /**
     * 10  分享事件的 逐条消息
     */
    SHARE("10"),

    /**
     * 11  被好友单向删除
     */
    DELETE_BY_FRIEND("11"),

    /**
     * 12  重新邀请添加的方式收到好友请求的逐条消息
     */
    RE_ADD_BY_FRIEND("12"),


    /**
     * 13  手机 短信邀请 添加好友
     */
    MOBILE_NEW_USER("13"),


    /**
     * 15 配置授权（未加过好友就@他）
     */
    AUTHORIZE("15"),

    /**
     * 16 配置授权（非对方授权乙方可查看的日程，而被取消）
     */
    AUTHORIZE_CANCEL("16"),

    /**
     * 17 好友编辑备注名 消息
     */
    FRIEND_EDIT_MY_NOTE_NAME("17"),

    /**
     * 18 联系人列表更新 消息
     */
    CONTACT_LIST_REFRESH("18"),

    /**
     * 20 邀请他人创建日历 成功后逐条消息
     */
    CAL_GROUP_MEMBER_INVITE("20"),

    /**
     * 21 日历组重命名
     */
    CAL_GROUP_RENAME("21"),

    /**
     * 22 日历组新成员加入
     */
    CAL_GROUP_MEMBER_JOIN("22"),

    /**
     * 23 日历组成员退出
     */
    CAL_GROUP_MEMBER_EXIT("23"),

    /**
     * 24 日历组解散
     */
    CAL_GROUP_DISSOLVE("24"),

    /**
     * 25 管理员移除日历组成员
     */
    CAL_GROUP_MEMBER_REMOVE("25"),

    /**
     * 26 邀请他人后 他人同意日历组
     */
    CAL_GROUP_MEMBER_INVITE_JOIN("26"),

    /**
     * 27 默认创建日历组成功(环信下行)
     */
    CAL_GROUP_DEFAULT_CREATE("27"),

    /**
     * 30 创建日历组事件成功需要自定义事件发送消息 生成消息提醒条目（group_chat）
     */
    CAL_GROUP_EVENT_CREATE("30"),

    /**
     * 31 更新日历组事件 自定义事件发送消息 生成消息提醒条目 （group_chat）
     */
    CAL_GROUP_EVENT_UPDATE("31"),

    /**
     * 默认值
     */
    UNDEFINE("x");

    /**
     * Codes are strings, so "05" does not match "5".
     */
    private String mTypeValue;

    MsgTypeEnum(String typeValue) {
        this.mTypeValue = typeValue;
    }

    public String getTypeValue() {
        return this.mTypeValue;
    }


    /**
     * Unknown, null or skipped codes (14, 19, 28, 29) return UNDEFINE; callers must handle it as
     * "no match".
     */
    public static MsgTypeEnum mapStringToValue(final String typeValue) {
        for (MsgTypeEnum mte : MsgTypeEnum.values()) {
            if (mte.getTypeValue().equals(typeValue)) {
                return mte;
            }
        }
        return MsgTypeEnum.UNDEFINE;
    }


}
