/**
 * Tip 11: the base gets fixed -1429 and -2; canvas, x and y are ignored.
 */
final class SakharovTip11 extends DialogueOption {
   SakharovTip11(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      super(-1429, -2, animation);
      this.kind = 11;
   }
}
