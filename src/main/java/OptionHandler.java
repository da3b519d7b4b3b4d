/**
 * What a dialogue option does when it is chosen; each DialogueOption holds one.
 */
public interface OptionHandler
{
    /**
     * Called with the npc and the dialogue entry when the option is chosen.
     */
    void handle(Unit npc, DialogueEntry entry);
}
