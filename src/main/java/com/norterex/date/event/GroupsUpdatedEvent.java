/*
 * Payload-free event that GroupListTask posts after group records are saved.
 */
package com.norterex.date.event;

public class GroupsUpdatedEvent {
}
