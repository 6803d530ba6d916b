/*
 * Shape drawable that fills its shape with one colour and draws a single line of text centred over
 * it. The builder supplies the shape, the shape colour (color), the text colour (fillColor), the
 * font size and an optional fixed size. A negative width, height or font size means "follow the
 * bounds at draw time", with the font at half the smaller side.
 */
package com.norterex.date.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;

public class TextDrawable extends ShapeDrawable {
  
  private final String text;
  private final Paint paint;
  private final int textSize;
  private final int height;
  private final int width;
  
  TextDrawable(TextDrawableBuilder builder) {
    super(builder.shape);
    this.height = builder.height;
    this.width = builder.width;
    this.text = builder.toUpperCase ? builder.text.toUpperCase() : builder.text;
    int color = builder.color;
    this.textSize = builder.fontSize;
    this.paint = new Paint();
    this.paint.setColor(builder.fillColor);
    this.paint.setAntiAlias(true);
    this.paint.setFakeBoldText(builder.bold);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setTextAlign(Paint.Align.CENTER);
    // getPaint is the ShapeDrawable's own paint, so the builder's color fills the shape while the
    // separate paint above draws the text.
    getPaint().setColor(color);
  }
  
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    Rect bounds = getBounds();
    // Translating lets the text be laid out from (0,0), and restoreToCount undoes the translate so
    // later drawing on the canvas is unaffected.
    int count = canvas.save();
    canvas.translate(bounds.left, bounds.top);
    int width = this.width < 0 ? bounds.width() : this.width;
    int height = this.height < 0 ? bounds.height() : this.height;
    // For example, 96x80 bounds with no fixed size give a font of 80 / 2 = 40.
    int fontSize = this.textSize < 0 ? (Math.min(width, height) / 2) : this.textSize;
    paint.setTextSize(fontSize);
    // Ascent is negative and descent positive, so subtracting their mean moves the baseline down
    // until the glyphs are centred vertically around height/2.
    canvas.drawText(text, (width / 2), (height / 2) - ((paint.descent() + paint.ascent()) / 2), paint);
    canvas.restoreToCount(count);
  }
  
  @Override
  public void setAlpha(int alpha) {
    // Alpha and colour filter reach only the text paint; the shape's paint is left as it was.
    paint.setAlpha(alpha);
  }
  
  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }
  
  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
  
  @Override
  public int getIntrinsicWidth() {
    // The default of -1 tells the view there is no intrinsic size, so the drawable takes the
    // bounds it is given.
    return width;
  }
  
  @Override
  public int getIntrinsicHeight() {
    return height;
  }
  
  public static ShapeSelector builder() {
    return new TextDrawableBuilder();
  }
  
}
