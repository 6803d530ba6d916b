package com.norterex.date.ui;

/**
 * @Display com.norterex.date.ui
 * @ClassName PlaceholderHolder2
 */
class PlaceholderHolder2 {
}
