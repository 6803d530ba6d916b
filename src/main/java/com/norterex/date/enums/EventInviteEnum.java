/*
 * Maps the string invite status codes used by events to constants, with UNDEFINE as the catch-all.
 */
package com.norterex.date.enums;

/**
 * Description：事件邀请状态的枚举
 */
public enum EventInviteEnum {
    /**
     * 0 接受未同意
     */
    ACCEPT_AGREE("0"),
    /**
     * 1 已接受已同意
     */
    ACCEPTED_AGREED("1"),
    /**
     * 2 拒绝
     */
    REFUSED("2"),
    /**
     * 3.已过期
     */
    EXPIRED("3"),
    /**
     * 4 已取消
     */
    CANCELED("4"),
    /**
     * 5 授权无需同意
     */
    AUTHORIZE_NO_NEED("5"),

    /**
     * 默认值
     */
    UNDEFINE("x");

    private String mStatusValue;

    EventInviteEnum(String statusValue) {
        this.mStatusValue = statusValue;
    }

    public String getStatusValue() {
        return this.mStatusValue;
    }

    /**
     * Scans the constants in order and returns the first whose code equals the input. Null,
     * unknown codes such as "9", and "x" all give UNDEFINE.
     */
    public static EventInviteEnum mapStringToValue(final String statusValue) {
        for (EventInviteEnum eie : EventInviteEnum.values()) {
            if (eie.getStatusValue().equals(statusValue)) {
                return eie;
            }
        }
        return EventInviteEnum.UNDEFINE;
    }
}
