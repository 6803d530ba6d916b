package com.norterex.date.view;

/**
 * Selects the shape of a {@link TextDrawable}.
 */
public interface ShapeSelector {
  
  /**
   * Switches the drawable to an oval shape.
   *
   * @return The API that builds the {@link TextDrawable}.
   */
  DrawableBuilder chooseShape();
  
}
