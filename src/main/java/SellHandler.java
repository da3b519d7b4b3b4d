// Перенос предмета между инвентарями с оплатой по курсу
final class SellHandler implements TouchListener {
    private SellHandler(byte b) {
    }

    /**
     * Moves card from the player's menu to the scene side reached through sceneAccess and pays the
     * player. It always returns false, even after a sale, and a dirty card is refused at once.
     */
    public final boolean canInteract(Card card) {
        if (card.isDirty()) {
            return false;
        }
        // getTeamId is compared against the card's scaled value and lowered by the paid price; a
        // value of -1 skips both the check and the deduction.
        int remaining = SceneManager.sceneAccess().getTeamId() - card.getScaledValue();
        if (remaining < 0 && SceneManager.sceneAccess().getTeamId() + 1 != 0) {
            // When the scene side cannot cover the value, only ruStartTime on the left panel is
            // stamped and nothing moves.
            SceneManager.getLeftPanelRef().ruStartTime = System.currentTimeMillis();
        } else {
            if (SceneManager.sceneAccess().getTeamId() + 1 != 0) {
                // The price is scaledValue times speed times the scale-A value, truncated by the
                // int cast.
                SceneManager.sceneAccess().addToTeamId((int) (-card.getScaledValue()
                        * SceneManager.sceneAccess().getSpeed() * SceneManager.getScaleAValue()));
            }

            // The player receives the same amount that the scene side is charged.
            GameInput.host.addMoney((int) (card.getScaledValue()
                    * SceneManager.sceneAccess().getSpeed() * SceneManager.getScaleAValue()));
            if (card instanceof Combatant) {
                Combatant combatant = (Combatant) card;
                // A Combatant stack moves getCooldown() units per sale; if fewer remain, health
                // drops to zero or below and overflow keeps the shortfall. Example: health 7 and
                // cooldown 10 give health -3, overflow 3, so 7 units move.
                combatant.addHealth(-combatant.getCooldown());
                short overflow = 0;
                if (combatant.getHealth() <= 0) {
                    overflow = (short) (-combatant.getHealth());
                    // An emptied stack is taken out of the menu.
                    GameInput.getMenu()
                            .removeItemAt(GameInput.getMenu().getItems().indexOf(card));
                }

                // The moved units join a matching stack on the scene side if findAmmo finds one;
                // otherwise a new Combatant copy holding them is added.
                Card match = GameInput.getMenu().findAmmo(SceneManager.sceneAccess().getChildren(),
                        card);
                if (match != null) {
                    Combatant existing = (Combatant) match;
                    existing.addHealth(combatant.getCooldown() - overflow);
                } else {
                    Combatant copy = new Combatant((Combatant) card);
                    copy.setHealth(combatant.getCooldown() - overflow);
                    SceneManager.sceneAccess().addUnit(copy);
                }
            } else {
                // Equipped items are unequipped first, and only the first matching slot in this
                // chain is cleared.
                if (card == GameInput.getMenu().getWornSuit()) {
                    GameInput.getMenu().setWornSuit(null);
                } else if (card == GameInput.getMenu().getSlot1Item()) {
                    GameInput.getMenu().setSlot1Item((Projectile) null);
                } else if (card == GameInput.getMenu().getSlot2Item()) {
                    GameInput.getMenu().setSlot2Item((Projectile) null);
                }

                // Joins the unit's goods without being wielded, so it can be bought back.
                SceneManager.sceneAccess().getChildren().addElement(card);
                GameInput.getMenu()
                        .removeItemAt(GameInput.getMenu().getItems().indexOf(card));
            }

            // All three panels are laid out again so both inventories reflect the move.
            SceneManager.getLeftPanelRef().layout();
            SceneManager.getRightPanelRef().layout();
            GameInput.getMenu().layout();
        }

        return false;
    }

    public final void onEnter(Artifact bubble) {
    }

    public final void onExit(Artifact bubble) {
    }

    /**
     * Delegates to the private constructor with 0.
     */
    SellHandler() {
        this((byte) 0);
    }
}
