/*
 * Runs one playable level as a state machine driven by the int field state, with update() doing
 * the logic and draw() doing the rendering. The constructor builds cameras, renderer, HUD and menu
 * and starts in LOADING, so the Box2D World, player and goal tracker are built on the first
 * update, after which INITIATING leads to IN_GAME. IN_GAME steps physics at a fixed 1/60 s, shows
 * help dialogs and watches the goal result; GAME_COMPLETED lets the player finish, then SCOREBOARD
 * records times, score and unlocks. Scoreboard and menu results lead to a reset (torn down in
 * draw's RESETTING, rebuilt by LOADING), the next level, or game over; input callbacks act only in
 * IN_GAME.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.core.ScreenApp;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.CameraController;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.GoalTracker;
import com.pelbevex.assets.Host;
import com.pelbevex.assets.InputHandler;
import com.pelbevex.assets.Progress;
import com.pelbevex.assets.Renderer;
import com.pelbevex.db42.controls.ControlPanel;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Player;

/**
 * Acts as its own InputProcessor; the constructor registers it with Gdx.input, and every path that
 * swaps to another screen first sets the processor back to null.
 */
public final class GameScreen extends com.pelbevex.core.GameScreen implements InputProcessor {
    // screen states
    private static final int INITIATING = 0;
    /**
     * The only state in which physics steps, elapsedTime grows, and key and touch input reach the
     * player and HUD.
     */
    private static final int IN_GAME = 1;
    /**
     * Set only by hide(); neither update() nor draw() has a case for it, so the screen idles until
     * show() restores savedState.
     */
    private static final int EXITING = 2;
    /**
     * Entered from GAME_COMPLETED once the player reports done; the scoreboard ticks in update()
     * and is drawn in draw().
     */
    private static final int SCOREBOARD = 3;
    /**
     * update() swaps to GameOverScreen while in this state; it is reached from the scoreboard, the
     * menu, or an index error when moving on.
     */
    private static final int REQUESTED_GAME_OVER = 4;
    /**
     * Initial state from the constructor and the state RESETTING hands back to; it builds the
     * world and then moves to INITIATING.
     */
    private static final int LOADING = 5;
    /**
     * Handled in draw() rather than update(): it disposes the world and clears references, then
     * switches to LOADING.
     */
    private static final int RESETTING = 6;
    /**
     * Pause menu shown over the level; the TIME/BEST text is not drawn in this state.
     */
    private static final int REQUESTED_MENU = 7;
    /**
     * A help Dialog is open; the level was deactivated when its entries arrived.
     */
    private static final int HELPING = 8;
    /**
     * Goal reached or player died; physics no longer steps, but the player and level keep updating
     * until the player is done.
     */
    private static final int GAME_COMPLETED = 9;

    // fixed 60 Hz physics step
    private static final float TIME_STEP = 1 / 60f;

    /**
     * Whole second last written into timeText, so the string is rebuilt only when the shown second
     * changes.
     */
    static int lastSecond;
    /**
     * Counts update passes in IN_GAME and GAME_COMPLETED; reset to 0 by LOADING and readable
     * statically through getFrameCount().
     */
    static int frameCount;
    /**
     * Seconds of play, grown only in draw() while IN_GAME and capped at 9999; it is static, so the
     * constructor and RESETTING zero it.
     */
    private static float elapsedTime;
    static final StringBuilder scratchText = new StringBuilder(80);
    /**
     * Reused builders for the TIME and BEST labels, refilled with setLength(0) rather than
     * allocating a new string each frame.
     */
    static final StringBuilder timeText = new StringBuilder(80);
    static final StringBuilder bestText = new StringBuilder(80);
    /**
     * Constant false as shown, so debugRenderer stays null; the constructor and draw() both check
     * it before touching the renderer.
     */
    private static boolean debugDraw = false;

    /**
     * Created in LOADING and set to null in RESETTING, so it is null from a reset until the next
     * update.
     */
    public Player player;
    private Level currentLevel;

    private ControlPanel hud;
    private MenuScreen menuScreen;
    private Scoreboard scoreboard;
    /**
     * Non-null only while a help dialog is open; HELPING disposes it and sets it to null so the
     * next help request can open a new one.
     */
    private Dialog overlay;

    private Renderer levelRenderer;

    private World world;
    private Box2DDebugRenderer debugRenderer;
    private OrthographicCamera worldCamera;
    private OrthographicCamera hudCamera;
    private SpriteBatch batch;
    private AudioManager soundPlayer;

    private GoalTracker goalTracker;
    private CameraController cameraController;

    /**
     * Help entries taken from the level each IN_GAME update; a non-null value means a dialog
     * should open.
     */
    private Array<HelpEntry> pendingEntries;
    /**
     * State remembered by hide() and restored by show(); its default 0 equals INITIATING.
     */
    private int savedState;
    /**
     * Best time shown as the BEST label; 0 hides the label in draw().
     */
    private int bestTime;

    Vector3 touchPoint = new Vector3();

    /**
     * Frame time not yet consumed by whole physics steps, carried over to the next update.
     */
    private float stepAccumulator;
    /**
     * Raised when help entries arrive and cleared in the same update after the dialog is opened.
     */
    private boolean helpPending;

    private int state;

    /**
     * Builds everything that does not depend on the Box2D World; the world, player and goal
     * tracker wait for the LOADING pass of update().
     */
    public GameScreen(ScreenApp game, Level level) {
        super(game);

        game.host.showAds(false);

        // The field is static, so it is cleared here or a new level would start with the previous
        // level's time.
        elapsedTime = 0;
        currentLevel = level;
        if (debugDraw) {
            debugRenderer = new Box2DDebugRenderer(true, false, false, true, false, false);
        }

        // World camera spans 25 by 15 world units; centring it at half those sizes puts world
        // (0,0) at the bottom-left of the screen.
        worldCamera = new OrthographicCamera(25, 15);
        worldCamera.position.set(12.5f, 7.5f, 0);
        worldCamera.update();

        // HUD camera measures in pixels and is centred the same way, so HUD coordinates start at
        // the bottom-left corner.
        hudCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        hudCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
        hudCamera.update();

        // The batch belongs to the owning app and is shared with the renderer, HUD, menu,
        // scoreboard and dialogs; dispose() below does not dispose it.
        batch = owner.batch;
        levelRenderer = new Renderer(worldCamera, hudCamera, batch, currentLevel);
        soundPlayer = AudioManager.getInstance();
        soundPlayer.startMusic();

        this.menuScreen = new MenuScreen(game, batch);

        this.hud = new ControlPanel(hudCamera, batch);
        // Published statically so code that has no reference to this screen can reach the HUD.
        ControlPanel.setInstance(hud);

        currentLevel.setListener(hud);
        cameraController = new CameraController(worldCamera, hud);

        // Back and menu keys are caught so they arrive in keyDown instead of going to the
        // platform.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        this.state = LOADING;

        // Attempt counter starts again for every new level screen; RESETTING clears it as well.
        DebugSettings.attempts = 0;
    }

    public static int getFrameCount() {
        return frameCount;
    }

    public static float getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Restores the state saved by hide() and clears any held HUD buttons, so a press that was down
     * when the screen hid does not stay active.
     */
    @Override
    public final void show() {
        state = savedState;
        soundPlayer.resumeMusic();

        if (hud != null) {
            hud.resetButtons(false);
        }
    }

    /**
     * Per-frame logic, chosen by state; rendering, the elapsed-time clock and the RESETTING
     * teardown are in draw().
     */
    @Override
    public final void update(float delta) {
        switch (state) {
            // Lasts one update, so the frame after LOADING runs no physics and the first step
            // happens on the following frame.
            case INITIATING:
                state = IN_GAME;
                break;

            case IN_GAME:
                // A non-null result means the level wants help shown; deactivating the level holds
                // it while the dialog is open.
                if ((pendingEntries = currentLevel.getRenderables()) != null) {
                    helpPending = true;
                    currentLevel.deactivate();
                }

                frameCount++;
                // Caps frame time so a long stall runs at most 15 physics steps (0.25 / (1/60))
                // instead of trying to catch up all at once.
                if (delta > 0.25f) {
                    delta = 0.25f;
                }
                stepAccumulator += delta;
                // Runs as many fixed 1/60 s steps as the time allows; for example delta 0.02 with
                // nothing carried gives one step and carries about 0.0033 s forward.
                while (stepAccumulator >= TIME_STEP) {
                    world.step(TIME_STEP, 10, 10);
                    // Called after every physics step, so it runs as many times as the world
                    // stepped, not once per frame.
                    currentLevel.onEnter();
                    stepAccumulator -= TIME_STEP;
                }
                hud.update();
                goalTracker.update();
                // Player and level get the clamped frame delta, not the fixed step, so their
                // timing follows real frames.
                player.update(hud, delta);
                currentLevel.update(delta);

                // A help request takes this frame's decision, so the goal result is only checked
                // on a frame without one.
                if (helpPending) {
                    // The null test on overlay keeps a second request from opening a second dialog
                    // over the first.
                    if (overlay == null && pendingEntries != null) {
                        overlay = new Dialog(batch, pendingEntries);
                        overlay.tick();
                        state = HELPING;
                        soundPlayer.pauseMusic();
                    }
                    helpPending = false;
                } else if (goalTracker.getResult() == 1) {
                    state = GAME_COMPLETED;
                    player.freeze();
                    player.setOutcome(1);

                    // DebugSettings indices are 0-based; adding 1 gives the 1-based world and
                    // level numbers that the checks below compare.
                    int worldId = DebugSettings.worldIndex + 1;
                    int levelId = DebugSettings.levelIndex + 1;
                    // Time is floored to whole seconds, so 35.9 s counts as 35 and passes a limit
                    // of 35.
                    int time = MathUtils.floor(elapsedTime);

                    // Nothing below is unlocked if Progress.load() returns null.
                    if (Progress.load() != null) {
                        // Finishing level 20 of any world from 1 to 5 unlocks an entry for that
                        // world, with no time condition.
                        if (worldId == 1 && levelId == 20) {
                            Progress.unlock(219);
                        } else if (worldId == 2 && levelId == 20) {
                            Progress.unlock(220);
                        } else if (worldId == 3 && levelId == 20) {
                            Progress.unlock(221);
                        } else if (worldId == 4 && levelId == 20) {
                            Progress.unlock(222);
                        } else if (worldId == 5 && levelId == 20) {
                            Progress.unlock(223);
                        }
                        // time-limited achievements
                        if (worldId == 1 && levelId == 12) {
                            if (time <= 35) {
                                Progress.unlock(246);
                            }
                        } else if (worldId == 1 && levelId == 14) {
                            if (time <= 72) {
                                Progress.unlock(247);
                            }
                        } else if (worldId == 2 && levelId == 9) {
                            if (time <= 55) {
                                Progress.unlock(248);
                            }
                        } else if (worldId == 2 && levelId == 11) {
                            if (time <= 55) {
                                Progress.unlock(249);
                            }
                        } else if (worldId == 3 && levelId == 8) {
                            if (time <= 62) {
                                Progress.unlock(250);
                            }
                        } else if (worldId == 3 && levelId == 20) {
                            if (time <= 73) {
                                Progress.unlock(251);
                            }
                        } else if (worldId == 4 && levelId == 6) {
                            if (time <= 71) {
                                Progress.unlock(252);
                            }
                        } else if (worldId == 4 && levelId == 16) {
                            if (time <= 188) {
                                Progress.unlock(253);
                            }
                        } else if (worldId == 5 && levelId == 1) {
                            if (time <= 40) {
                                Progress.unlock(254);
                            }
                        } else if (worldId == 5 && levelId == 9) {
                            if (time <= 61) {
                                Progress.unlock(255);
                            }
                        }
                    }
                } else if (goalTracker.getResult() == 2) {
                    state = GAME_COMPLETED;
                    player.setOutcome(0);

                    // Only world 4, level 12 unlocks an entry on death.
                    if (DebugSettings.worldIndex + 1 == 4 && DebugSettings.levelIndex + 1 == 12) {
                        Progress.load();
                        Progress.unlock(240);
                    }
                }
                break;

            // The dialog ticks here and is drawn in draw(); once finished it is closed, disposed
            // and cleared, held buttons are reset, and play and music resume.
            case HELPING:
                overlay.tick();
                if (overlay.isFinished()) {
                    if (DebugSettings.worldIndex == 0 && DebugSettings.levelIndex == 10 && overlay.getResult() == 1) {
                        Host host = owner.host;
                    }
                    hud.resetButtons(false);
                    overlay.close();
                    overlay.dispose();
                    overlay = null;
                    state = IN_GAME;
                    soundPlayer.resumeMusic();
                }
                break;

            // No world.step runs in this state, so the bodies stay still while the player and
            // level keep animating until the player reports done.
            case GAME_COMPLETED:
                player.update(hud, delta);
                currentLevel.update(delta);

                frameCount++;

                if (player.isDone()) {
                    state = SCOREBOARD;
                    // Created once and kept, so retries after a reset reuse the same scoreboard.
                    if (scoreboard == null) {
                        scoreboard = new Scoreboard(owner, batch);
                    }

                    int stars;

                    if (GameFlags.isScoreEnabled()) {
                        boolean isNewBest = false;
                        // This local shadows the field, so the BEST label in draw() keeps the
                        // value loaded in LOADING until the level loads again.
                        int bestTime = DebugSettings.getBestTime(DebugSettings.levels[DebugSettings.worldIndex][DebugSettings.levelIndex]);

                        scoreboard.setTitle("SCOREBOARD");

                        // A stored time above 0 means a record exists; otherwise the message
                        // encourages another try.
                        if (bestTime > 0) {
                            scoreboard.setMessage("BEST TIME: " + bestTime + "s");
                        } else {
                            scoreboard.setMessage("KEEP TRYING!");
                        }
                        scoreboard.setScore("GAME SCORE: " + DebugSettings.getScore());

                        int collected = 0;
                        // On death the title changes and no record is written; only the collected
                        // count is read.
                        if (goalTracker.getResult() == 2) {
                            scoreboard.setTitle("YOU DIED!!!");

                            collected = DebugSettings.getCollected();
                        } else {
                            // A new best is a floored time below the stored one, or any time when
                            // none is stored; with a stored 40, 38.7 s gives 38 (new best) and
                            // 40.2 s gives 40 (not).
                            if (bestTime > MathUtils.floor(elapsedTime) || bestTime <= 0) {
                                soundPlayer.play(GameAssets.bonusHarpSound);

                                // Score and collected are read before and after setBestTime so the
                                // change that call makes can be shown and passed on.
                                int oldScore = DebugSettings.getScore();
                                bestTime = MathUtils.floor(elapsedTime);

                                isNewBest = true;
                                int oldCollected = DebugSettings.getCollected();
                                DebugSettings.setBestTime(DebugSettings.levels[DebugSettings.worldIndex][DebugSettings.levelIndex], bestTime);
                                collected = DebugSettings.getCollected();

                                // Collected is pushed to the input handler only when it rose,
                                // while the new score is always pushed.
                                if (collected > oldCollected) {
                                    InputHandler.getInstance().setCollected(collected);
                                }

                                int newScore = DebugSettings.getScore();
                                InputHandler.getInstance().setScore(newScore);
                                // Only a positive change gets a "+"; a negative number already
                                // prints its own minus sign, and zero prints as 0.
                                if (newScore > oldScore) {
                                    scoreboard.setMessage("GAME SCORE CHANGE +" + (newScore - oldScore));
                                } else {
                                    scoreboard.setMessage("GAME SCORE CHANGE " + (newScore - oldScore));
                                }
                                scoreboard.setScore("GAME SCORE: " + newScore);
                            } else {
                                collected = DebugSettings.getCollected();
                            }
                        }
                        // Shows the collected count out of 20 * 15 = 300, the same total as the
                        // highest threshold checked below.
                        scoreboard.setCoins(collected + " / " + (20 * 15));
                        stars = DebugSettings.getStars(DebugSettings.levels[DebugSettings.worldIndex][DebugSettings.levelIndex]);
                        scoreboard.setStars(stars);
                        // Stars replace the title only on a new best: 2 gives GOOD JOB, 3 gives
                        // OUTSTANDING, and any other count gives NOT BAD.
                        if (isNewBest) {
                            switch (stars) {
                                case 2:
                                    scoreboard.setTitle("GOOD JOB!! NEW BEST: " + bestTime + "s");
                                    break;
                                case 3:
                                    scoreboard.setTitle("OUTSTANDING!!! NEW BEST: " + bestTime + "s");
                                    break;
                                default:
                                    scoreboard.setTitle("NOT BAD! NEW BEST: " + bestTime + "s");
                                    break;
                            }
                        }

                    }
                    // The next level is the following one in the same world, else the first of the
                    // next world, else null on the very last level.
                    String nextLevelClassName = null;
                    boolean nextEnabled = false;

                    if (DebugSettings.levelIndex + 1 < DebugSettings.levels[DebugSettings.worldIndex].length) {
                        nextLevelClassName = DebugSettings.levels[DebugSettings.worldIndex][DebugSettings.levelIndex + 1];
                    } else if (DebugSettings.worldIndex + 1 < DebugSettings.levels.length) {
                        nextLevelClassName = DebugSettings.levels[DebugSettings.worldIndex + 1][0];
                    }

                    // The thresholds run every 20 up to 300 and are independent, so 65 collected
                    // unlocks the 20, 40 and 60 entries.
                    int collected = DebugSettings.getCollected();
                    if (collected >= 20) {
                        Progress.load();
                        Progress.unlock(204);
                    }
                    if (collected >= 40) {
                        Progress.load();
                        Progress.unlock(205);
                    }
                    if (collected >= 60) {
                        Progress.load();
                        Progress.unlock(206);
                    }
                    if (collected >= 80) {
                        Progress.load();
                        Progress.unlock(207);
                    }
                    if (collected >= 100) {
                        Progress.load();
                        Progress.unlock(208);
                    }
                    if (collected >= 120) {
                        Progress.load();
                        Progress.unlock(209);
                    }
                    if (collected >= 140) {
                        Progress.load();
                        Progress.unlock(210);
                    }
                    if (collected >= 160) {
                        Progress.load();
                        Progress.unlock(211);
                    }
                    if (collected >= 180) {
                        Progress.load();
                        Progress.unlock(212);
                    }
                    if (collected >= 200) {
                        Progress.load();
                        Progress.unlock(213);
                    }
                    if (collected >= 220) {
                        Progress.load();
                        Progress.unlock(214);
                    }
                    if (collected >= 240) {
                        Progress.load();
                        Progress.unlock(215);
                    }
                    if (collected >= 260) {
                        Progress.load();
                        Progress.unlock(216);
                    }
                    if (collected >= 280) {
                        Progress.load();
                        Progress.unlock(217);
                    }
                    if (collected >= 300) {
                        Progress.load();
                        Progress.unlock(218);
                    }

                    // Only a success unlocks the next level; after a death Next is enabled only if
                    // that level was already unlocked.
                    if (nextLevelClassName != null) {
                        if (goalTracker.getResult() == 1) {
                            DebugSettings.unlock(nextLevelClassName);
                        }
                        nextEnabled = DebugSettings.isUnlocked(nextLevelClassName);
                        if (nextEnabled) {
                            scoreboard.setNextEnabled(true);
                        } else {
                            scoreboard.setNextEnabled(false);
                        }
                    } else if (DebugSettings.levelIndex == DebugSettings.levels[DebugSettings.worldIndex].length - 1
                            && DebugSettings.worldIndex == DebugSettings.levels.length - 1) {
                        scoreboard.setNextEnabled(true);
                    } else {
                        scoreboard.setNextEnabled(false);
                    }

                    // Music stops and the abilities that levels switch off come back, once, on
                    // entering the scoreboard.
                    soundPlayer.stopMusic();
                    GameFlags.resetAbilities();
                }
                break;

            // Scoreboard result 2 retries through RESETTING, 1 requests game over, and 3 moves on
            // to the next level or the ending.
            case SCOREBOARD:
                scoreboard.tick();
                if (scoreboard.isDone()) {
                    scoreboard.reset();
                    if (scoreboard.getResult() == 2) {
                        state = RESETTING;
                    } else if (scoreboard.getResult() == 1) {
                        state = REQUESTED_GAME_OVER;
                    } else if (scoreboard.getResult() == 3) {
                        // Each branch detaches input before calling setScreen so this screen gets
                        // no more events; the next level is built by class name through reflection
                        // and needs an accessible no-argument constructor.
                        try {
                            if (DebugSettings.levelIndex + 1 < DebugSettings.levels[DebugSettings.worldIndex].length) {
                                DebugSettings.levelIndex++;
                                Gdx.input.setInputProcessor(null);
                                Gdx.input.setCatchBackKey(false);
                                owner.setScreen(new GameScreen(owner, (Level) Class.forName(DebugSettings.levels[DebugSettings.worldIndex][DebugSettings.levelIndex]).newInstance()));
                            } else if (DebugSettings.worldIndex + 1 < DebugSettings.levels.length) {
                                DebugSettings.worldIndex++;
                                DebugSettings.levelIndex = 0;
                                Gdx.input.setInputProcessor(null);
                                Gdx.input.setCatchBackKey(false);
                                owner.setScreen(new GameScreen(owner, (Level) Class.forName(DebugSettings.levels[DebugSettings.worldIndex][DebugSettings.levelIndex]).newInstance()));
                            } else {
                                // Indices wrap to the first level before the ending screen opens.
                                DebugSettings.worldIndex = 0;
                                DebugSettings.levelIndex = 0;
                                Gdx.input.setInputProcessor(null);
                                Gdx.input.setCatchBackKey(false);
                                owner.setScreen(new EndingScreen(owner));
                            }
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            state = REQUESTED_GAME_OVER;
                        } catch (InstantiationException ex) {
                            System.err.println(ex + " InstantiationException");
                            ex.printStackTrace();
                        } catch (IllegalAccessException ex) {
                            System.err.println(ex + " IllegalAccessException");
                            ex.printStackTrace();
                        } catch (ClassNotFoundException ex) {
                            System.err.println(ex + " ClassNotFoundException");
                            ex.printStackTrace();
                        }
                    }
                }
                break;

            // Menu result 3 reactivates the level before play resumes, and 2 restarts through
            // RESETTING; results 1 and 4 set REQUESTED_GAME_OVER, with 4 also swapping to
            // GameplayScreen at once; any other result just resumes.
            case REQUESTED_MENU:
                this.menuScreen.update(delta);
                if (this.menuScreen.isFinished()) {
                    if (this.menuScreen.getResult() == 1) {
                        state = GameScreen.REQUESTED_GAME_OVER;
                    } else if (this.menuScreen.getResult() == 2) {
                        state = GameScreen.RESETTING;
                    } else if (this.menuScreen.getResult() == 3) {
                        currentLevel.activate();
                        state = GameScreen.IN_GAME;
                        soundPlayer.resumeMusic();
                    } else if (this.menuScreen.getResult() == 4) {
                        state = GameScreen.REQUESTED_GAME_OVER;

                        Gdx.input.setInputProcessor(null);
                        Gdx.input.setCatchBackKey(false);
                        owner.setScreen(new GameplayScreen(owner));
                    } else {
                        state = GameScreen.IN_GAME;
                        soundPlayer.resumeMusic();
                    }
                }
                break;

            // The new screen is created on every update that runs in this state; input is detached
            // and music stopped first.
            case REQUESTED_GAME_OVER:
                Gdx.input.setInputProcessor(null);
                Gdx.input.setCatchBackKey(false);
                soundPlayer.stopMusic();
                owner.setScreen(new GameOverScreen(owner));
                break;

            // Build order matters: the current level is published before the player is made at its
            // start position, and the goal tracker is created and handed to the level before
            // createWorld fills the world.
            case LOADING:
                // Gravity of 9.8 points down the y axis; the true argument lets resting bodies
                // sleep.
                world = new World(new Vector2(0, -9.8f), true);

                Level.setCurrentLevel(currentLevel);
                player = new Player(world, currentLevel.getStartPosition());
                Player.setCurrent(player);
                levelRenderer.setPlayer(player);

                cameraController.setTarget(player);
                goalTracker = new GoalTracker(world, player);
                currentLevel.setHud(goalTracker);

                currentLevel.createWorld(world);

                frameCount = 0;

                // Moving to INITIATING rather than IN_GAME leaves one frame between building the
                // world and the first step.
                state = INITIATING;

                hud.resetAll();

                soundPlayer.startMusic();
                // Fills the field shown by the BEST label; when scores are disabled it is 0, which
                // hides the label.
                if (GameFlags.isScoreEnabled()) {
                    bestTime = DebugSettings.getBestTime(DebugSettings.levels[DebugSettings.worldIndex][DebugSettings.levelIndex]);
                } else {
                    bestTime = 0;
                }
                bestText.setLength(0);
                bestText.append("BEST:").append(bestTime).append("s");
                break;

            default:
                break;
        }
    }

    /**
     * Renders every frame regardless of state; the level is drawn only while a world exists, which
     * it does not between RESETTING and the next LOADING.
     */
    @Override
    public final void draw(float delta) {
        soundPlayer.update(delta);
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        cameraController.update(delta);
        worldCamera.update();
        if (world != null) {
            levelRenderer.update(delta);
            if (debugDraw) {
                debugRenderer.render(world, worldCamera.combined);
            }
        }

        switch (state) {
            case IN_GAME:
                // The clock advances here with the unclamped frame delta, only while IN_GAME, and
                // stops at 9999 seconds.
                elapsedTime += delta;
                if (elapsedTime >= 9999) {
                    elapsedTime = 9999;
                }
                hud.draw();
                break;

            case GAME_COMPLETED:
                hud.draw();
                break;

            case SCOREBOARD:
                if (scoreboard != null) {
                    scoreboard.update(delta);
                }
                break;

            case HELPING:
                overlay.draw(delta);
                break;

            case REQUESTED_MENU:
                menuScreen.draw(delta);
                break;

            case REQUESTED_GAME_OVER:
                soundPlayer.startMusic();
                break;

            // Tears down the level for a retry: the world is disposed, the player reference is
            // cleared in every holder, and the HUD, camera, renderer and level entities are reset
            // before LOADING builds them again.
            case RESETTING:
                elapsedTime = 0;

                DebugSettings.attempts = 0;

                world.dispose();
                world = null;
                // Player is set to null before it is passed to the static holder, renderer and
                // camera, so each of them drops the old player.
                player = null;

                Player.setCurrent(player);
                levelRenderer.setPlayer(player);

                hud.resetAll();

                soundPlayer.startMusic();

                cameraController.setTarget(player);
                cameraController.reset();
                levelRenderer.reset();

                // Cleared before passing it to the level, so the level also drops the old goal
                // tracker.
                goalTracker = null;
                currentLevel.clearEntities();
                currentLevel.setHud(goalTracker);

                // Only asks the JVM to collect; it does not guarantee that the discarded objects
                // are freed.
                System.gc();

                state = LOADING;
                break;

            default:
                break;
        }

        // TIME and BEST are drawn in every state except the pause menu, between one begin/end pair
        // on the HUD camera.
        if (state != REQUESTED_MENU) {
            batch.setProjectionMatrix(hudCamera.combined);
            batch.begin();
            batch.enableBlending();
            {
                int tempTime = MathUtils.floor(elapsedTime);
                // lastSecond starts at 0, so the tempTime == 0 test makes sure "TIME:0s" is
                // written on the first frame and after a reset.
                if (tempTime != lastSecond || tempTime == 0) {
                    lastSecond = tempTime;
                    timeText.setLength(0);
                    timeText.append("TIME:").append(tempTime).append("s");
                }
                // Both labels are drawn at y equal to the screen height; BEST is right-aligned
                // across the full screen width.
                GameAssets.monoScoreFont.draw(batch, timeText, 0, Gdx.graphics.getHeight());
                if (bestTime > 0) {
                    GameAssets.monoScoreFont.draw(batch, bestText, 0, Gdx.graphics.getHeight(), Gdx.graphics.getWidth(), Align.right, false);
                }
            }
            batch.end();
        }
    }

    /**
     * Saves the state only when not already EXITING, so a second hide() cannot overwrite the saved
     * state with EXITING.
     */
    @Override
    public final void hide() {
        if (state != EXITING) {
            savedState = state;
            state = EXITING;
            soundPlayer.pauseMusic();
        }
    }

    /**
     * The world may already be null after a reset; the shared batch is not disposed because the
     * owning app holds it.
     */
    @Override
    public final void dispose() {
        if (world != null) {
            world.dispose();
        }
        hud.dispose();
        levelRenderer.dispose();

        if (menuScreen != null) {
            menuScreen.dispose();
        }

        if (scoreboard != null) {
            scoreboard.dispose();
        }

        currentLevel.disposeMap();
    }

    /**
     * In IN_GAME the player is told of every key press; the key switch then runs in any state,
     * returning true for C, Z, T and the menu keys even when the menu does not open.
     */
    @Override
    public final boolean keyDown(int keycode) {
        boolean handled = true;

        switch (state) {
            case IN_GAME:
                Player.onKeyDown();
                break;
        }

        switch (keycode) {
            case Keys.C:
                // C and Z change zoom by 0.4 in opposite directions; nothing limits the zoom
                // value.
                worldCamera.zoom += 0.4f;
                worldCamera.update();
                break;

            case Keys.M:
            case Keys.MENU:
            case Keys.BUTTON_START:
                if (state == IN_GAME) {
                    // While backKeyLocked is set, only the platform MENU key is ignored; M and
                    // BUTTON_START still open the menu.
                    if (!GameFlags.backKeyLocked || keycode != Keys.MENU) {
                        menuScreen.show();
                        hud.resetButtons(false);
                        state = GameScreen.REQUESTED_MENU;
                        soundPlayer.pauseMusic();
                    }
                }
                break;

            case Keys.T:
                GameAssets.debugFlag = GameAssets.debugFlag ? false : true;
                break;

            case Keys.Z:
                worldCamera.zoom -= 0.4f;
                worldCamera.update();
                break;

            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Only in IN_GAME is the player told of key releases; the event is always reported as not
     * handled.
     */
    @Override
    public final boolean keyUp(int keycode) {
        switch (state) {
            case IN_GAME:
                Player.onKeyUp();
                break;
        }

        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    /**
     * Touches go to the HUD only in IN_GAME, as raw screen coordinates; in other states they are
     * reported as not handled.
     */
    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        boolean handled = false;

        switch (state) {
            case IN_GAME:
                hud.touchDown(x, y, pointer);
                handled = true;
                break;

            default:
                break;
        }
        return handled;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        boolean handled = false;

        switch (state) {
            case IN_GAME:
                hud.touchUp(x, y, pointer);
                handled = true;
                break;

            default:
                break;
        }
        return handled;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        boolean handled = false;

        switch (state) {
            case IN_GAME:
                hud.touchDragged(x, y, pointer);
                handled = true;
                break;

            default:
                break;
        }
        return handled;
    }

    @Override
    public final boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
