/*
 * Single-method interface that maps an int offset to an int position.
 */
package com.norterex.date.widget;

public interface PositionProvider {

	int getPosition(int offset);
}
