/*
 * Wraps a string into display lines sized to a view, with inline one-character style tags, then
 * paints and scrolls those lines on a MIDP Graphics. setText, setFont and setSize with layout true
 * each run layoutLines, which rebuilds the lines vector from text using the current font, view
 * width and wrapping flags. paint, the scroll methods and the height methods then read that
 * vector. Lines are plain Strings or TextStyle entries carrying a caption plus a color or font,
 * and paint switches the Graphics color and font per entry and restores both at the end.
 * updateContentHeight must run after lines change so paint knows whether rows have varying
 * heights.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Control extends EmptyMarker {
  private String text;
  /**
   * Holds String entries for plain lines and TextStyle entries for styled lines (paint also
   * handles RenderedEntity), and layoutLines replaces it as a whole.
   */
  private Vector lines;
  /**
   * Stored as a short, so sizes above 32767 passed to setText or setSize wrap around.
   */
  private short viewHeight;
  private short viewWidth;
  private Font font;
  private BitmapFont bitmapFont;
  /**
   * When set, bitmapFont replaces font in every measure and draw; setFont clears it.
   */
  private boolean useBitmapFont;
  private byte lineSpacing;
  private int textColor;
  private boolean hyphenate;
  /**
   * Vertical shift of the content in pixels; scroll and scrollDown keep it at or below 0, so rows
   * move up as it grows more negative.
   */
  public int scrollOffset;
  private byte scrollStep;
  /**
   * When true, paint draws only rows whose position after scrolling falls inside the view.
   */
  private boolean clipEnabled;
  /**
   * Set by updateContentHeight when any line is a RenderedEntity; paint then sums per-row heights
   * instead of multiplying one row height.
   */
  private boolean hasImageLine;
  private int contentHeight;
  private int bottomPadding;
  /**
   * Turns on look-ahead measuring of whole words in layoutLines.
   */
  private boolean measureWidth;
  private StringMap tagResolver;
  private int alignment;

  /**
   * Leaves font and view size unset, so a font and size must be given before non-empty text is
   * laid out, because layoutLines measures every character.
   */
  public Control() {
    this.lineSpacing = 0;
    this.lines = new Vector();
    this.text = "";
    this.scrollStep = 3;
    this.clipEnabled = true;
  }

  /**
   * Copies the display settings but starts with empty text and no lines; alignment and
   * contentHeight are not copied and keep their defaults.
   */
  public Control(Control unit) {
    this.lines = new Vector();
    this.text = "";
    this.viewHeight = unit.viewHeight;
    this.viewWidth = unit.viewWidth;
    this.font = unit.font;
    this.bitmapFont = unit.bitmapFont;
    this.useBitmapFont = unit.useBitmapFont;
    this.lineSpacing = unit.lineSpacing;
    this.textColor = unit.textColor;
    this.hyphenate = unit.hyphenate;
    this.scrollOffset = unit.scrollOffset;
    this.scrollStep = unit.scrollStep;
    this.clipEnabled = unit.clipEnabled;
    this.tagResolver = unit.tagResolver;
    this.measureWidth = unit.measureWidth;
    this.bottomPadding = unit.bottomPadding;
    this.hasImageLine = unit.hasImageLine;
  }

  public final void setAlignment(int i) {
    this.alignment = i;
  }

  /**
   * Sets measureWidth, so true makes layoutLines wrap at whole words when they fit.
   */
  public final void setEnabled(boolean b) {
    this.measureWidth = b;
  }

  /**
   * Stored inverted: passing true clears clipEnabled, so paint draws every line without culling.
   */
  public final void setVisible(boolean visible) {
    this.clipEnabled = !visible;
  }

  /**
   * Extra pixels added below the content when scroll computes its lower limit.
   */
  public final void setPadding(int i) {
    this.bottomPadding = i;
  }

  /**
   * The bitmap font gets the color only in bitmap mode; in Font mode paint applies textColor when
   * it draws.
   */
  public final void setTextColor(int i) {
    this.textColor = i;
    if (this.useBitmapFont)
      this.bitmapFont.setColor(this.textColor);
  }

  /**
   * Cast to byte, so values outside -128..127 wrap.
   */
  public final void setLineSpacing(int i) {
    this.lineSpacing = (byte)i;
  }

  /**
   * Switches to Font mode and rewraps the existing text, since line breaks depend on character
   * widths.
   */
  public final void setFont(Font font) {
    this.font = font;
    this.useBitmapFont = false;
    if (this.text != null)
      layoutLines();
  }

  public final Font getFont() {
    return this.font;
  }

  public final BitmapFont getBitmapFont() {
    return this.bitmapFont;
  }

  public final boolean isBitmapFont() {
    return this.useBitmapFont;
  }

  /**
   * Resets scrolling to the top before rewrapping, since an old offset may not suit the new
   * content.
   */
  public final void setText(String text, int width, int height) {
    this.text = text;
    this.scrollOffset = 0;
    this.viewWidth = (short)width;
    this.viewHeight = (short)height;
    layoutLines();
  }

  public final void setText(String text) {
    this.text = text;
    this.scrollOffset = 0;
    layoutLines();
  }

  /**
   * With layout false, the current lines keep the breaks computed for the old width until text or
   * font is set again.
   */
  public final void setSize(int width, int height, boolean layout) {
    this.viewWidth = (short)width;
    this.viewHeight = (short)height;
    if (layout)
      layoutLines();
  }

  /**
   * Each line is drawn at y + scrollOffset + i times the row height (font height plus
   * lineSpacing). With clipping on, a row is drawn only when its top lies inside the view.
   * Example: row height 14, viewHeight 60, scrollOffset -20: rows 0 and 1 (tops -20 and -6) are
   * skipped, and the loop stops at row 6 because 84 exceeds 80, so rows 2 to 5 are drawn.
   */
  public final void paint(Graphics g, int x, int y) {
    String caption;
    Image icon;
    // Saved so the per-line font and color changes can be undone after the loop.
    Font originalFont = g.getFont();
    int originalColor = g.getColor();

    if (!this.useBitmapFont) {
      g.setColor(this.textColor);
      g.setFont(this.font);
    }
    int currentY = y + this.scrollOffset;
    // Set to 1 when the previous drawn entry was a TextStyle, telling the next entry to undo that
    // style's color or font.
    int prevStyleIndex = 0;

    for (int i = 0; i - this.lines.size() < 0; i++) {
      if (this.clipEnabled)
        if (!this.hasImageLine) {
          if (i * ((!this.useBitmapFont) ? (this.font.getHeight() + this.lineSpacing) : (this.bitmapFont.getCellHeight() + this.lineSpacing)) - this.viewHeight + this.scrollOffset > 0)
            break;
          if (i * ((!this.useBitmapFont) ? (this.font.getHeight() + this.lineSpacing) : (this.bitmapFont.getCellHeight() + this.lineSpacing)) + this.scrollOffset < 0) {
            continue;
          }
        } else {
          // Sums the heights of rows 0 through i, so total is the bottom edge of row i. A
          // RenderedEntity row counts its image height capped at one text row, or 0 when it has no
          // image.
          int total = 0;
          for (int j = 0; j - i <= 0; j++) {
            Object entry;
            if ((entry = this.lines.elementAt(j)) instanceof RenderedEntity) {
              RenderedEntity lineSprite;
              total += Math.min(((lineSprite = (RenderedEntity)entry).image != null) ? lineSprite.image
                  .getHeight() : 0, this.lineSpacing + (lineSprite.outlined ? lineSprite.font
                  .getHeight() : (this.useBitmapFont ? this.bitmapFont.getCellHeight() : this.font
                  .getHeight())));
            } else if (entry instanceof TextStyle) {
              TextStyle styleEntry;
              total += this.lineSpacing + ((styleEntry = (TextStyle)entry).outlined ? styleEntry.font
                  .getHeight() : (this.useBitmapFont ? this.bitmapFont.getCellHeight() : this.font
                  .getHeight()));
            } else {
              total += this.lineSpacing + (this.useBitmapFont ? this.bitmapFont.getCellHeight() : this.font
                  .getHeight());
            }
          }
          // Stops once that bottom edge, shifted by scrollOffset, passes the view bottom, and
          // skips rows whose bottom is still above the view top.
          if (total - this.viewHeight + this.scrollOffset > 0) {
            break;
          }
          if (total + this.scrollOffset < 0)
            continue;
        }
      caption = "";

      int drawX = x;
      int drawY = currentY;
      icon = null;
      int imageX = x;
      int imageY = currentY;

      Object lineData;

      // For a plain string, the default color and font are restored if the previous entry had
      // changed them.
      if ((lineData = this.lines.elementAt(i)) instanceof String) {
        caption = (String)lineData;

        if (prevStyleIndex != 0) {
          TextStyle styleEntry;
          if ((styleEntry = (TextStyle)this.lines.elementAt(i - 1)).shadowed)
            g.setColor(this.textColor);
          if (styleEntry.outlined)
            g.setFont(this.font);
        }
        prevStyleIndex = 0;
      } else if (!this.useBitmapFont) {
        TextStyle styleEntry;

        caption = (styleEntry = (TextStyle)lineData).caption;

        TextStyle prevStyle = null;
        if (prevStyleIndex != 0) {
          prevStyle = (TextStyle)this.lines.elementAt(i - 1);
        }
        if (styleEntry.shadowed) {
          g.setColor(styleEntry.color);
        } else if (prevStyleIndex != 0 && prevStyle.shadowed) {
          g.setColor(this.textColor);
        }
        if (styleEntry.outlined) {
          g.setFont(styleEntry.font);
        } else if (prevStyleIndex != 0 && prevStyle.outlined) {
          g.setFont(this.font);
        }
        // A RenderedEntity draws its image at the row's left edge, shifts its caption right by
        // column plus the image width, and moves both down by rowIndex.
        if (styleEntry instanceof RenderedEntity) {
          RenderedEntity lineSprite;
          icon = (lineSprite = (RenderedEntity)styleEntry).image;
          drawX = x + (lineSprite.column + ((icon != null) ? icon.getWidth() : 0));
          drawY = currentY + (0 + lineSprite.rowIndex);
          imageX = x;
          imageY = currentY + lineSprite.rowIndex;
        }
        prevStyleIndex = 1;
      }

      // The image uses the same row offset as the caption, i times the row height.
      if (icon != null) {
        g.drawImage(icon, imageX, imageY + i * (this.lineSpacing + (this.useBitmapFont ? this.bitmapFont
            .getCellHeight() : this.font
            .getHeight())), 0);
      }
      // Alignment 0 anchors the caption at its top-left; any other value anchors it top-center, so
      // x is then the middle of the text.
      if (!this.useBitmapFont) {
        g.drawString(caption, drawX, drawY + i * (this.font
            .getHeight() + this.lineSpacing), (this.alignment == 0) ? (
            Graphics.TOP | Graphics.LEFT) : (
            Graphics.TOP | Graphics.HCENTER));
      } else {
        this.bitmapFont.drawText(g, caption, drawX, drawY + i * (this.bitmapFont
            .getCellHeight() + this.lineSpacing));
      }
    }
    // Each value is put back only when it changed, leaving the caller's Graphics as it was.
    if (originalFont != g.getFont())
      g.setFont(originalFont);
    if (g.getColor() - originalColor != 0)
      g.setColor(originalColor);
  }

  /**
   * True only when the text is strictly wider than viewWidth; text of exactly that width still
   * fits.
   */
  public final boolean textExceedsWidth(String text) {
    if (((!this.useBitmapFont) ? this.font.stringWidth(text) : this.bitmapFont
      .stringWidth(text)) - this.viewWidth > 0)
      return true;
    return false;
  }

  /**
   * Walks text one character at a time, building currentLine and its running width. It pushes a
   * finished line into result whenever a newline, a closing tag or a width overflow ends it. Plain
   * lines go in as trimmed Strings and styled ones as currentStyle with its caption set; lines is
   * replaced only at the end.
   */
  private void layoutLines() {
    Vector result = new Vector();
    String currentLine = "";
    TextStyle currentStyle = null;
    int currentWidth = 0;
    boolean styleActive = false;
    char lastChar = '\0';
    // A style is opened by a one-character tag such as "<b>" and closed by "</>"
    for (int tagEndOffset = 0; tagEndOffset - this.text.length() < 0; tagEndOffset++) {
      char ch;
      // A newline flushes the line and then adds an empty String, so "a\nb" yields the entries
      // "a", "", "b".
      if ((ch = this.text.charAt(tagEndOffset)) == '\n') {
        if (!styleActive) {
          result.addElement(currentLine.trim());
        } else {
          // Styled captions are not trimmed here, unlike the other flushes.
          currentStyle.caption = currentLine;
          result.addElement(currentStyle);
          // A new TextStyle is built from the current one, so the pushed entry keeps its caption
          // while the style goes on to the next line.
          currentStyle = new TextStyle(currentStyle);
        }
        result.addElement("");
        currentLine = "";
        currentWidth = 0;
      } else if (ch - 60 == 0) {
        if (tagEndOffset + 2 < this.text.length() && this
          .text.charAt(tagEndOffset + 2) - 62 == 0) {
          char tagChar = this.text.charAt(tagEndOffset + 1);
          styleActive = true;
          if (tagChar - 47 == 0) {
            // On a closing tag, the style caption is everything in currentLine: the text since the
            // tag opened plus any text before the opening tag on the same line, because opening a
            // tag does not flush the line.
            currentStyle.caption = currentLine.trim();
            result.addElement(currentStyle);
            currentLine = "";
            styleActive = false;
            currentWidth = 0;
          } else {
            // On an opening tag, a fresh TextStyle replaces currentStyle. Font tags use MIDP style
            // values 1 bold, 4 underlined, 0 plain and 2 italic, each with the current font's face
            // and size.
            currentStyle = new TextStyle();
            if (tagChar - 98 == 0) {
              currentStyle.font = Font.getFont(this.font
                  .getFace(), 1, this.font.getSize());
              currentStyle.outlined = true;
            } else if (tagChar - 114 == 0) {
              // Color tags store an RGB value in color and set shadowed, which paint then uses as
              // the text color.
              currentStyle.color = 16711680; currentStyle.shadowed = true;
            } else if (tagChar - 121 == 0) {
              currentStyle.color = 16776960; currentStyle.shadowed = true;
            } else if (tagChar - 103 == 0) {
              currentStyle.color = 65280; currentStyle.shadowed = true;
            } else if (tagChar - 118 == 0) {
              currentStyle.color = 255; currentStyle.shadowed = true;
            } else if (tagChar - 117 == 0) {
              currentStyle.font = Font.getFont(this.font
                  .getFace(), 4, this.font.getSize());
              currentStyle.outlined = true;
            } else if (tagChar - 119 == 0) {
              currentStyle.color = 16777215; currentStyle.shadowed = true;
            } else if (tagChar - 111 == 0) {
              currentStyle.color = 0; currentStyle.shadowed = true;
            } else if (tagChar - 110 == 0) {
              currentStyle.font = Font.getFont(this.font
                  .getFace(), 0, this.font.getSize());
              currentStyle.outlined = true;
            } else if (tagChar - 105 == 0) {
              currentStyle.font = Font.getFont(this.font
                  .getFace(), 2, this.font.getSize());
              currentStyle.outlined = true;
            } else if (this.tagResolver != null) {
              TextStyle resolved;
              if ((resolved = this.tagResolver.get((new StringBuffer()).append(tagChar).append("").toString())) == null) {
                currentStyle.shadowed = false;
                currentStyle.outlined = false;
              } else {
                currentStyle.color = resolved.color;
                currentStyle.font = resolved.font;
                currentStyle.shadowed = resolved.shadowed;
                currentStyle.outlined = resolved.outlined;
              }
            }
          }
          // Moves to the '>', so the loop increment lands past all three tag characters.
          tagEndOffset += 2;
        }
      } else {
        // Stays 0 when measureWidth is off, so only single-character widths are used.
        short wordWidth = 0;

        // Measures from this character to the next space, so each character of a word checks
        // whether the rest of the word still fits. A word wider than the view is broken where the
        // line is full, so for it only the character is measured.
        if (this.measureWidth) {
          String text = this.text;
          int nextSpace = text.indexOf(" ", tagEndOffset + 1);
          if (nextSpace + 1 != 0) {
            wordWidth = (short)(this.useBitmapFont ? this.bitmapFont.stringWidth(text.substring(tagEndOffset, nextSpace)) : this.font.stringWidth(text.substring(tagEndOffset, nextSpace)));
          } else {
            wordWidth = (short)(this.useBitmapFont ? this.bitmapFont.stringWidth(text.substring(tagEndOffset)) : this.font.stringWidth(text.substring(tagEndOffset)));
          }
        }

        // Adds either the look-ahead word width, when measuring is on and the word fits the view,
        // or the width of this one character, and breaks before the character if the sum goes over
        // viewWidth. Example: viewWidth 50, currentWidth 30 and a word 25 wide give 55, so the
        // word starts the next line.
        if (currentWidth + ((this.measureWidth && wordWidth - this.viewWidth <= 0) ?
          wordWidth : ((
          !this.useBitmapFont) ?
          this.font.stringWidth((new StringBuffer()).append("").append(ch).toString()) : this.bitmapFont
          .stringWidth((new StringBuffer()).append("").append(ch).toString()))) - this.viewWidth > 0) {
          String mainText = currentLine.trim();
          if (!styleActive) {
            result.addElement(mainText);
          } else {
            currentStyle.caption = mainText;
            result.addElement(currentStyle);
            currentStyle = new TextStyle(currentStyle);
          }
          // The breaking character starts the new line; a space trims to empty, so lines never
          // begin with one.
          currentLine = (new StringBuffer()).append("").append(ch).toString().trim();
          currentWidth = (!this.useBitmapFont) ? this.font.stringWidth(currentLine) : this.bitmapFont.stringWidth(currentLine);
        } else if (this.hyphenate && currentWidth + ((
          !this.useBitmapFont) ?
          this.font.stringWidth((new StringBuffer()).append("").append(ch).append("-").toString()) : this.bitmapFont
          .stringWidth((new StringBuffer()).append("").append(ch).append("-").toString())) - this.viewWidth > 0 && lastChar - 32 != 0 && ch - 32 != 0) {
          // Hyphenation breaks inside a word: when the character plus '-' would overflow and
          // neither it nor the last appended character is a space, the line ends with '-' and the
          // character moves to the next line.
          String mainText = (new StringBuffer()).append(currentLine).append("-").toString();
          mainText = mainText.trim();
          if (!styleActive) {
            result.addElement(mainText);
          } else {
            currentStyle.caption = mainText;
            result.addElement(currentStyle);
            currentStyle = new TextStyle(currentStyle);
          }
          currentLine = (new StringBuffer()).append("").append(ch).toString().trim();
          currentWidth = (!this.useBitmapFont) ? this.font.stringWidth(currentLine) : this.bitmapFont.stringWidth(currentLine);
        } else {
          currentLine = (new StringBuffer()).append(currentLine).append(ch).toString();
          currentWidth += (!this.useBitmapFont) ? this.font.stringWidth((new StringBuffer()).append("").append(ch).toString()) : this.bitmapFont.stringWidth((new StringBuffer()).append("").append(ch).toString());
          // Records only appended characters, for the hyphenation space check.
          lastChar = ch;
        }
      }
    }
    // Leftover text is added untrimmed as a plain String, even when a style is still open.
    if (currentLine.trim().length() > 0) {
      result.addElement(currentLine);
    }
    this.lines = result;
    // Requests garbage collection once the old vector is no longer referenced.
    System.gc();
  }

  /**
   * Moves content up by scrollStep, clamping so the content bottom plus bottomPadding
   * meets the view bottom. With content 100, padding 10 and view 60, the offset stops at -50;
   * content that fits stays at 0.
   */
  public final void scroll() {
    this.scrollOffset -= this.scrollStep;
    int contentHeight = computeContentHeight() + this.bottomPadding;
    if (this.scrollOffset + contentHeight - this.viewHeight < 0)
      if (contentHeight - this.viewHeight > 0) {
        this.scrollOffset = -contentHeight + this.viewHeight;
      } else {
        this.scrollOffset = 0;
      }
  }

  /**
   * Uses the uniform row height times the line count and ignores bottomPadding. With 5 rows of 14,
   * viewHeight 60 and scrollOffset -10, the sum is -10 + 70 - 60 = 0, which is not above 0, so the
   * result is true.
   */
  public final boolean isScrolledToEnd() {
    if (this.scrollOffset + (!this.useBitmapFont ? (this.font
      .getHeight() + this.lineSpacing) : (this.bitmapFont
      .getCellHeight() + this.lineSpacing)) * this.lines.size() - this.viewHeight <= 0) {
      return true;
    }

    return false;
  }

  public final int getHeight() {
    return this.viewHeight;
  }

  public final int getWidth() {
    return this.viewWidth;
  }

  /**
   * Uniform estimate in which every entry counts as one text row, unlike the per-row sum in
   * updateContentHeight.
   */
  public final int computeContentHeight() {
    int i = (!this.useBitmapFont) ? (this.font
      .getHeight() + this.lineSpacing) : (this.bitmapFont
      .getCellHeight() + this.lineSpacing); return i * this.lines
      .size();
  }

  /**
   * Moves content back down by scrollStep, clamped at 0 so it cannot pass the top.
   */
  public final void scrollDown() {
    this.scrollOffset += this.scrollStep;
    if (this.scrollOffset > 0)
      this.scrollOffset = 0;
  }

  public final void setScrollStep(int scrollStep) {
    this.scrollStep = (byte)scrollStep;
  }

  /**
   * Returns the vector itself, so changes made through it show in paint; call updateContentHeight
   * afterwards.
   */
  public final Vector getLines() {
    return this.lines;
  }

  /**
   * Per-row sum matching paint's image-row culling; it also sets hasImageLine, so it must run
   * after lines change for paint to pick the right culling. Example: spacing 2, font height 12 and
   * a RenderedEntity with a 20-pixel image add min(20, 14) = 14.
   */
  public final void updateContentHeight() {
    this.contentHeight = 0;
    this.hasImageLine = false;
    for (int index = 0; index - this.lines.size() < 0; index++) {
      Object lineData;
      if ((lineData = this.lines.elementAt(index)) instanceof RenderedEntity) {

        if (!this.hasImageLine)
          this.hasImageLine = true;
        RenderedEntity sprite;
        this.contentHeight += Math.min(((sprite = (RenderedEntity)lineData).image != null) ? sprite.image
            .getHeight() : 0, this.lineSpacing + (sprite.outlined ? sprite.font
            .getHeight() : (this.useBitmapFont ? this.bitmapFont.getCellHeight() : this.font.getHeight())));
      }
      else if (lineData instanceof TextStyle) {
        TextStyle entity;

        this.contentHeight += this.lineSpacing + ((
          entity = (TextStyle)lineData).outlined ? entity.font
          .getHeight() : (this.useBitmapFont ? this.bitmapFont.getCellHeight() : this.font
          .getHeight()));
      } else {
        this.contentHeight += this.lineSpacing + (this.useBitmapFont ? this.bitmapFont
            .getCellHeight() : this.font.getHeight());
      }
    }
  }

  /**
   * layoutLines consults it for tag characters it does not handle itself, so set it before setText
   * for it to take effect.
   */
  public final void setTagResolver(StringMap collection) {
    this.tagResolver = collection;
  }
}
