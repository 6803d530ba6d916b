/*
 * Settings contract the chat manager reads. Subclasses supply sound, vibration, speaker and log
 * switches, the app package, and two synced flags that logout sets to false.
 */
package com.norterex.date.huanxin;

/**
 * 聊天 SDK 的设置模型
 */
public abstract class HxSdkModel {

    public abstract boolean isVibrateAndPlayToneOn();

    public abstract boolean isPlayToneOn();

    public abstract boolean isVibrateOn();

    public abstract boolean isSpeakerOn();

    public abstract boolean isLogEnabled();

    public abstract String getAppPackage();

    public abstract void setGroupSynced(boolean synced);

    public abstract boolean isGroupSynced();

    public abstract void setContactSynced(boolean synced);

    public abstract boolean isContactSynced();
}
