/**
 * Dialogue option of kind 6 with fixed arguments to its base constructor.
 */
final class WolfTip6 extends DialogueOption {
   WolfTip6(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      super(-2202, -2, animation);
      this.kind = 6;
   }
}
