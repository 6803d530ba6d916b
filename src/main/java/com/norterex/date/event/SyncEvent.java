/*
 * Empty marker event; its type alone carries the signal to subscribers.
 */
package com.norterex.date.event;

public class SyncEvent {
}
