/*
 * Checks KT_ModalFocusStats by applying it directly through each State, and the three system AIs
 * by fitting them through Example and stepping frames until the system turns on or off. A check
 * expecting no change waits the full minute framesUntil allows, so negative cases are slow but
 * hold only over that window. Scenario tweaks go in through Consumer lambdas, run after the
 * scenario is built and before any frame.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;

import data.shipsystems.scripts.KT_ModalFocusStats;

import engine.Ship;
import engine.Weapon;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/** The modal focus system and the three system AIs, called as the example, in the game's place, calls them. */
class ShipSystemsTest {

    private static final String ID = "KT_ModalFocus";

    /**
     * rof scales rate of fire, projectile speed, and the 0.5 accuracy and 500 dissipation that
     * modalFocus sets as bases. Recoil and turn rate get their own expected values.
     */
    private static void assertFocused(Ship ship, float rof, float recoil, float turnRate) {
        assertEquals(rof, ship.stats.getBallisticRoFMult().getModifiedValue(), 0.001);
        assertEquals(rof, ship.stats.getEnergyRoFMult().getModifiedValue(), 0.001);
        assertEquals(rof, ship.stats.getMissileRoFMult().getModifiedValue(), 0.001);
        assertEquals(rof, ship.stats.getProjectileSpeedMult().getModifiedValue(), 0.001);
        assertEquals(rof * 0.5f, ship.stats.getAutofireAimAccuracy().getModifiedValue(), 0.001);
        assertEquals(rof * 500, ship.stats.getFluxDissipation().getModifiedValue(), 0.01);
        assertEquals(recoil, ship.stats.getMaxRecoilMult().getModifiedValue(), 0.001);
        assertEquals(recoil, ship.stats.getRecoilPerShotMult().getModifiedValue(), 0.001);
        assertEquals(recoil, ship.stats.getRecoilDecayMult().getModifiedValue(), 0.001);
        assertEquals(turnRate, ship.stats.getWeaponTurnRateBonus().computeEffective(1), 0.001);
    }

    @Test
    void modalFocusStatsFocusesTheShipAndItsModulesThroughEachState() {
        KT_ModalFocusStats script = new KT_ModalFocusStats();
        Ship ship = Example.modalFocus();
        Ship module = (Ship) ship.modules.get(0);
        // A module at 0 CR, used by the unapply check below.
        module.currentCR = 0;

        // IN at level 0.5 disables both ships' defenses and the module's system, leaving the
        // ship's own system and every stat at 1.
        script.apply(ship.stats, ID, State.IN, 0.5f);
        assertTrue(ship.defenseDisabled && module.defenseDisabled && module.systemDisabled);
        assertFalse(ship.systemDisabled);
        assertFocused(ship, 1, 1, 1);

        script.apply(ship.stats, ID, State.ACTIVE, 1);
        for (Ship each : new Ship[] {ship, module}) {
            // At level 1: 1.5 for rate and speed, 0.67 for recoil, 2 for turn rate, on ship and
            // module alike.
            assertFocused(each, 1.5f, 0.67f, 2);
            assertEquals(1.5f, each.weaponGlow);
        }

        script.apply(ship.stats, ID, State.OUT, 1);
        for (Ship each : new Ship[] {ship, module}) {
            assertFocused(each, 1, 1, 1);
            // OUT puts the stats back to 1 and sets glow to -1.
            assertEquals(-1, each.weaponGlow);
        }

        script.unapply(ship.stats, ID);
        assertFalse(ship.defenseDisabled || module.systemDisabled);
        // unapply re-enables the ship's defenses and the module's system, but a module at 0 CR
        // keeps its defenses disabled.
        assertTrue(module.defenseDisabled, "a module without CR keeps its defenses disabled");

        assertEquals("weapon rate of fire +50%", script.getStatusData(0, State.ACTIVE, 1).text);
        assertEquals("weapon accuracy +50%", script.getStatusData(1, State.ACTIVE, 1).text);
        assertEquals("flux dissipation +50%", script.getStatusData(2, State.ACTIVE, 1).text);
        assertTrue(script.getStatusData(3, State.ACTIVE, 1).isDebuff);
    }

    @Test
    void modalFocusStatsScaleWithTheEffectLevel() {
        Ship ship = Example.modalFocus();
        new KT_ModalFocusStats().apply(ship.stats, ID, State.ACTIVE, 0.5f);
        // Level 0.5 scales each change by half: rate 1 + 0.5 × 0.5 = 0.75, recoil 1 − 0.5 × 0.33 =
        // 0.835, while turn rate stays 1.
        assertFocused(ship, 0.75f, 0.835f, 1);
    }

    @Test
    void modalFocusAIUsesTheSystemOnAnOpportunityAndDropsItOnDanger() {
        Ship ship = Example.modalFocusAI(AIFlags.HARASS_MOVE_IN);
        assertTrue(Example.framesUntil(() -> ship.system.active));
        ship.aiFlags.setFlag(AIFlags.BACK_OFF);
        assertTrue(Example.framesUntil(() -> !ship.system.active));

        Ship beamed = Example.modalFocusAI(AIFlags.HARASS_MOVE_IN);
        assertTrue(Example.framesUntil(() -> beamed.system.active));
        // The beam reaches 300 past the ship, with its arc pointed at it.
        Example.enemyBeam(700, 1000, 0);
        assertTrue(Example.framesUntil(() -> !beamed.system.active));

        Ship turnedAway = Example.modalFocusAI(AIFlags.HARASS_MOVE_IN);
        assertTrue(Example.framesUntil(() -> turnedAway.system.active));
        // The same beam with its arc turned 180 degrees away; the system stays on for the whole
        // minute.
        Example.enemyBeam(700, 1000, 180);
        assertFalse(Example.framesUntil(() -> !turnedAway.system.active), "a beam whose arc turns away is no danger");
    }

    @Test
    void modalFocusAICountsAModulesDangerOnlyUnderAFifthOfItsHull() {
        Ship ship = Example.modalFocusAI(AIFlags.HARASS_MOVE_IN);
        assertTrue(Example.framesUntil(() -> ship.system.active));
        Ship module = (Ship) ship.modules.get(0);
        module.aiFlags.setFlag(AIFlags.BACK_OFF);
        // At 30% hull, the module's BACK_OFF is ignored for 3 s.
        module.hitpoints = 0.3f * module.maxHitpoints;
        Example.frames(3);
        assertTrue(ship.system.active);

        // At 10% the same flag turns the system off.
        module.hitpoints = 0.1f * module.maxHitpoints;
        assertTrue(Example.framesUntil(() -> !ship.system.active));
    }

    @Test
    void tailSweepSweepsOnEnoughThreatOrAnEnemyAtHand() {
        Ship ship = Example.tailSweep();
        Example.ahead(ship, 1, HullSize.CRUISER, 1000);
        assertTrue(Example.framesUntil(() -> ship.system.active));

        Ship swept = Example.tailSweep();
        // No enemy in the VIEWFINDER arc; the frigate is beside the ship instead.
        Example.ship(1, HullSize.FRIGATE, 0, 300);
        assertTrue(Example.framesUntil(() -> swept.system.active));
    }

    /**
     * Starts from the setup that sweeps in the test above, applies one change, then expects no
     * sweep for a whole minute.
     */
    private static void assertTailSweepHolds(Consumer<Ship> change) {
        Ship ship = Example.tailSweep();
        Example.ahead(ship, 1, HullSize.CRUISER, 1000);
        change.accept(ship);
        assertFalse(Example.framesUntil(() -> ship.system.active));
    }

    @Test
    void tailSweepHoldsWithoutAReadyCarrierOrWhileAWeaponIsCharged() {
        // Removing index 1 leaves only SEGMENT1, which carries no launcher.
        assertTailSweepHolds(ship -> ship.modules.remove(1));
        // The launcher module is still present, but with 0 hitpoints.
        assertTailSweepHolds(ship -> ((Ship) ship.modules.get(1)).hitpoints = 0);
        assertTailSweepHolds(ship -> {
            // A gun added to the ship itself, fully charged and cooling down.
            Weapon gun = ship.addWeapon("GUN", 0, 90);
            gun.chargeLevel = 1;
            gun.cooldown = 2;
        });
    }

    @Test
    void divebombDivesAtATargetUnlessAFriendlyShipIsNearer() {
        Ship ship = Example.divebomb();
        assertTrue(Example.framesUntil(() -> ship.system.active));

        Ship blocked = Example.divebomb();
        // A friendly frigate between the ship and the enemy capital at 1200.
        Example.ahead(blocked, 0, HullSize.FRIGATE, 300);
        assertFalse(Example.framesUntil(() -> blocked.system.active));
    }

    private static boolean divebombs(Consumer<Ship> change) {
        Ship ship = Example.divebomb();
        change.accept(ship);
        return Example.framesUntil(() -> ship.system.active);
    }

    @Test
    void divebombBailsOutWithoutFluxRoomHullOrEngines() {
        assertFalse(divebombs(ship -> {
            // Flux already at 950, with 100 more needed per use.
            ship.system.fluxPerUse = 100;
            ship.fluxTracker.currFlux = 950;
        }));
        assertFalse(divebombs(ship -> ship.hitpoints = 2500));
        assertFalse(divebombs(ship -> ship.engineController.flamedOut = true));
    }

    @Test
    void divebombWhileRetreatingWaitsToFaceTheRetreatDirection() {
        // Retreating while facing 0 holds the system; facing 270 lets it go.
        assertFalse(divebombs(ship -> ship.retreating = true));
        assertTrue(divebombs(ship -> {
            ship.retreating = true;
            ship.facing = 270;
        }));
        // With directRetreat and side 0's goal set to ESCAPE, facing 270 holds and facing 90 goes,
        // so the direction the AI waits to face differs from the plain retreat case.
        assertFalse(divebombs(ship -> {
            ship.directRetreat = true;
            ship.facing = 270;
            Example.combat.goals[0] = FleetGoal.ESCAPE;
        }));
        assertTrue(divebombs(ship -> {
            ship.directRetreat = true;
            ship.facing = 90;
            Example.combat.goals[0] = FleetGoal.ESCAPE;
        }));
    }
}
