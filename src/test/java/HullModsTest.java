/*
 * Checks the four hullmods through Example's scenario helpers, each of which starts a fresh
 * battle, fits the hullmod and steps frames at 1/60 s. Assertions read stats, ship flags and the
 * sounds that Example keeps in static fields, so every test builds its scenario before reading.
 * Timing checks step frames in chunks and assert on both sides of a change, bracketing when an
 * effect starts or reverts. Two tests fit one hullmod object to several ships, or across battles,
 * to show that each ship keeps its own state.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import data.hullmods.KT_Brick;
import data.hullmods.KT_OverdrivenEscape;
import data.hullmods.KT_OverdrivenEscapeFrigate;

import engine.Ship;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** The four hullmods, fitted and run as the example, in the game's place, runs them. */
class HullModsTest {

    @Test
    void adaptableBodyPlanGrantsEachFittedLogisticsModItsBonus() {
        Ship ship = Example.bodyPlan();
        // With no logistics hullmods, the cruiser gets the full bonus: +200 armor and +2000 hull.
        assertEquals(200, ship.stats.getArmorBonus().computeEffective(0));
        assertEquals(2000, ship.stats.getHullBonus().computeEffective(0));

        ship = Example.bodyPlan("augmentedengines", "hiressensors");
        // augmentedengines and hiressensors each add their own bonus, while the armor and hull
        // bonus drops to 0.
        assertEquals(1, ship.stats.getDynamic().getMod("fleet_burn_bonus").computeEffective(0));
        assertEquals(200, ship.stats.getSensorProfile().getModifiedValue());
        // Doubled from the base of 10 that bodyPlan sets.
        assertEquals(20, ship.stats.getSuppliesPerMonth().getModifiedValue());
        assertEquals(60, ship.stats.getSensorStrength().getModifiedValue());
        assertEquals(0, ship.stats.getArmorBonus().computeEffective(0));
        assertEquals(0, ship.stats.getHullBonus().computeEffective(0));
    }

    @Test
    void adaptableBodyPlanHullAndArmorShrinkWithTheLogisticsCount() {
        Ship ship = Example.bodyPlan("hiressensors", "safetyoverrides");
        // Half the bonus of a variant with no listed hullmods: 100 armor and 1000 hull.
        assertEquals(100, ship.stats.getArmorBonus().computeEffective(0));
        assertEquals(1000, ship.stats.getHullBonus().computeEffective(0));

        ship = Example.bodyPlan("hiressensors", "insulatedengine", "surveying_equipment");
        // Three hullmods give 0 just as two did, not a negative bonus.
        assertEquals(0, ship.stats.getArmorBonus().computeEffective(0));
        assertEquals(0, ship.stats.getHullBonus().computeEffective(0));
    }

    private static Ship activeBrick() {
        Ship ship = Example.brick(HullSize.DESTROYER, 400);
        ship.fluxTracker.venting = true;
        // Venting is set before frames run, so the check below shows the system has cut it off.
        assertTrue(Example.framesUntil(() -> ship.system.active));
        // A further second so the hullmod runs with the system active.
        Example.frames(1);
        return ship;
    }

    /**
     * Checks every brick effect together. While held: defenses off, vent rate 0, armor and hull
     * damage 0.2, mass 10000 against the base 1000, engine repair time halved. Otherwise all
     * return to base.
     */
    private static void assertBrickHolds(Ship ship, boolean holds) {
        assertEquals(holds, ship.defenseDisabled);
        assertEquals(holds ? 0 : 1, ship.stats.getVentRateMult().getModifiedValue());
        assertEquals(holds ? 0.2f : 1, ship.stats.getArmorDamageTakenMult().getModifiedValue());
        assertEquals(holds ? 0.2f : 1, ship.stats.getHullDamageTakenMult().getModifiedValue());
        // Mass is compared with a tolerance because it is a float.
        assertEquals(holds ? 10000 : 1000, ship.mass, 0.01);
        assertEquals(holds ? 0.5f : 1, ship.stats.getCombatEngineRepairTimeMult().getModifiedValue());
    }

    @Test
    void brickHardensTheShipWhileItsSystemRunsAndRevertsAfter() {
        Ship ship = activeBrick();
        assertFalse(ship.fluxTracker.venting);
        assertBrickHolds(ship, true);

        Example.endSystem(ship);
        // Per the shared-object test, the effects still hold 1 s after the end and are reverted by
        // 1.4 s, so this reads them reverted.
        Example.frames(1.4f);
        assertBrickHolds(ship, false);
    }

    @Test
    void brickRevertWaitsWhileTheEnginesAreFlamedOut() {
        Ship ship = activeBrick();
        Example.endSystem(ship);
        // With the engines flamed out, 3 s, well past the usual 1.4 s, still leaves everything
        // held.
        ship.engineController.flamedOut = true;
        Example.frames(3);
        assertBrickHolds(ship, true);

        ship.engineController.flamedOut = false;
        // After the engines relight, the usual 1.4 s brings the revert.
        Example.frames(1.4f);
        assertBrickHolds(ship, false);
    }

    @Test
    void brickAIHoldsForAFriendlyShipNearerOrAnEnemyOutOfItsReach() {
        Ship ship = Example.brick(HullSize.DESTROYER, 400);
        // A friendly frigate nearer than the enemy destroyer, which is 400 ahead.
        Example.ahead(ship, 0, HullSize.FRIGATE, 200);
        assertFalse(Example.framesUntil(() -> ship.system.active));

        Ship tooClose = Example.brick(HullSize.DESTROYER, 40);
        // Both the 40 gap here and the 950 gap below keep the system off for the whole minute
        // framesUntil allows.
        assertFalse(Example.framesUntil(() -> tooClose.system.active));

        Ship tooFar = Example.brick(HullSize.DESTROYER, 950);
        assertFalse(Example.framesUntil(() -> tooFar.system.active));
    }

    @Test
    void brickKeepsItsTimersForEachShipThatSharesIt() {
        // The game fits one hullmod object to every ship that has the hullmod.
        KT_Brick brick = new KT_Brick();
        Example.battle();
        Ship first = Example.viewfinderShip(HullSize.CRUISER), second = Example.viewfinderShip(HullSize.CRUISER);
        // Placed 5000 away in y, so each ship has its own enemy ahead and neither sees the
        // other's.
        second.location.y = 5000;
        for (Ship ship : new Ship[] {first, second}) {
            Example.ahead(ship, 1, HullSize.DESTROYER, 400);
            Example.fit(ship, brick, "KT_Brick");
        }
        // Both must start within one run of frames.
        assertTrue(Example.framesUntil(() -> first.system.active && second.system.active), "each ship gets its AI check");

        brick = new KT_Brick();
        Example.battle();
        Ship[] ended = {Example.ship(0, HullSize.CRUISER, 0, 0), Example.ship(0, HullSize.CRUISER, 0, 5000)};
        for (Ship ship : ended) {
            Example.fit(ship, brick, "KT_Brick");
            // Turned on directly with no enemy, so only the hullmod's timing is under test.
            ship.system.active = true;
        }
        // Exactly one frame, so the hullmod sees the systems active before they end.
        Example.frames(Example.FRAME);
        for (Ship ship : ended) Example.endSystem(ship);
        Example.frames(1);
        // Ended on the same frame, both ships hold at 1 s and revert by 1.4 s. Neither ship's
        // timer moves the other's.
        for (Ship ship : ended) assertBrickHolds(ship, true);
        Example.frames(0.4f);
        for (Ship ship : ended) assertBrickHolds(ship, false);
    }

    @Test
    void overdrivenEscapeBoostsTheShipOnceItsModuleIsDead() {
        Ship ship = Example.overdriven(new KT_OverdrivenEscape(), 8, "safetyoverrides");
        Example.frames(0.1f);
        // With 8 engines, the first four keep no flame level (null) and the last four read 0
        // before the module dies.
        for (int i = 0; i < 8; i++) assertEquals(i < 4 ? null : 0f, ship.engineController.flameLevel(i));
        assertTrue(ship.stats.variant.hullMods.contains("safetyoverrides"));

        ((Ship) ship.modules.get(0)).hitpoints = 0;
        Example.frames(0.4f);
        // No sound 0.4 s after the module dies; one sound by 1.4 s, at volume 4.
        assertTrue(Example.sounds.played.isEmpty());
        Example.frames(1);
        assertEquals(Collections.singletonList("KT_engine_boost at volume 4.0"), Example.sounds.played);
        assertEquals(150, ship.stats.getMaxSpeed().getModifiedValue());
        assertEquals(200, ship.stats.getAcceleration().getModifiedValue());
        assertEquals(200, ship.stats.getDeceleration().getModifiedValue());
        assertEquals(60, ship.stats.getMaxTurnRate().getModifiedValue());
        assertEquals(60, ship.stats.getTurnAcceleration().getModifiedValue());
        // A threshold of 450 with x0.25 past it.
        assertEquals(450, ship.stats.getWeaponRangeThreshold().getModifiedValue());
        assertEquals(0.25f, ship.stats.getWeaponRangeMultPastThreshold().getModifiedValue());
        assertEquals(2, ship.stats.getShieldDamageTakenMult().getModifiedValue());
        assertEquals(0, ship.stats.getVentRateMult().getModifiedValue());
        assertEquals(1000, ship.stats.getFluxDissipation().getModifiedValue());
        // 99.9 from the base 300 set in overdriven(), compared with a float tolerance.
        assertEquals(99.9f, ship.stats.getPeakCRDuration().getModifiedValue(), 0.01);
        assertEquals(1, ship.stats.getCombatEngineRepairTimeMult().getModifiedValue());
        assertEquals(255, ship.engineController.color.getRed());
    }

    @Test
    void overdrivenEscapeFrigateDarksOneEngineAndLeavesShieldsAlone() {
        Ship ship = Example.overdriven(new KT_OverdrivenEscapeFrigate(), 3, "safetyoverrides");
        // The frigate class removes safetyoverrides from the variant, unlike the class above,
        // which keeps it.
        assertFalse(ship.stats.variant.hullMods.contains("safetyoverrides"));
        Example.frames(0.1f);
        assertEquals(0f, ship.engineController.flameLevel(2));
        // With 3 engines, only engine 2 is dimmed to 0; engine 1 stays unset.
        assertNull(ship.engineController.flameLevel(1));

        ((Ship) ship.modules.get(0)).hitpoints = 0;
        Example.frames(1);
        // One sound at volume 2, against 4 for the larger class.
        assertEquals(Collections.singletonList("KT_engine_boost at volume 2.0"), Example.sounds.played);
        assertEquals(150, ship.stats.getMaxSpeed().getModifiedValue());
        // Shield damage taken stays x1, where the other class doubles it.
        assertEquals(1, ship.stats.getShieldDamageTakenMult().getModifiedValue());

        // The game fits one hullmod object to every ship that has the hullmod, across battles.
        KT_OverdrivenEscapeFrigate hullMod = new KT_OverdrivenEscapeFrigate();
        // Two battles share one object. Each must again show repair time 0 at 0.2 s and exactly
        // one sound by 0.6 s, so nothing from the first battle may carry into the second.
        for (int battle = 0; battle < 2; battle++) {
            ship = Example.overdriven(hullMod, 3);
            ((Ship) ship.modules.get(0)).hitpoints = 0;
            Example.frames(0.2f);
            assertEquals(0, ship.stats.getCombatEngineRepairTimeMult().getModifiedValue());
            Example.frames(0.4f);
            assertEquals(Collections.singletonList("KT_engine_boost at volume 2.0"), Example.sounds.played);
        }
    }
}
