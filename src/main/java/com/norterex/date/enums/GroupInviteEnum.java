/*
 * Lists group invite states keyed by string code; the codes shown skip from 1 to 6.
 */
package com.norterex.date.enums;

/**
 * Description：圈邀请状态
 */
public enum GroupInviteEnum {
    //加入圈
    JOIN("0"),
    //已经加入
    JOINED("1"),
    //退出圈
    EXITED("6"),
    //默认
    UNDEFINE("x");


    private String mStatus;

    GroupInviteEnum(String status) {
        this.mStatus = status;
    }

    public String getStatusValue() {
        return this.mStatus;
    }

    /**
     * Does a linear scan by code. Null or unmatched input, such as "2", returns UNDEFINE.
     */
    public static  GroupInviteEnum mapStringToValue(final String status) {
        for (GroupInviteEnum status1 : GroupInviteEnum.values()) {
            if (status1.getStatusValue().equals(status)) {
                return status1;
            }
        }
        return GroupInviteEnum.UNDEFINE;

    }
}
