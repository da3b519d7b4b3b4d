/**
 * Holds a trimmed name, an integer type and parameter, a short array and an optional linked
 * option, with read-only accessors for name, type, param and the alt flag, while sequence, data
 * and linkedItem are public and written directly. Each constructor fills a different mix of these,
 * and data starts as an empty array unless a constructor is given one or builds one from an item.
 */
public final class DialogueEntry {
    public Step sequence;
    private String name;
    private int type;
    private int param;
    public short[] data;
    private boolean hasAlt;
    public DialogueOption linkedItem;

    /**
     * Leaves name null and type and param at zero, so only data is set.
     */
    public DialogueEntry() {
        data = new short[0];
    }

    public DialogueEntry(String name, int type, int param) {
        this.name = name.trim();
        this.type = type;
        this.param = param;
        data = new short[0];
    }

    public DialogueEntry(String name, int type, int param, boolean flag) {
        this.name = name.trim();
        this.type = 0;
        this.param = param;
        hasAlt = true;
        data = new short[0];
    }

    public DialogueEntry(String name, int type, int param, short[] data) {
        this.name = name.trim();
        this.type = 1;
        this.param = -1;
        this.data = data;
    }

    /**
     * The item is narrowed to a short and stored in a one-element array, so 70000, for example,
     * wraps to 4464.
     */
    public DialogueEntry(String name, int type, int param, int item) {
        this.name = name.trim();
        this.type = type;
        this.param = param;
        this.data = new short[1];
        this.data[0] = (short) item;
    }

    public DialogueEntry(String name, int type, int param, DialogueOption item) {
        // Reuses the three-argument constructor for the trimmed name, type and param, then
        // attaches the option.
        this(name, type, param);
        linkedItem = item;
        data = new short[0];
    }

    public final String getName() {
        return name;
    }

    public final int getType() {
        return type;
    }

    public final int getParam() {
        return param;
    }

    public final boolean isFlagged() {
        return hasAlt;
    }
}
