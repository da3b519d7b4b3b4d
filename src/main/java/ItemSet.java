/**
 * Holds an int id and two Card arrays, the main items and an optional set returned by getExtras.
 * Each constructor keeps the arrays passed in by reference and uses an empty array for any omitted
 * one; an omitted id stays 0.
 */
public final class ItemSet {
    private int id;
    private Card[] items;
    private Card[] optional;

    public ItemSet(int ID) {
        this.id = ID;
        this.items = new Card[0];
        this.optional = new Card[0];
    }

    public ItemSet() {
        this.items = new Card[0];
        this.optional = new Card[0];
    }

    public ItemSet(Card[] items) {
        this.items = items;
        this.optional = new Card[0];
    }

    public ItemSet(int ID, Card[] items) {
        this.items = items;
        this.id = ID;
        this.optional = new Card[0];
    }

    public ItemSet(int ID, Card[] items, Card[] optional) {
        this.items = items;
        this.id = ID;
        this.optional = optional;
    }

    public final int getId() {
        return this.id;
    }

    public final Card[] getItems() {
        return this.items;
    }

    public final Card[] getExtras() {
        return this.optional;
    }
}
