package com.norterex.date.event;

import com.norterex.date.db.record.ContactRecord;

import java.util.List;

// Send a collection of contact records represented as `ContactRecord`
public class ContactListEvent {

    /**
     * Holds the caller's list as given; later changes to that list show through here.
     */
    private List<ContactRecord> contacts;

    public List<ContactRecord> getContacts() {
        return contacts;
    }

    public ContactListEvent(List<ContactRecord> contacts) {
        this.contacts = contacts;
    }
}
