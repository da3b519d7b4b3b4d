/**
 * Only the handler reaches the base constructor; x is fixed at -360.
 */
final class ChekhovTip12 extends DialogueOption {
   ChekhovTip12(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      // Kind 12 is the stash this tip reveals; the canvas and position are not used here.
      super(-360, -2, animation);
      this.kind = 12;
   }
}
