/*
 * Mutable builder behind TextDrawable.builder(). Its interface methods set only the shape, the
 * text and the shape colour. The other fields keep their defaults: white text, no bold, no
 * upper-casing, and sizes taken from the bounds.
 */
package com.norterex.date.view;

import android.graphics.Color;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public class TextDrawableBuilder implements DrawableBuilder, ShapeSelector {
  
  String text = "";
  int color = Color.BLUE;
  public int fillColor = Color.WHITE;
  int width = -1;
  int height = -1;
  RectShape shape = new RectShape();
  int fontSize = -1;
  boolean bold = false;
  boolean toUpperCase = false;
  
  TextDrawableBuilder() {}
  
  @Override
  public DrawableBuilder chooseShape() {
    shape = new OvalShape();
    return this;
  }
  
  @Override
  public TextDrawable buildDrawable(String text, int color) {
    this.color = color;
    this.text = text;
    // The drawable reads the current field values from this builder.
    return new TextDrawable(this);
  }
  
}
