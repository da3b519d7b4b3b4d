// Перенос предмета между инвентарями с оплатой по курсу
final class ItemTouchListener implements TouchListener {
    private ItemTouchListener(byte b) {
    }

    /**
     * Always returns false. The transfer happens here as a side effect.
     */
    public final boolean canInteract(Card word) {
        if (word.isDirty()) {
            return false;
        }
        int remaining = TradeScreen.sceneAccess().getBalance() - word.getScaledValue();
        // A balance of -1 means no limit: there is no funds check and nothing is deducted.
        if (remaining < 0 && TradeScreen.sceneAccess().getBalance() + 1 != 0) {
            TradeScreen.getLeftPanelRef().animOverride = System.currentTimeMillis();
        } else {
            if (TradeScreen.sceneAccess().getBalance() + 1 != 0) {
                // Passing a negative amount to deduct.
                TradeScreen.sceneAccess().deduct((int) (-word.getScaledValue()
                        * TradeScreen.sceneAccess().getRate() * TradeScreen.getScaleAValue()));
            }

            GameInput.player.adjust((int) (word.getScaledValue()
                    * TradeScreen.sceneAccess().getRate() * TradeScreen.getScaleAValue()));
            if (word instanceof Combatant) {
                Combatant combatant = (Combatant) word;
                combatant.setCooldown(combatant.getCooldown());
                short overflow = 0;
                // Health at or below zero removes the stack, and its deficit is subtracted from
                // what is transferred.
                if (combatant.getHealth() <= 0) {
                    overflow = (short) (-combatant.getHealth());
                    GameInput.getMenu()
                            .removeAt(GameInput.getMenu().getItems().indexOf(word));
                }

                Card match = GameInput.getMenu().findMatch(TradeScreen.sceneAccess().getScore(),
                        word);
                // A matching stack on the other side absorbs the amount. Otherwise a new copy is
                // added.
                if (match != null) {
                    Combatant existing = (Combatant) match;
                    existing.addHealth(existing.getCooldown() - overflow);
                } else {
                    Combatant copy = new Combatant((Combatant) word);
                    copy.setHealth(combatant.getCooldown() - overflow);
                    TradeScreen.sceneAccess().addItem(copy);
                }
            } else {
                // A slot holding the item is cleared before the item is removed, so no slot points
                // at a missing item.
                if (word == GameInput.getMenu().getSelected()) {
                    GameInput.getMenu().setSelected((Equipment) null);
                } else if (word == GameInput.getMenu().getProjectile()) {
                    GameInput.getMenu().setProjectile((Projectile) null);
                } else if (word == GameInput.getMenu().getSecondary()) {
                    GameInput.getMenu().setSecondary((Projectile) null);
                }

                TradeScreen.sceneAccess().addItem(word);
                GameInput.getMenu()
                        .removeAt(GameInput.getMenu().getItems().indexOf(word));
            }

            TradeScreen.getLeftPanelRef().refresh();
            TradeScreen.getRightPanelRef().refresh();
            GameInput.getMenu().refresh();
        }

        return false;
    }

    public final void onEnter(Bubble bubble) {
    }

    public final void onExit(Bubble bubble) {
    }

    ItemTouchListener() {
        this((byte) 0);
    }
}
