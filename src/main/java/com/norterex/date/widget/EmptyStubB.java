/*
 * Package-private class with no members, so it holds no state or behavior.
 */
package com.norterex.date.widget;

class EmptyStubB {
}
