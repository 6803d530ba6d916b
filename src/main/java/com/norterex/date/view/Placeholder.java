/*
 * Empty package-private class holding no state or behaviour.
 */
package com.norterex.date.view;

class Placeholder {
}
