/**
 * Tip 10: the base gets fixed -1092 and -2; canvas, x and y are ignored.
 */
final class SakharovTip10 extends DialogueOption {
   SakharovTip10(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      super(-1092, -2, animation);
      this.kind = 10;
   }
}
