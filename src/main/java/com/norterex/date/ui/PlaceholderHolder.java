package com.norterex.date.ui;

/**
 * Has no members, so an instance carries no state.
 */
class PlaceholderHolder {
}
