import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextView extends BaseEntity {

    private String text;
    private Vector lines;
    private short viewHeight;
    private short wrapWidth;
    private Font font;
    private BitmapFont bitmapFont;
    private boolean fontChanged;
    private byte alignment;
    private int textColor;
    private boolean hyphenate;
    public int scrollOffset;
    private byte scrollStep;
    public boolean clipToView;
    private int margin;
    private boolean wrap;
    private int indent = 30;
    private StringMap linkMap;
    private Vector images;
    public static String[] imageTags;
    public static Image[] imageIcons;

    public TextView() {
        this.alignment = 0;
        this.images = new Vector();
        this.lines = new Vector();
        this.text = "";
        this.scrollStep = 3;
        this.clipToView = true;
        this.wrapWidth = (short) (LevelView.viewWidth - 60);
        this.wrap = true;
        this.textColor = 0;
        this.font = Font.getFont(32, 0, 8);
    }

    public final void release() {
        this.text = null;
        this.images.removeAllElements();
        this.lines.removeAllElements();
        this.lines = null;
        this.images = null;
        this.bitmapFont = null;
        this.font = null;
        this.linkMap = null;
        System.gc();
    }

    public final void enableWrap() {
        this.wrap = true;
    }

    public final void setMargin(int unused) {
        this.margin = 25;
    }

    public final void setHyphenate(boolean option) {
        this.hyphenate = option;
    }

    public final void setTextColor(int color) {
        this.textColor = color;
    }

    public final void setFont(Font font) {
        this.font = font;
        this.fontChanged = false;
        if (this.text != null) {
            this.layout();
        }
    }

    public final Font getFont() {
        return this.font;
    }

    public final void setText(String text, int width, int height) {
        this.text = text;
        this.scrollOffset = 0;
        this.wrapWidth = (short) width;
        this.viewHeight = (short) height;
        this.layout();
    }

    public final int getLinesHeight(int lineIndex) {
        int result = 0;
        for (int i = 0; i - lineIndex <= 0; ++i) {
            Object object;
            if ((object = this.lines.elementAt(i)) instanceof RenderedEntity) {
                result += ((RenderedEntity) object).image.getHeight();
            } else if (object instanceof TextStyle) {
                TextStyle textStyle;
                result += (textStyle = (TextStyle) object).outlined
                        ? textStyle.font.getHeight()
                        : this.font.getHeight();
            } else {
                result += this.font.getHeight();
            }
        }
        return result;
    }

    public final int measureLines(int count) {
        return count * this.font.getHeight();
    }

    public final void paint(Graphics graphics, int unused) {
        Font oldFont = graphics.getFont();
        int oldColor = graphics.getColor();
        graphics.setColor(this.textColor);
        graphics.setFont(this.font);
        int yOffset = 100 + this.scrollOffset;
        boolean isTextStyle = false;
        for (int index = 0; index - this.lines.size() < 0; ++index) {
            if (this.clipToView) {
                if (index * this.font.getHeight() - this.viewHeight + this.scrollOffset - this.margin > 0) {
                    break;
                }
                if (index * this.font.getHeight() + this.scrollOffset + this.margin < 0) {
                    continue;
                }
            }
            String text = null;
            Image image = null;
            int xOffset = this.indent;
            int imageY = yOffset;
            int imageX = xOffset;
            int textY = yOffset;
            Object object = this.lines.elementAt(index);
            if (object instanceof String) {
                text = (String) object;
                if (isTextStyle) {
                    TextStyle textStyle1 = (TextStyle) this.lines.elementAt(index - 1);
                    if (textStyle1.shadowed) {
                        graphics.setColor(this.textColor);
                    }
                    if (textStyle1.outlined) {
                        graphics.setFont(this.font);
                    }
                }
                isTextStyle = false;
            } else {
                TextStyle textStyle = (TextStyle) object;
                text = textStyle.caption;
                TextStyle textStyle2 = null;
                if (isTextStyle) {
                    textStyle2 = (TextStyle) this.lines.elementAt(index - 1);
                }
                if (textStyle.shadowed) {
                    graphics.setColor(textStyle.color);
                } else if (isTextStyle && textStyle2.shadowed) {
                    graphics.setColor(this.textColor);
                }
                if (textStyle.outlined) {
                    graphics.setFont(textStyle.font);
                } else if (isTextStyle && textStyle2.outlined) {
                    graphics.setFont(this.font);
                }
                if (textStyle instanceof RenderedEntity) {
                    RenderedEntity entity = (RenderedEntity) textStyle;
                    image = entity.image;
                    xOffset += entity.column + (image != null ? image.getWidth() : 0);
                    textY = yOffset + (0 + entity.rowIndex);
                    imageY = imageY + entity.rowIndex;
                }
                isTextStyle = true;
            }
            if (image != null) {
                graphics.drawImage(image, imageX,
                        imageY + index * (0 + this.font.getHeight()), 0);
            }
            graphics.drawString(text, xOffset, textY + index * this.font.getHeight(), 20);
        }
        for (int index = 0; index - this.images.size() < 0; ++index) {
            ImageFrame2 imageFrame = (ImageFrame2) this.images.elementAt(index);
            if (this.clipToView) {
                if (imageFrame.frameIndex - this.viewHeight + this.scrollOffset > 0) {
                    break;
                }
                if (imageFrame.frameIndex + this.scrollOffset < 0) {
                    continue;
                }
            }
            graphics.drawImage(imageFrame.icon, imageFrame.frameCount + this.indent,
                    imageFrame.frameIndex + yOffset, 3);
        }
        if (oldFont != graphics.getFont()) {
            graphics.setFont(oldFont);
        }
        if (graphics.getColor() - oldColor != 0) {
            graphics.setColor(oldColor);
        }
    }

    private void layout() {
        Vector lineList = new Vector();
        String currentLine = "";
        TextStyle currentStyle = null;
        int charIndex = 0;
        char lastChar = '\u0000';
        boolean parsingTag = false;
        for (int i = 0; i - this.text.length() < 0; i++) {
            char currentChar;
            if ((currentChar = this.text.charAt(i)) == '\n') {
                if (!parsingTag) {
                    lineList.addElement(currentLine.trim());
                } else {
                    currentStyle.caption = currentLine;
                    lineList.addElement(currentStyle);
                }
                lineList.addElement("");
                charIndex = 0;
                currentLine = "";
            } else if (currentChar - 60 == 0) {
                if (i + 2 < this.text.length() && this.text.charAt(i + 2) - 62 == 0) {
                    char styleFlag = this.text.charAt(i + 1);
                    parsingTag = true;
                    if (styleFlag - 47 == 0) {
                        currentStyle.caption = currentLine.trim();
                        lineList.addElement(currentStyle);
                        currentLine = "";
                        parsingTag = false;
                        charIndex = 0;
                    } else {
                        currentStyle = new TextStyle();
                        if (styleFlag - 98 == 0) {
                            currentStyle.font = Font.getFont(this.font.getFace(),
                                    1, this.font.getSize());
                            currentStyle.outlined = true;
                        } else if (styleFlag - 114 == 0) {
                            currentStyle.color = 16711680;
                            currentStyle.shadowed = true;
                        } else if (styleFlag - 121 == 0) {
                            currentStyle.color = 16776960;
                            currentStyle.shadowed = true;
                        } else if (styleFlag - 103 == 0) {
                            currentStyle.color = 65280;
                            currentStyle.shadowed = true;
                        } else if (styleFlag - 118 == 0) {
                            currentStyle.color = 255;
                            currentStyle.shadowed = true;
                        } else if (styleFlag - 117 == 0) {
                            currentStyle.font = Font.getFont(this.font.getFace(),
                                    4, this.font.getSize());
                            currentStyle.outlined = true;
                        } else if (styleFlag - 119 == 0) {
                            currentStyle.color = 16777215;
                            currentStyle.shadowed = true;
                        } else if (styleFlag - 111 == 0) {
                            currentStyle.color = 0;
                            currentStyle.shadowed = true;
                        } else if (styleFlag - 110 == 0) {
                            currentStyle.font = Font.getFont(this.font.getFace(),
                                    0, this.font.getSize());
                            currentStyle.outlined = true;
                        } else if (styleFlag - 105 == 0) {
                            currentStyle.font = Font.getFont(this.font.getFace(),
                                    2, this.font.getSize());
                            currentStyle.outlined = true;
                        }
                    }
                    i += 2;
                }
            } else {
                short charIndex2 = 0;
                if (this.wrap) {
                    int spaceAtWord = this.text.indexOf(" ", i + 1);
                    int newLineAtWord = this.text.indexOf("\n", i + 1);
                    // end of the current word: the nearest space or line break that exists
                    int nextAtWord = spaceAtWord < 0 ? newLineAtWord
                            : newLineAtWord < 0 ? spaceAtWord
                            : Math.min(spaceAtWord, newLineAtWord);
                    charIndex2 = nextAtWord + 1 == 0
                            ? (short) this.font.stringWidth(this.text.substring(i))
                            : (short) this.font.stringWidth(this.text.substring(i, nextAtWord));
                }
                int newWidth = charIndex
                        + (this.wrap
                        ? charIndex2 - this.wrapWidth > 0
                        ? this.wrapWidth : charIndex2
                            : this.font.stringWidth("" + currentChar));
                if (newWidth - this.wrapWidth > 0) {
                    if (charIndex2 - this.wrapWidth > 0) {
                        char wordChar;
                        while (i < this.text.length() && (wordChar = this.text.charAt(i)) - 32 != 0
                                && wordChar - 10 != 0
                                && this.font.stringWidth(currentLine) <= this.wrapWidth) {
                            currentLine = (new StringBuffer()).append(currentLine)
                                    .append(wordChar).toString();
                            i++;
                        }
                        charIndex = 0;
                        if (!parsingTag) {
                            lineList.addElement(currentLine);
                        } else {
                            currentStyle.caption = currentLine;
                            lineList.addElement(currentStyle);
                            currentStyle = new TextStyle(currentStyle);
                        }
                        // The character the word stopped at starts the next line.
                        currentLine = i < this.text.length() ? ("" + this.text.charAt(i)).trim() : "";
                    } else {
                        String trimmedLine = currentLine.trim();
                        if (!parsingTag) {
                            lineList.addElement(trimmedLine);
                        } else {
                            currentStyle.caption = trimmedLine;
                            lineList.addElement(currentStyle);
                            currentStyle = new TextStyle(currentStyle);
                        }
                        charIndex = 0;
                        currentLine = ("" + currentChar).trim();
                    }
                } else if (this.hyphenate
                        && charIndex
                                + this.font.stringWidth("" + currentChar + "-")
                                - this.wrapWidth > 0
                        && lastChar - 32 != 0 && currentChar - 32 != 0) {
                    currentLine = "" + (new StringBuffer().append(currentLine)).append("-").toString();
                    String hyphenatedLine = currentLine.trim();
                    if (!parsingTag) {
                        lineList.addElement(hyphenatedLine);
                    } else {
                        currentStyle.caption = hyphenatedLine;
                        lineList.addElement(currentStyle);
                    }
                    charIndex = 0;
                    currentLine = ("" + currentChar).trim();
                } else {
                    currentLine = (new StringBuffer()).append(currentLine).append(currentChar).toString();
                    charIndex += this.font.stringWidth("" + currentChar);
                    lastChar = currentChar;
                }
            }
        }
        if (currentLine.trim().length() > 0) {
            lineList.addElement(currentLine);
        }
        this.lines = lineList;
        System.gc();
    }

    public final void loadImages() {
        this.images = new Vector();
        for (int index = 0; index - this.lines.size() < 0; ++index) {
            if (this.lines.elementAt(index) instanceof String) {
                String content = (String) this.lines.elementAt(index);
                for (int tagIndex = 0; tagIndex - imageTags.length < 0; ++tagIndex) {
                    int tagPos;
                    if ((tagPos = content.indexOf(imageTags[tagIndex])) + 1 != 0) {
                        ImageFrame2 imageMapping;
                        (imageMapping = new ImageFrame2(this)).icon = imageIcons[tagIndex];
                        imageMapping.frameCount = this.font.stringWidth(
                                content.substring(0, tagPos))
                                + (imageIcons[tagIndex].getWidth() >> 1);
                        imageMapping.frameIndex = (index == 0 ? 0 : this.getLinesHeight(index - 1))
                                + (this.font.getHeight() >> 1);
                        content = (new StringBuffer())
                                .append(content.substring(0, tagPos))
                                .append(this.padToWidth(imageIcons[tagIndex].getWidth()))
                                .append(content.substring(tagPos + imageTags[tagIndex].length()))
                                .toString();
                        this.lines.setElementAt(content, index);
                        this.images.addElement(imageMapping);
                        break;
                    }
                }
            }
        }
    }

    public final void scrollUp() {
        this.scrollOffset -= this.scrollStep;
        int totalHeight = this.getLinesHeight(this.lines.size() - 1) + this.margin;
        if (this.scrollOffset + totalHeight - this.viewHeight < 0) {
            if (totalHeight - this.viewHeight > 0) {
                this.scrollOffset = -totalHeight + this.viewHeight;
            } else {
                this.scrollOffset = 0;
            }
        }
    }

    public final void scrollDown() {
        this.scrollOffset += this.scrollStep;
        if (this.scrollOffset > 0) {
            this.scrollOffset = 0;
        }
    }

    public final void setScrollStep(int step) {
        this.scrollStep = (byte) step;
    }

    public final Vector getLines() {
        return this.lines;
    }

    private String padToWidth(int width) {
        String padding;
        for (padding = ""; this.font.stringWidth(padding) - width < 0;
                padding = (new StringBuffer()).append(padding).append(" ").toString()) {
        }
        return padding;
    }
}
