// Plays the game's part with the engine stand-in in stubs/: builds ships, fits the mod's classes,
// calls them as the game would and prints what results.
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;

import data.hullmods.KT_AdaptableBodyPlan;
import data.hullmods.KT_Brick;
import data.hullmods.KT_OverdrivenEscape;
import data.hullmods.KT_OverdrivenEscapeFrigate;
import data.shipsystems.scripts.KT_ModalFocusStats;
import data.shipsystems.scripts.ai.KT_AtomicDivebombAI;
import data.shipsystems.scripts.ai.KT_ModalFocusAI;
import data.shipsystems.scripts.ai.KT_TailSweepAI;

import engine.Combat;
import engine.Ship;
import engine.SoundPlayer;
import engine.Weapon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Static state and helpers shared with the tests. Each scenario helper starts with battle(), so
 * the fields below always describe the latest scenario, and whatever was fitted before it stops
 * running.
 */
public class Example {

    /** One frame of combat, in seconds. */
    static final float FRAME = 1 / 60f;

    /**
     * Replaced by every battle() call. ship() adds each ship it builds to this battle's ships
     * list.
     */
    static Combat combat;
    /**
     * Replaced by every battle() call, so its played list holds only the latest scenario's sounds.
     * The tests compare that list whole.
     */
    static SoundPlayer sounds;
    /** What the game calls every frame: each fitted hullmod and system AI. */
    private static final List<Runnable> everyFrame = new ArrayList<>();

    /** A new battle, with its engine and sound player set into Global as the game sets them. */
    static void battle() {
        combat = new Combat();
        sounds = new SoundPlayer();
        // Global holds the engine and the sound player statically. Until these two sets run, any
        // code reading Global would still see the previous battle.
        Global.setCombatEngine(combat);
        Global.setSoundPlayer(sounds);
        // Without this, hullmods and AIs fitted in an earlier battle would keep running on their
        // old ships in every later frames() call.
        everyFrame.clear();
    }

    /**
     * Call battle() first, since the ship joins whatever battle combat holds. Throughout these
     * helpers, owner 0 is the side being fitted and owner 1 is the enemy.
     */
    static Ship ship(int owner, HullSize size, float x, float y) {
        Ship ship = new Ship(owner, size, x, y);
        combat.ships.add(ship);
        return ship;
    }

    /** A ship at the origin facing along x, its VIEWFINDER slot looking ahead over 20 degrees. */
    static Ship viewfinderShip(HullSize size) {
        Ship ship = ship(0, size, 0, 0);
        ship.addWeapon("VIEWFINDER", 0, 20);
        return ship;
    }

    /** A ship straight ahead of another, gap apart edge to edge. */
    static Ship ahead(Ship of, int owner, HullSize size, float gap) {
        // The new ship takes the other ship's y, so it lies on that ship's x axis. It is only
        // truly ahead of a ship facing along x, as viewfinderShip builds them.
        Ship ship = ship(owner, size, 0, of.location.y);
        // Adds both shield radii, so gap is the distance from shield edge to shield edge. For
        // example, radii 100 and 80 with gap 400 put the new ship 580 past the other one.
        ship.location.x = of.location.x + of.shieldRadius + ship.shieldRadius + gap;
        return ship;
    }

    /** Builds the ship's stats with the hullmod, then has it run every frame, as the game does. */
    static void fit(Ship ship, BaseHullMod hullMod, String id) {
        // Runs in the game's order: first the hull size and stats alone, then the built ship.
        hullMod.applyEffectsBeforeShipCreation(ship.hullSize, ship.stats, id);
        hullMod.applyEffectsAfterShipCreation(ship, id);
        // The callback captures both the ship and the hullmod. One hullmod object fitted to
        // several ships therefore runs once per ship each frame, which the shared-object tests
        // rely on.
        everyFrame.add(() -> hullMod.advanceInCombat(ship, FRAME));
    }

    static void fit(Ship ship, ShipSystemAIScript ai) {
        // The AI gets the ship's own system and flags and the current battle, so init must come
        // after battle() and after the ship's setup.
        ai.init(ship, ship.system, ship.aiFlags, combat);
        // The missile danger direction, collision danger direction and target are always null
        // here.
        everyFrame.add(() -> ai.advance(FRAME, null, null, null));
    }

    static void frames(float seconds) {
        // Runs every callback once per 1/60 s step, in fitting order. A span of FRAME runs exactly
        // one frame: t is 0 on the first check and then equals FRAME, which is not below it.
        // frames(1) runs about 60 frames, give or take one from float rounding.
        for (float t = 0; t < seconds; t += FRAME) everyFrame.forEach(Runnable::run);
    }

    /** Runs frames until done holds, for a minute at most; tells whether it came. */
    static boolean framesUntil(BooleanSupplier done) {
        // done is checked before each frame, so if it already holds no frame runs. The loop gives
        // up after about 3600 frames.
        for (float t = 0; t < 60 && !done.getAsBoolean(); t += FRAME) everyFrame.forEach(Runnable::run);
        // Checked again after the loop, so a time-out gives false and success on the last frame
        // still gives true.
        return done.getAsBoolean();
    }

    /** The game ends a system and starts its cooldown. */
    static void endSystem(Ship ship) {
        // Only changes state; the hullmods and AIs see it on the next frames() call.
        ship.system.deactivate();
        ship.system.cooldownRemaining = 10;
    }

    static Ship bodyPlan(String... hullMods) {
        battle();
        Ship ship = ship(0, HullSize.CRUISER, 0, 0);
        // The ids are in the variant before fit() runs, so they are present when the hullmod
        // applies its effects.
        ship.stats.variant.hullMods.addAll(Arrays.asList(hullMods));
        // A base of 10 makes a change visible: the tests read 20 with augmentedengines and
        // hiressensors fitted.
        ship.stats.getSuppliesPerMonth().setBaseValue(10);
        fit(ship, new KT_AdaptableBodyPlan(), "KT_AdaptableBodyPlan");
        return ship;
    }

    /** A ship fitted with KT_Brick, and an enemy of that size gap ahead of its VIEWFINDER slot. */
    static Ship brick(HullSize enemySize, float gap) {
        battle();
        Ship ship = viewfinderShip(HullSize.CRUISER);
        // The enemy exists before fitting, so the hullmod can see it from the first frame.
        ahead(ship, 1, enemySize, gap);
        fit(ship, new KT_Brick(), "KT_Brick");
        return ship;
    }

    /** A ship with that many engines and a module in station slot SEGMENT1, fitted with the hullmod. */
    static Ship overdriven(BaseHullMod hullMod, int engines, String... hullMods) {
        battle();
        Ship ship = ship(0, HullSize.CRUISER, 0, 0);
        // The tests read the flame levels by engine index. With 8 engines, indexes 0 to 3 stay
        // unset and 4 to 7 read 0. With 3 engines, index 2 reads 0.
        ship.engineController.addEngines(engines);
        // The module is built through ship(), so it is also in the battle's ships list. Callers
        // set its hitpoints to 0 to kill it.
        ship.addModule(ship(0, HullSize.DESTROYER, -200, 0), "SEGMENT1");
        ship.stats.variant.hullMods.addAll(Arrays.asList(hullMods));
        // Base values that make the boost measurable: the test reads 1000 dissipation and 99.9
        // peak time afterwards.
        ship.stats.getFluxDissipation().setBaseValue(500);
        ship.stats.getPeakCRDuration().setBaseValue(300);
        // Both overdriven classes are fitted under this same id.
        fit(ship, hullMod, "KT_OverdrivenEscape");
        return ship;
    }

    /** A ship with a child module and the modal focus system. */
    static Ship modalFocus() {
        battle();
        Ship ship = ship(0, HullSize.CRUISER, 0, 0);
        Ship module = ship(0, HullSize.DESTROYER, -200, 0);
        ship.addModule(module, "SEGMENT1");
        // Both ship and module get accuracy 0.5 and dissipation 500, so the stats script's scaling
        // shows on each. At 1.5 times these read 0.75 and 750.
        for (Ship each : new Ship[] {ship, module}) {
            each.stats.getAutofireAimAccuracy().setBaseValue(0.5f);
            each.stats.getFluxDissipation().setBaseValue(500);
        }
        return ship;
    }

    /** A modal focus ship run by its AI, with the flag set and an enemy 600 away, within its gun's range. */
    static Ship modalFocusAI(AIFlags flag) {
        Ship ship = modalFocus();
        // addWeapon returns the weapon, so its range is set directly. At 800 it covers the enemy
        // placed 600 away.
        ship.addWeapon("GUN", 0, 90).range = 800;
        ship(1, HullSize.CRUISER, 600, 0);
        // The flag is set before fitting, so the AI sees it from its first frame.
        ship.aiFlags.setFlag(flag);
        fit(ship, new KT_ModalFocusAI());
        return ship;
    }

    /** An enemy high-explosive beam at that distance, with that range, its arc turned that many degrees off the origin. */
    static Weapon enemyBeam(float distance, float range, float angle) {
        // The arc centre of 180 + angle points back at the origin when angle is 0 and points away
        // at 180. Building the beam also adds an enemy cruiser to the battle.
        Weapon beam = ship(1, HullSize.CRUISER, distance, 0).addWeapon("BEAM", 180 + angle, 30);
        beam.beam = true;
        beam.damageType = DamageType.HIGH_EXPLOSIVE;
        // With distance 700 and range 1000, the reach ends 300 past the ship at the origin.
        beam.range = range;
        return beam;
    }

    /**
     * A VIEWFINDER ship run by the tail sweep AI, with two modules: the one at index 1 alive, with
     * ammo in its first weapon and its own system ready.
     */
    static Ship tailSweep() {
        battle();
        Ship ship = viewfinderShip(HullSize.CAPITAL_SHIP);
        // SEGMENT1, module index 0, gets no weapons. Only SEGMENT2 carries the launcher with ammo.
        ship.addModule(ship(0, HullSize.DESTROYER, -200, 100), "SEGMENT1");
        Ship carrier = ship(0, HullSize.DESTROYER, -200, -100);
        carrier.addWeapon("LAUNCHER", 180, 90).ammo = 4;
        ship.addModule(carrier, "SEGMENT2");
        fit(ship, new KT_TailSweepAI());
        return ship;
    }

    /** A VIEWFINDER ship run by the dive bomb AI, with an enemy capital 1200 ahead in its arc. */
    static Ship divebomb() {
        battle();
        Ship ship = viewfinderShip(HullSize.CRUISER);
        // The enemy is placed 1200 edge to edge along the ship's x axis, inside the VIEWFINDER's
        // arc.
        ahead(ship, 1, HullSize.CAPITAL_SHIP, 1200);
        fit(ship, new KT_AtomicDivebombAI());
        return ship;
    }

    /** The hullmod's description params, up to the first index that has none. */
    static String params(BaseHullMod hullMod) {
        List<String> params = new ArrayList<>();
        // The list's size doubles as the next index, asking 0, 1, 2 and so on until the first
        // null. A hullmod giving null at index 0 yields an empty list. Params are always asked for
        // a cruiser.
        for (String param; (param = hullMod.getDescriptionParam(params.size(), HullSize.CRUISER)) != null; ) params.add(param);
        return "description params " + params;
    }

    static String brickState(Ship ship) {
        return String.format("defenses disabled %b, venting %b, vent rate x%.1f, armor and hull damage taken x%.1f x%.1f,"
                + " mass %.0f, engine repair time x%.1f", ship.defenseDisabled, ship.fluxTracker.venting,
                ship.stats.getVentRateMult().getModifiedValue(), ship.stats.getArmorDamageTakenMult().getModifiedValue(),
                ship.stats.getHullDamageTakenMult().getModifiedValue(), ship.mass,
                ship.stats.getCombatEngineRepairTimeMult().getModifiedValue());
    }

    static String boost(Ship ship) {
        return String.format("max speed +%.0f, acceleration +%.0f, deceleration +%.0f, turn rate +%.0f,"
                + " turn acceleration +%.0f, range threshold %.0f with x%.2f past it, shield damage taken x%.0f,"
                + " vent rate x%.0f, flux dissipation %.0f, peak time %.1f, engine colour %s",
                ship.stats.getMaxSpeed().getModifiedValue(), ship.stats.getAcceleration().getModifiedValue(),
                ship.stats.getDeceleration().getModifiedValue(), ship.stats.getMaxTurnRate().getModifiedValue(),
                ship.stats.getTurnAcceleration().getModifiedValue(), ship.stats.getWeaponRangeThreshold().getModifiedValue(),
                ship.stats.getWeaponRangeMultPastThreshold().getModifiedValue(),
                ship.stats.getShieldDamageTakenMult().getModifiedValue(), ship.stats.getVentRateMult().getModifiedValue(),
                ship.stats.getFluxDissipation().getModifiedValue(), ship.stats.getPeakCRDuration().getModifiedValue(),
                ship.engineController.color);
    }

    static String focus(Ship ship) {
        // The weapon turn rate is a bonus computed on 1, so it prints as a multiplier: 2 while
        // active at level 1, per the tests.
        return String.format("defenses disabled %b, system disabled %b, RoF x%.1f x%.1f x%.1f, autofire accuracy %.2f,"
                + " recoil x%.2f x%.2f x%.2f, projectile speed x%.1f, weapon turn rate x%.0f, flux dissipation %.0f, glow %.1f",
                ship.defenseDisabled, ship.systemDisabled, ship.stats.getBallisticRoFMult().getModifiedValue(),
                ship.stats.getEnergyRoFMult().getModifiedValue(), ship.stats.getMissileRoFMult().getModifiedValue(),
                ship.stats.getAutofireAimAccuracy().getModifiedValue(), ship.stats.getMaxRecoilMult().getModifiedValue(),
                ship.stats.getRecoilPerShotMult().getModifiedValue(), ship.stats.getRecoilDecayMult().getModifiedValue(),
                ship.stats.getProjectileSpeedMult().getModifiedValue(),
                ship.stats.getWeaponTurnRateBonus().computeEffective(1), ship.stats.getFluxDissipation().getModifiedValue(),
                ship.weaponGlow);
    }

    public static void main(String[] args) {
        // Each helper call starts its own battle, so no scenario's ships, fits or sounds carry
        // into the next.
        Ship ship = bodyPlan();
        System.out.println("KT_AdaptableBodyPlan, no logistics hullmod: armor +" + ship.stats.getArmorBonus().computeEffective(0)
                + ", hull +" + ship.stats.getHullBonus().computeEffective(0));
        ship = bodyPlan("augmentedengines", "hiressensors");
        System.out.println("KT_AdaptableBodyPlan, augmentedengines and hiressensors: fleet burn +"
                + ship.stats.getDynamic().getMod("fleet_burn_bonus").computeEffective(0) + ", sensor profile +"
                + ship.stats.getSensorProfile().getModifiedValue() + ", supplies per month 10 -> "
                + ship.stats.getSuppliesPerMonth().getModifiedValue() + ", sensor strength +"
                + ship.stats.getSensorStrength().getModifiedValue() + ", armor +" + ship.stats.getArmorBonus().computeEffective(0)
                + ", hull +" + ship.stats.getHullBonus().computeEffective(0));
        System.out.println("  " + params(new KT_AdaptableBodyPlan()));

        ship = brick(HullSize.DESTROYER, 400);
        // Set before any frame runs, so the output shows whether the system stops venting. The
        // test expects venting false and vent rate x0 while it holds.
        ship.fluxTracker.venting = true;
        // A final copy for the lambda, since ship is reassigned.
        Ship brick = ship;
        framesUntil(() -> brick.system.active);
        // Half a second more gives the hullmod frames with the system active.
        frames(0.5f);
        System.out.println("KT_Brick, an enemy destroyer 400 ahead: the AI uses the system; " + brickState(ship));
        endSystem(ship);
        // The tests find the effects still held 1 s after the end and reverted by 1.4 s, so this
        // line shows them reverted.
        frames(1.4f);
        System.out.println("  1.4 s after the system ends: " + brickState(ship));
        System.out.println("  " + params(new KT_Brick()));

        for (BaseHullMod hullMod : new BaseHullMod[] {new KT_OverdrivenEscape(), new KT_OverdrivenEscapeFrigate()}) {
            // The same scenario runs for both classes. Per the tests, only KT_OverdrivenEscape
            // keeps safetyoverrides in the variant afterwards.
            ship = overdriven(hullMod, 8, "safetyoverrides");
            // A few frames after fitting are enough to show the dimmed flames.
            frames(0.1f);
            System.out.println(hullMod.getClass().getSimpleName() + ", module alive: flame levels "
                    + Arrays.asList(ship.engineController.flameLevel(2), ship.engineController.flameLevel(3),
                    ship.engineController.flameLevel(4), ship.engineController.flameLevel(7))
                    + " for engines 2, 3, 4, 7; variant " + ship.stats.variant.hullMods);
            ((Ship) ship.modules.get(0)).hitpoints = 0;
            // The tests place the boost sound between 0.4 s and 1.4 s after the module dies for
            // KT_OverdrivenEscape, and by 0.6 s for the frigate class.
            frames(0.6f);
            System.out.println("  module dead: sounds " + sounds.played + "; " + boost(ship));
            System.out.println("  " + params(hullMod));
        }

        KT_ModalFocusStats focusStats = new KT_ModalFocusStats();
        ship = modalFocus();
        Ship module = (Ship) ship.modules.get(0);
        // One script instance is applied through the states in their declaration order at effect
        // level 1, as the system would pass through them.
        for (State state : State.values()) {
            focusStats.apply(ship.stats, "KT_ModalFocus", state, 1);
            System.out.println("KT_ModalFocusStats " + state + ": ship " + focus(ship) + "; module " + focus(module));
        }
        // Unapply then shows what is left. For a module without CR, the test expects its defenses
        // to stay disabled.
        focusStats.unapply(ship.stats, "KT_ModalFocus");
        System.out.println("  unapply: ship " + focus(ship) + "; module " + focus(module));
        // Indexes 0 to 3 each give a status line; per the test, the first three are the bonuses
        // and index 3 is a debuff.
        for (int i = 0; i < 4; i++) {
            System.out.println("  status: " + focusStats.getStatusData(i, State.ACTIVE, 1).text);
        }

        Ship focused = modalFocusAI(AIFlags.HARASS_MOVE_IN);
        // print rather than println, so the BACK_OFF result ends up on the same line.
        System.out.print("KT_ModalFocusAI: HARASS_MOVE_IN and an enemy in range: uses the system " + framesUntil(() -> focused.system.active));
        // Set on the same ship while its system runs. framesUntil then waits for the AI to turn it
        // off.
        focused.aiFlags.setFlag(AIFlags.BACK_OFF);
        System.out.println("; BACK_OFF: turns it off " + framesUntil(() -> !focused.system.active));
        // A fresh battle, so the first AI no longer runs and the beam test starts clean.
        Ship beamed = modalFocusAI(AIFlags.HARASS_MOVE_IN);
        framesUntil(() -> beamed.system.active);
        enemyBeam(700, 1000, 0);
        System.out.println("  an enemy HE beam reaching 300 past it: turns it off " + framesUntil(() -> !beamed.system.active));

        Ship sweeper = tailSweep();
        // The enemy cruiser's shield edge is 1000 from the sweeper's shield edge.
        ahead(sweeper, 1, HullSize.CRUISER, 1000);
        System.out.print("KT_TailSweepAI: an enemy cruiser 1000 ahead: sweeps " + framesUntil(() -> sweeper.system.active));
        Ship swept = tailSweep();
        // At (0, 300) the frigate is 90 degrees off the ship's facing, well outside the 20-degree
        // VIEWFINDER arc.
        ship(1, HullSize.FRIGATE, 0, 300);
        System.out.println("; an enemy 100 aside: sweeps " + framesUntil(() -> swept.system.active));

        Ship bomber = divebomb();
        System.out.print("KT_AtomicDivebombAI: an enemy capital 1200 ahead: uses the system " + framesUntil(() -> bomber.system.active));
        Ship blocked = divebomb();
        // A friendly frigate 300 ahead, much nearer than the enemy capital at 1200.
        ahead(blocked, 0, HullSize.FRIGATE, 300);
        System.out.println("; a friendly ship 300 ahead: uses it " + framesUntil(() -> blocked.system.active));
    }
}
