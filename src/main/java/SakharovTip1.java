/**
 * Tip 1: the base gets fixed -3921 and -2; canvas, x and y are ignored.
 */
final class SakharovTip1 extends DialogueOption {
   SakharovTip1(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
      super(-3921, -2, animation);
      this.kind = 1;
   }
}
