/*
 * Draws a vertical menu of OptionSelector rows and moves a selection through it by key code.
 * layoutItems stacks the rows, storing each row's top in baseX and its height in baseY. paint
 * offsets those tops by lineSpacing row heights and draws the unselected rows, then the highlight
 * bar and the selected row, into an offscreen buffer that is copied to the screen at originX,
 * originY. Background, frame, icon and highlight are also drawn straight to the screen. handleKey
 * changes selectedIndex and lineSpacing so the selected row stays inside the buffer, cycles choice
 * rows, and reports fire presses to the StringListener. setViewport, a font and layoutItems must
 * come before paint or handleKey.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListBox {
  private Font font;
  /**
   * Index into items of the highlighted row. handleKey keeps it between 0 and size minus 1, but
   * clear and insertItem leave it unchanged.
   */
  private short selectedIndex;
  /**
   * Fixed row height. When it is 0, every row-height expression below falls back to the custom
   * renderer's cell height or the system font height, depending on useCustomFont.
   */
  public int itemHeight;
  public Image frameImage;
  public Image backgroundImage;
  private Image highlightImage;
  public Image iconImage;
  private int fillColor;
  private short frameAnchor;
  public short frameX;
  public short frameY;
  /**
   * Signed count of rows scrolled. At 0 the first row is at the top, and at -2 every row is
   * shifted up by two row heights. Only handleKey and reset change it.
   */
  private short lineSpacing;
  private boolean useCustomFont;
  private BitmapFont customFontRenderer;
  private int textColor;
  private Vector items;
  private StringListener listener;
  /**
   * Key codes for up, down, fire, left and right, one numeric code and one alternate code each.
   * handleKey compares each key against both codes of a pair by subtraction.
   */
  private byte keyUpNum = 50;
  private byte keyDownNum = 56;
  private byte keyUpAlt = -1;
  private byte keyDownAlt = -2;
  private byte keyFireAlt = -5;
  private byte keyFireNum = 53;
  private byte keyLeftNum = 52;
  private byte keyLeftAlt = -3;
  private byte keyRightNum = 54;
  private byte keyRightAlt = -4;
  private short originX;
  private short originY;
  private short iconOffsetX;
  private short iconOffsetY;
  private short highlightWidth;
  private short highlightHeight;
  /**
   * Offscreen image of viewport size, created by setViewport. Rows are drawn into it at y relative
   * to the viewport top, and it is then copied to the screen at originX, originY.
   */
  private Image buffer;
  private Graphics bufferGraphics;
  private byte scrollStep = 3;
  private short scrollTop;
  private short scrollOffset;
  private short textX;
  /**
   * blinkTime and blinkOn drive the text arrows of choice rows. blinkOn flips at most once per 500
   * ms, is checked during paint, and is shared by every row painted.
   */
  private long blinkTime;
  private boolean blinkOn;
  private short defaultWidth = 90;
  /**
   * When true, paint skips rows that lie wholly above or below the buffer.
   */
  private boolean cullEnabled;
  /**
   * Height of the buffer, used to cap the height of the highlight bar.
   */
  private short bufferHeight;
  /**
   * When set, the highlight bar is drawn only into the buffer, not straight to the screen.
   */
  private boolean highlightHidden;
  /**
   * Drawn for toggle rows, which are choice rows with enabled set: offImage when getIndex() is 0,
   * onImage otherwise.
   */
  public Image offImage;
  public Image onImage;
  /**
   * Optional arrow images. When they are null, choice rows use the text form with blinking angle
   * brackets instead.
   */
  public Image leftArrowImage;
  public Image rightArrowImage;

  /**
   * The capacity argument is not used, and culling starts on.
   */
  public ListBox(int capacity) {
    this.items = new Vector();
    this.cullEnabled = true;
  }

  public final void hideHighlight(boolean hidden) {
    this.highlightHidden = true;
  }

  public final void paint(Graphics g, int width, int height) {
    // Saves the caller's colour so it can be restored at the end, since both surfaces are
    // repainted from black.
    int savedColor = g.getColor();
    g.setColor(0);
    g.fillRect(0, 0, width, height);
    this.bufferGraphics.setColor(0);
    this.bufferGraphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
    // The background is drawn once on screen at its origin, and once into the buffer shifted by
    // the viewport origin, so the buffer holds the matching part of it.
    if (this.backgroundImage != null) {
      g.drawImage(this.backgroundImage, 0, 0, 0);
      this.bufferGraphics.drawImage(this.backgroundImage, -this.originX, -this.originY, 0);
    }

    if (this.frameImage != null) {
      g.drawImage(this.frameImage, this.frameX, this.frameY, this.frameAnchor);
      this.bufferGraphics.drawImage(this.frameImage, -this.originX + this.frameX, -this.originY + this.frameY, 0);
    }

    // With the custom renderer, the colour was already pushed to it by setTextColor or
    // setUseCustomFont.
    if (!this.useCustomFont) {
      this.bufferGraphics.setColor(this.textColor);
    }

    this.bufferGraphics.setFont(this.font);

    // all rows but the selected one, which is drawn afterwards on top
    for (int index = 0; index - this.items.size() < 0; ++index) {
      if (index - this.selectedIndex != 0) {
        OptionSelector item = this.getItem(index);
        int y;
        // A row's y is its baseX plus lineSpacing row heights. For example, with row height 12,
        // buffer height 48 and lineSpacing -2, the row at baseX 24 lands at y 0 and is drawn. The
        // row at baseX 0 lands at -24, with its bottom at -12, and is culled. The row at baseX 84
        // lands at y 60, past 48, and is also culled.
        if (((y = 0 + item.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight)) + (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) >= 0 || !this.cullEnabled)
            && (y - this.buffer.getHeight() <= 0 || !this.cullEnabled)) {
          String text = item.getName();
          // WrappedLabel rows paint through their own layout and get no icon.
          if (item instanceof WrappedLabel) {
            ((WrappedLabel)item).layout.paint(this.bufferGraphics, 0, y);
          } else {
            // The icon goes both to the screen, offset by the viewport origin, and into the
            // buffer, whose copy later covers the screen version.
            if (this.iconImage != null) {
              g.drawImage(this.iconImage, this.iconOffsetX + this.originX, y + this.iconOffsetY + this.originY, 0);
              this.bufferGraphics.drawImage(this.iconImage, this.iconOffsetX, y + this.iconOffsetY, 0);
            }

            if (this.useCustomFont) {
              this.customFontRenderer.drawAlignedText(this.bufferGraphics, text, 0, y, 0);
            } else {
              this.bufferGraphics.drawString(text, 0, y, 0);
            }
          }

          // Choice rows with enabled false show the current option between arrows. With enabled
          // true, they show the on or off image instead.
          if (item.isChoice()) {
            if (!item.enabled) {
              String choiceText;
              if (this.leftArrowImage != null) {
                choiceText = item.getCurrent();
                // The arrows sit 2 pixels outside the option text, which is measured with the
                // buffer's system font, and are shifted by the row's spacing.
                this.bufferGraphics.drawImage(this.leftArrowImage, this.textX - this.leftArrowImage.getWidth() - 2 + item.spacing, y, 0);
                this.bufferGraphics.drawImage(this.rightArrowImage, this.textX + this.bufferGraphics.getFont().stringWidth(choiceText) + 2 + item.spacing, y, 0);
              } else {
                // the arrows alternate their padding every 500 ms
                if (System.currentTimeMillis() - this.blinkTime - 500L > 0L) {
                  this.blinkOn = !this.blinkOn;
                  this.blinkTime = System.currentTimeMillis();
                }

                // With blinkOn the text reads "< X >", otherwise " <X> ", so the brackets appear
                // to pulse while the string length stays the same.
                choiceText = (new StringBuffer()).append(this.blinkOn ? "" : " ").append("<").append(this.blinkOn ? " " : "").append(item.getCurrent()).append(this.blinkOn ? " " : "").append(">").append(this.blinkOn ? "" : " ").toString();
              }

              if (this.useCustomFont) {
                this.customFontRenderer.drawText(this.bufferGraphics, choiceText, this.textX + item.spacing, y);
              } else {
                this.bufferGraphics.drawString(choiceText, this.textX + item.spacing, y, 20);
              }
            } else {
              this.bufferGraphics.drawImage(item.getIndex() == 0 ? this.offImage : this.onImage, this.textX + item.spacing, y, 0);
            }
          }
        }
      }
    }

    // The selected row is painted last so its text sits above the highlight bar. It must exist,
    // because getItem throws for an index outside the list.
    OptionSelector selected = this.getItem(this.selectedIndex);
    if (this.highlightImage != null) {
      // highlightHidden only keeps the bar off the screen. The buffer still gets the bar, and the
      // buffer is copied over the screen at the end.
      if (!this.highlightHidden) {
        g.drawImage(this.highlightImage, this.originX + this.iconOffsetX, 0 + this.originY + selected.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + this.iconOffsetY, 0);
      }

      this.bufferGraphics.drawImage(this.highlightImage, this.iconOffsetX, 0 + selected.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + this.iconOffsetY, 0);
    }

    OptionSelector current;
    String currentText = (current = this.getItem(this.selectedIndex)).getName();
    // The selected row is painted in full here, since the loop skipped it. The custom-font and
    // system-font branches differ only in how the text is drawn.
    if (current instanceof WrappedLabel) {
      ((WrappedLabel)current).layout.paint(this.bufferGraphics, 0, current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight));
    } else if (this.useCustomFont) {
      if (this.iconImage != null) {
        g.drawImage(this.iconImage, this.iconOffsetX + this.originX, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? this.customFontRenderer.getCellHeight() : this.itemHeight) + this.iconOffsetY + this.originY, 0);
        this.bufferGraphics.drawImage(this.iconImage, this.iconOffsetX, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? this.customFontRenderer.getCellHeight() : this.itemHeight) + this.iconOffsetY, 0);
      }

      // After the icon the bar is drawn again, so it lies over the icon and under the text.
      if (this.highlightImage != null) {
        if (!this.highlightHidden) {
          g.drawImage(this.highlightImage, this.originX + this.iconOffsetX, 0 + this.originY + selected.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + this.iconOffsetY, 0);
        }

        this.bufferGraphics.drawImage(this.highlightImage, this.iconOffsetX, 0 + selected.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + this.iconOffsetY, 0);
      }

      this.customFontRenderer.drawAlignedText(this.bufferGraphics, currentText, 0, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight), 0);
    } else {
      if (this.iconImage != null) {
        g.drawImage(this.iconImage, this.iconOffsetX + this.originX, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + this.iconOffsetY + this.originY, 0);
        this.bufferGraphics.drawImage(this.iconImage, this.iconOffsetX, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + this.iconOffsetY, 0);
      }

      if (this.highlightImage != null) {
        if (!this.highlightHidden) {
          g.drawImage(this.highlightImage, this.originX + this.iconOffsetX, 0 + this.originY + selected.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + this.iconOffsetY, 0);
        }

        this.bufferGraphics.drawImage(this.highlightImage, this.iconOffsetX, 0 + selected.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + this.iconOffsetY, 0);
      }

      this.bufferGraphics.drawString(currentText, 0, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight), 0);
    }

    // Same choice and toggle drawing as in the loop, but for the selected row. Here the custom
    // renderer uses drawAlignedText rather than drawText.
    if (current.isChoice()) {
      if (!current.enabled) {
        String choiceText;
        if (this.leftArrowImage != null) {
          choiceText = current.getCurrent();
          this.bufferGraphics.drawImage(this.leftArrowImage, this.textX + current.spacing - this.leftArrowImage.getWidth() - 2, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight), 0);
          this.bufferGraphics.drawImage(this.rightArrowImage, this.textX + current.spacing + this.bufferGraphics.getFont().stringWidth(choiceText) + 2, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight), 0);
        } else {
          if (System.currentTimeMillis() - this.blinkTime - 500L > 0L) {
            this.blinkOn = !this.blinkOn;
            this.blinkTime = System.currentTimeMillis();
          }

          choiceText = (new StringBuffer()).append(this.blinkOn ? "" : " ").append("<").append(this.blinkOn ? " " : "").append(current.getCurrent()).append(this.blinkOn ? " " : "").append(">").append(this.blinkOn ? "" : " ").toString();
        }

        if (this.useCustomFont) {
          this.customFontRenderer.drawAlignedText(this.bufferGraphics, choiceText, this.textX + current.spacing, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight), 0);
        } else {
          this.bufferGraphics.drawString(choiceText, this.textX + current.spacing, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight), 0);
        }
      } else {
        this.bufferGraphics.drawImage(current.getIndex() == 0 ? this.offImage : this.onImage, this.textX + current.spacing, 0 + current.baseX + (int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight), 0);
      }
    }

    // Copying the buffer last covers everything already drawn to the screen inside the viewport
    // rectangle.
    g.drawImage(this.buffer, this.originX, this.originY, 0);
    g.setColor(savedColor);
  }

  /**
   * Returns the selection and scrolling to the first row. The argument is not used.
   */
  public final void reset(int index) {
    this.selectedIndex = 0;
    this.lineSpacing = 0;
  }

  /**
   * Records the image size as the bar size. A later setHighlightColor, or a resize in handleKey or
   * layoutItems, replaces this image with a solid rectangle of that size.
   */
  public final void setHighlightImage(Image image) {
    this.highlightImage = image;
    this.highlightWidth = (short)image.getWidth();
    this.highlightHeight = (short)image.getHeight();
  }

  // the fill colour is fixed; the argument is not used
  public final void setHighlightColor(int color) {
    this.fillColor = -864838469;
    // With no size there is nothing to rebuild yet. The colour is applied when a later size change
    // rebuilds the bar.
    if (this.highlightWidth != 0 && this.highlightHeight != 0) {
      this.rebuildHighlight();
    }

  }

  /**
   * Places the frame image at 0,0 with anchor 0. The arguments are not used.
   */
  public final void resetOffsets(int x, int y, int anchor) {
    this.frameX = 0;
    this.frameY = 0;
    this.frameAnchor = 0;
  }

  /**
   * Switches rendering to the renderer but does not push textColor to it. setTextColor or
   * setUseCustomFont does that.
   */
  public final void setCustomFontRenderer(BitmapFont renderer) {
    this.customFontRenderer = renderer;
    this.useCustomFont = true;
  }

  /**
   * Switches back to the system font. The custom renderer is kept for a later
   * setUseCustomFont(true).
   */
  public final void setFont(Font font) {
    this.font = font;
    this.useCustomFont = false;
  }

  public final void setUseCustomFont(boolean useCustom) {
    // Throws IllegalArgumentException when the chosen font is null, leaving useCustomFont as it
    // was.
    if (useCustom && this.customFontRenderer == null || !useCustom && this.font == null) {
      throw new IllegalArgumentException("This font is null.");
    } else {
      this.useCustomFont = useCustom;
      if (this.useCustomFont) {
        this.customFontRenderer.setColor(this.textColor);
      }

    }
  }

  public final Font getFont() {
    return this.font;
  }

  /**
   * Stored for system-font drawing at paint time, and pushed at once to the custom renderer when
   * that renderer is in use.
   */
  public final void setTextColor(int color) {
    this.textColor = color;
    if (this.useCustomFont) {
      this.customFontRenderer.setColor(this.textColor);
    }

  }

  /**
   * Appends without layout. Call layoutItems before painting so the new row gets its baseX and
   * baseY.
   */
  public final void addItem(OptionSelector item) {
    this.items.addElement(item);
  }

  public final void addItem(String text) {
    this.addItem(new OptionSelector(text));
  }

  public final String getItemText(int index) {
    return ((OptionSelector)this.items.elementAt(index)).getName();
  }

  /**
   * Up and down first move within a WrappedLabel's text, and move the selection only once that
   * text is at its limit. Then left and right cycle a choice row, and fire reports the row's text.
   * Finally the bar is resized if the row height changed. Needs a non-empty list and a viewport,
   * plus a listener whenever fire is pressed.
   */
  public final void handleKey(int key) {
    OptionSelector item;
    // The current row's height, compared at the end to decide whether the bar must be resized.
    short previousHeight = (item = this.getItem(this.selectedIndex)).baseY;
    if (key - this.keyUpNum != 0 && key - this.keyUpAlt != 0) {
      if (key - this.keyDownNum == 0 || key - this.keyDownAlt == 0) {
        if (item instanceof WrappedLabel && !((WrappedLabel)item).layout.isScrolledToEnd()) {
          ((WrappedLabel)item).layout.scroll();
        } else {
          ++this.selectedIndex;
          int clamped = 0;
          // Moving past the last row clamps to it and marks the move as clamped, so the else
          // branch below leaves the scroll counters alone.
          if (this.selectedIndex - this.items.size() >= 0) {
            this.selectedIndex = (short)(this.items.size() - 1);
            clamped = 1;
          }

          OptionSelector next = this.getItem(this.selectedIndex);
          // Scrolls one row when the new row's bottom reaches the buffer's bottom. For example,
          // with row height 12, buffer height 48 and lineSpacing 0, selecting the row at baseX 36
          // gives 36 + 12 - 48 = 0. lineSpacing becomes -1, and that row is drawn at y 24.
          if (next.baseX + (this.lineSpacing + 1) * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) - this.buffer.getHeight() >= 0) {
            --this.lineSpacing;
            if (this.highlightImage != null) {
              this.scrollTop += this.highlightImage.getHeight();
            } else {
              this.scrollOffset += (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight);
            }
          } else if (this.selectedIndex - this.items.size() + 1 <= 0 && clamped == 0) {
            if (this.highlightImage != null) {
              this.scrollOffset -= this.highlightImage.getHeight();
            } else {
              this.scrollOffset -= (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight);
            }
          }
        }
      }
    } else {
      // A WrappedLabel scrolled into its text takes the up key itself and scrolls back before the
      // selection moves.
      if (item instanceof WrappedLabel && ((WrappedLabel)item).layout.scrollOffset < 0) {
        ((WrappedLabel)item).layout.scrollDown();
      } else {
        --this.selectedIndex;
        int clamped = 0;
        if (this.selectedIndex < 0) {
          this.selectedIndex = 0;
          clamped = 1;
        }

        OptionSelector previous = this.getItem(this.selectedIndex);
        // Scrolls back one row when the new row's top would be above the buffer. For example, with
        // row height 12 and lineSpacing -1, the row at baseX 0 sits at -12, so lineSpacing returns
        // to 0.
        if ((int)this.lineSpacing * (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight) + previous.baseX < 0) {
          ++this.lineSpacing;
          if (this.highlightImage != null) {
            this.scrollOffset -= this.highlightImage.getHeight();
          } else {
            this.scrollOffset -= (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight);
          }
        } else if (this.selectedIndex >= 0 && clamped == 0) {
          if (this.highlightImage != null) {
            this.scrollTop += this.highlightImage.getHeight();
          } else {
            this.scrollOffset += (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight);
          }
        }
      }
    }

    // Left and right act only on choice rows with enabled false. They run after any up or down
    // move, so they change the newly selected row.
    if (this.getItem(this.selectedIndex).isChoice() && !this.getItem(this.selectedIndex).enabled) {
      if (key - this.keyLeftNum != 0 && key - this.keyLeftAlt != 0) {
        if (key - this.keyRightNum == 0 || key - this.keyRightAlt == 0) {
          this.getItem(this.selectedIndex).next();
        }
      } else {
        this.getItem(this.selectedIndex).previous();
      }
    }

    // Fire calls previous() on a toggle row before the listener receives the row's name. The
    // listener must be set, or the call throws NullPointerException.
    if (key - this.keyFireNum == 0 || key - this.keyFireAlt == 0) {
      if (this.getItem(this.selectedIndex).enabled) {
        this.getItem(this.selectedIndex).previous();
      }

      this.listener.accept(this.getItemText(this.selectedIndex));
    }

    // When the selection moves to a row of a different height, the highlight is resized to it,
    // capped at the buffer height, and rebuilt if it has a width.
    if (this.getItem(this.selectedIndex).baseY - previousHeight != 0) {
      this.highlightHeight = this.getItem(this.selectedIndex).baseY;
      if (this.highlightHeight - this.bufferHeight > 0) {
        this.highlightHeight = this.bufferHeight;
      }

      if (this.highlightWidth != 0 && this.highlightHeight != 0) {
        this.rebuildHighlight();
      }
    }

  }

  public final void setListener(StringListener listener) {
    this.listener = listener;
  }

  /**
   * Must run before paint and handleKey, which draw into and measure this buffer. Calling it again
   * replaces the buffer at the new size.
   */
  public final void setViewport(int x, int y, int width, int height) {
    this.originX = (short)x;
    this.originY = (short)y;
    this.buffer = Image.createImage(width, height);
    this.bufferGraphics = this.buffer.getGraphics();
    this.bufferHeight = (short)height;
  }

  // fixed offsets; the arguments are not used
  public final void setIconOffset(int x, int y) {
    this.iconOffsetX = -10;
    this.iconOffsetY = -2;
  }

  // fixed bar width; only the height argument is used
  public final void setHighlightSize(int width, int height) {
    // Because this width is nonzero, the bar is rebuilt whenever the height is nonzero. A zero
    // height keeps the previous image.
    this.highlightWidth = 221;
    this.highlightHeight = (short)height;
    if (this.highlightWidth != 0 && this.highlightHeight != 0) {
      this.rebuildHighlight();
    }

  }

  /**
   * Fills every pixel with fillColor, whose top byte is read as alpha because alpha processing is
   * on. A 221 by 12 bar allocates 2652 ints.
   */
  private void rebuildHighlight() {
    int[] pixels = new int[this.highlightWidth * this.highlightHeight];

    for (int i = 0; i - pixels.length < 0; ++i) {
      pixels[i] = this.fillColor;
    }

    this.highlightImage = Image.createRGBImage(pixels, this.highlightWidth, this.highlightHeight, true);
  }

  /**
   * Throws ArrayIndexOutOfBoundsException for an index outside the list, as Vector.elementAt does.
   */
  public final OptionSelector getItem(int index) {
    return (OptionSelector)this.items.elementAt(index);
  }

  public final void setTextX(int x) {
    this.textX = (short)x;
  }

  /**
   * Leaves selectedIndex and lineSpacing unchanged. reset zeroes them before rows are added again.
   */
  public final void clear() {
    this.items.removeAllElements();
  }

  /**
   * Turns culling off whatever the argument is. Rows outside the buffer are then drawn and clipped
   * by the buffer's bounds.
   */
  public final void disableCulling(boolean disabled) {
    this.cullEnabled = false;
  }

  /**
   * Stacks rows from 0 downward: each row's baseX is the sum of the heights before it, and baseY
   * is its own height. For example, with row height 12 and a second row that is a WrappedLabel
   * with baseY 24, the tops are 0, 12 and 48 and the heights are 12, 36 and 12.
   */
  public final void layoutItems(boolean resizeHighlight) {
    short offset = 0;

    for (int index = 0; index - this.items.size() < 0; ++index) {
      OptionSelector item;
      (item = this.getItem(index)).baseX = offset;
      int height;
      if (item instanceof WrappedLabel) {
        WrappedLabel label = (WrappedLabel)item;
        // A WrappedLabel's height is its current baseY plus one row height.
        height = label.baseY + (this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight);
      } else {
        height = this.itemHeight == 0 ? (this.useCustomFont ? this.customFontRenderer.getCellHeight() : this.font.getHeight()) : this.itemHeight;
      }

      item.baseY = (short)height;
      offset += item.baseY;
    }

    // Optionally sizes the bar to the selected row, capped at the buffer height, as handleKey does
    // after a move.
    if (resizeHighlight) {
      this.highlightHeight = this.getItem(this.selectedIndex).baseY;
      if (this.highlightHeight - this.bufferHeight > 0) {
        this.highlightHeight = this.bufferHeight;
      }

      if (this.highlightWidth != 0 && this.highlightHeight != 0) {
        this.rebuildHighlight();
      }
    }

  }

  /**
   * Inserts before the row at index and shifts later rows down by one. Their tops stay stale until
   * layoutItems runs, and selectedIndex is not shifted.
   */
  public final void insertItem(String text, int index) {
    this.items.insertElementAt(new OptionSelector(text), index);
  }
}
