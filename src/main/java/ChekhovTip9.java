/**
 * A dialogue option whose kind is fixed at 9 for every instance.
 */
final class ChekhovTip9 extends DialogueOption {
   ChekhovTip9(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      // Kind 9 is the stash this tip reveals; the canvas and position are not used here.
      super(-132, -2, animation);
      this.kind = 9;
   }
}
