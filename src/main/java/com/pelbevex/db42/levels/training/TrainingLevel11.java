/*
 * Builds another training level and tracks two one-time events across frames. createWorld anchors
 * wedge triangles, two rotor elevators, three pistons driven by two levers, a box, a ball and an
 * exit door to the map's first bodies, and places a question-mark upgrade unless dev mode skips
 * it. A touch on the upgrade is recorded in onBodyCollision and handled in the next update, which
 * collects it and sets mode to 2 so getRenderables returns the help entries. The first time the
 * lower lever is on, update writes unlock 257 to Progress, guarded by the unlocked flag read in
 * the constructor so this happens at most once.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Platform;
import com.pelbevex.db42.objects.Upgrade;
import com.pelbevex.db42.screens.HelpEntry;

public class TrainingLevel11 extends Level
{
    private Elevator topRotor;
    private Lever lever;
    private Piston leftPiston;
    private Piston rightPiston;

    private Lever lowerLever;
    private Piston lowerPiston;
    private Elevator bottomRotor;
    private boolean skipTutorial;

    private Upgrade upgrade;
    private boolean upgradeTouched;

    private boolean unlocked;

    public TrainingLevel11()
    {
        super("data/TrainingLevel11.tmx");

        GameFlags.flagV = false;
        GameFlags.flagW = false;
        GameFlags.flagX = false;
        // Progress is loaded before the query so isUnlocked reads stored state; a level that
        // starts already unlocked never calls unlock again.
        Progress.load();
        unlocked = Progress.isUnlocked(257);
    }

    @Override
    public final void createWorld(World world)
    {
        // With the debug skip set, the question-mark upgrade below is never created and stays null.
        if(DebugSettings.isDevMode()) {
            // Without dev mode skipTutorial keeps its default false, so the upgrade gets built.
            skipTutorial = true;
        }

        createBodies(world);
        finished = true;
        spawnPoint.set(10, 23);

        Body noPortalBody = this.noPortalBodies.get(0).body;
        Body solidBody = this.solidBodies.get(0).body;

        Platform p = new Platform(world);
        // Most triangles come in pairs: one with rotation argument 0 and one with 180, one unit up
        // and right of it, such as (7,12) and (8,13). The ones at x 14 to 16 use 270, 180 and 90
        // instead.
        p.addTriangle(new Vector2(7, 12), 1, 1, 0);
        p.addTriangle(new Vector2(8, 13), 1, 1, 180);

        p.addTriangle(new Vector2(8, 10), 1, 1, 0);
        p.addTriangle(new Vector2(9, 11), 1, 1, 180);
        p.addTriangle(new Vector2(10, 9), 1, 1, 0);
        p.addTriangle(new Vector2(11, 10), 1, 1, 180);
        p.addTriangle(new Vector2(11, 4), 1, 1, 0);
        p.addTriangle(new Vector2(12, 5), 1, 1, 180);

        p.addTriangle(new Vector2(14, 20), 1, 1, 270);
        p.addTriangle(new Vector2(16, 20), 1, 1, 180);
        p.addTriangle(new Vector2(15, 26), 1, 1, 270);
        p.addTriangle(new Vector2(16, 25), 1, 1, 90);

        p.addTriangle(new Vector2(20, 25), 1, 1, 0);
        p.addTriangle(new Vector2(21, 26), 1, 1, 180);

        /* Top rotor next */
        topRotor = new Elevator(world, noPortalBody, new Vector2(0, 1),
                new Vector2(1.5f, 7), 2, 0.5f, 1.5f, 1.5f, 9.5f);
        topRotor.getSprite().add(
                new ItemStack(GameAssets.partRegion1, 1));
        topRotor.getSprite().add(
                new ItemStack(GameAssets.partRegion2, 1));
        topRotor.getSprite().setGrid(1, 2);
        addEntity(topRotor);

        lever = new Lever(world, new Vector2(21, 1), solidBody, new Vector2(0,
                -1));
        leftPiston = new Piston(world, new Vector2(15.25f, 0), solidBody,
                new Vector2(0, 1), 0.5f, 3, 2);
        // The lever-driven pair gets speed 500 and force 5000; lowerPiston keeps whatever defaults
        // Piston has.
        leftPiston.setSpeed(500);
        leftPiston.setForce(5000);
        rightPiston = new Piston(world, new Vector2(15, 12.5f), solidBody,
                new Vector2(1, 0), 2, 0.5f, 2);
        rightPiston.setSpeed(500);
        rightPiston.setForce(5000);

        lowerLever = new Lever(world, new Vector2(21, 22), solidBody,
                new Vector2(0, -1));
        lowerPiston = new Piston(world, new Vector2(24.25f, 16), solidBody,
                new Vector2(0, 1), 0.5f, 4, 4);

        bottomRotor = new Elevator(world, noPortalBody, new Vector2(0, 1),
                new Vector2(32, 17), 2, 0.5f, 1.5f, 1.5f, 5.5f);
        bottomRotor.getSprite().add(
                new ItemStack(GameAssets.partRegion1, 1));
        bottomRotor.getSprite().add(
                new ItemStack(GameAssets.partRegion2, 1));
        bottomRotor.getSprite().setGrid(1, 2);
        addEntity(bottomRotor);

        addEntity(new Box(3,
                world, new Vector2(2, 21), 0.5f, 0.5f));
        addEntity(new Ball(world, new Vector2(7,8), 0.4f));

        ExitDoor exitDoor = new ExitDoor(world, new Vector2(26, 23));
        addEntity(exitDoor);

        if(!skipTutorial) {
            upgrade = new Upgrade(world, new Vector2(19,13));
            addEntity(upgrade);
            upgrade.getSprite().region = GameAssets.inGameQuestionMarkRegion;
        }
    }

    @Override
    public final void update(float delta)
    {
        super.update(delta);

        lever.update();
        lowerLever.update();

        // onBodyCollision only raises this flag and the work happens here; clearing it stops
        // collect from running again on later frames unless another touch sets it. Mode 2 gives
        // the same two help entries as mode 1.
        if (upgradeTouched) {
        	upgrade.collect();
        	upgradeTouched = false;
            mode = 2;
        }

        // One lever drives both pistons, and neither is retracted when it reads off.
        if (lever.isOn()) {
            leftPiston.extend();
            rightPiston.extend();
        }

        if (lowerLever.isOn()) {
            lowerPiston.extend();
            // On the first frame the lower lever is on, progress is reloaded and 257 unlocked; the
            // flag then stops any repeat on the later frames the lever stays on.
            if(!unlocked) {
                unlocked = true;
                Progress.load();
                Progress.unlock(257);
            }
        }
    }

    @Override
    public final Array<HelpEntry> getRenderables()
    {
        Array<HelpEntry> objects = null;
        // Modes 1 and 2 share one case and build two entries in order; any other mode returns
        // null.
        switch (mode) {
            case 1:
            case 2:
                objects = new Array<HelpEntry>();
                {
                    HelpEntry entry = new HelpEntry();
                    entry.region1 = GameAssets.stuck1Region;
                    entry.region2 = GameAssets.stuck2Region;
                    entry.region3 = GameAssets.stuck3Region;

                    entry.title = new String(
                            "-= ATOMIC WEDGIE =-");
                    entry.text = new String(
                            "Your anti-gravity pods only work if there is ground below you.  You MAY get wedged into a hole!  Oh NO!");
                    objects.add(entry);
                }
                {
                    HelpEntry entry = new HelpEntry();
                    entry.region1 = GameAssets.stuck1Region;
                    entry.region2 = GameAssets.stuck2Region;
                    entry.region3 = GameAssets.stuck3Region;

                    entry.title = new String(
                            "-= FREEEEEEDOOOOMMMMM =-");
                    entry.text = new String(
                            "If this happens, try rotating your A.R.M. to dislodge yourself!");
                    objects.add(entry);
                }
                break;
        }

        return objects;
    }

    @Override
    public final void onBodyCollision(Body a, Body b)
    {
        // The upgrade can be on either side of the collision, so both bodies are checked; with the
        // tutorial skipped there is no upgrade.
        if(!skipTutorial && (a == upgrade.getBody() || b == upgrade.getBody())) {
            upgradeTouched = true;
        }
    }

    @Override
    public final Vector2 getStartPosition()
    {
        // Returns (9,23), one unit left of the spawnPoint set in createWorld.
        return new Vector2(9, 23);
    }

    public static int getParTime()
    {
        // Static, so the par value of 35 is readable without an instance.
        return 35;
    }
}
