package com.norterex.date.view;

/**
 * Last step of the builder chain.
 */
public interface DrawableBuilder {
  
  /**
   * Builds a {@link TextDrawable} showing the given text.
   *
   * @param text  Text to show
   * @param color Color of the shape
   * @return {@code TextDrawable}
   */
  TextDrawable buildDrawable(String text, int color);
  
}
