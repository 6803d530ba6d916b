/*
 * Holds three lookup tables from enum ordinals to the case numbers 1 to 3, filled once when the
 * class loads; an entry left at 0 matches none of the listed constants.
 */
package com.norterex.date.adapter;

import com.easemob.chat.EMMessage;
import com.norterex.date.enums.MsgTypeEnum;

class EnumSwitchMap {
    /**
     * Each table is sized by the enum's values() at run time, so every ordinal is a valid index.
     */
    static final int[] $SwitchMap$com$norterex$date$enums$MsgTypeEnum = new int[MsgTypeEnum.values().length];
    static final int[] $SwitchMap$com$easemob$chat$EMMessage$Status;
    static final int[] $SwitchMap$com$easemob$chat$EMMessage$Type;

    static
    {
        // If a constant is missing from the enum present at run time, the NoSuchFieldError is
        // swallowed and that entry stays 0, while the other assignments still run.
        try {
            $SwitchMap$com$norterex$date$enums$MsgTypeEnum[MsgTypeEnum.SHARE.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
        try {
            $SwitchMap$com$norterex$date$enums$MsgTypeEnum[MsgTypeEnum.ADD_FRIEND_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
        try {
            $SwitchMap$com$norterex$date$enums$MsgTypeEnum[MsgTypeEnum.ALARM.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }

        // In the message status table, SUCCESS maps to 1, FAIL to 2 and INPROGRESS to 3; the type
        // table below maps TXT, IMAGE and VOICE the same way.
        $SwitchMap$com$easemob$chat$EMMessage$Status = new int[EMMessage.Status.values().length];
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.INPROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }

        $SwitchMap$com$easemob$chat$EMMessage$Type = new int[EMMessage.Type.values().length];
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.TXT.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.VOICE.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
    }
}
