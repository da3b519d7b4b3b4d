/**
 * A dialogue option whose kind is fixed at 15 for every instance.
 */
final class BaseTraderTip15 extends DialogueOption {
   BaseTraderTip15(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      // Kind 15 is the stash this tip reveals; the canvas and position are not used here.
      super(-129, -2, animation);
      this.kind = 15;
   }
}
