/*
 * Empty marker event with no payload; subscribers react to its type.
 */
package com.norterex.date.event;

public class UpdateEvent {
}
