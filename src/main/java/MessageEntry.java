/**
 * Text fields for one message; flagged always starts false whatever flag is passed.
 */
public final class MessageEntry {
  public String subtitle;
  public String title;
  public String footer;
  public boolean flagged;
  public String description;

  public MessageEntry(String title, String subtitle, String description, boolean flag, String footer) {
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
    this.flagged = false;
    this.footer = footer;
  }
}
