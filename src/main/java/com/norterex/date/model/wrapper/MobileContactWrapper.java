/*
 * Pairs a phone Contact with a display name matched by its phone number.
 */
package com.norterex.date.model.wrapper;

import com.norterex.date.model.Contact;

/**
 * 手机联系人包装类
 */
public class MobileContactWrapper {
    public Contact contact;

    public String phoneName;
}
