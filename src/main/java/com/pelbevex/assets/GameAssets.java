/*
 * Holds the game's fonts, UI skin, sounds, background texture, atlas regions, one frame animation
 * and particle effects as public static fields that other code reads directly. loadAssets fills
 * them in one pass: fonts and the skin first, then sounds, then the background texture, then the
 * main atlas and the regions and animation cut from it, and last the particle effects, which take
 * their images from that atlas. The fields stay null until loadAssets runs. deviceBrand must be
 * set beforehand because it chooses between two sets of movement loop sounds. All loading goes
 * through Gdx.files and Gdx.audio, so the libGDX application must already be running.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Has only static members, so the loaded assets form one global set shared by all callers. A
 * second call to loadAssets swaps new objects into the fields it sets.
 */
public final class GameAssets 
{	
	// HELPER //
	public static Texture loadTexture(String file) 
	{
		// Resolves the path against the internal assets location and creates a new Texture from
		// it, which the caller receives. Texture creation in libGDX needs a live GL context, so
		// this belongs on the render thread.
		return new Texture(Gdx.files.internal(file));
	}
	
	// DEVICE //
	public static String deviceBrand;
	public static String deviceName;
	public static boolean debugFlag;
	
	// SOUNDS //
	public static SoundEffect dotGunSound;
	/**
	 * The file behind this loop, and behind gunMoveLoopSound, depends on deviceBrand at the moment
	 * loadAssets runs.
	 */
	public static SoundEffect roboMoveLoopSound;
	public static SoundEffect gunMoveLoopSound;
	public static SoundEffect gunShootSound;
	public static SoundEffect bulletHitSound;
	public static SoundEffect srtWarpSound;
	public static SoundEffect waterHitSound;
	public static SoundEffect waterHit2Sound;
	public static SoundEffect gotUpgradeSound;
	public static SoundEffect tickFlimboSound;
	public static SoundEffect deadBotSound;
	public static SoundEffect silenceSound;
	public static SoundEffect boxCompleteSound;
	public static SoundEffect bonusHarpSound;
	public static SoundEffect endStabsSound;
	public static SoundEffect artillerySound;
	public static SoundEffect cannon1Sound;
	
	// TEXTURE REGIONS //
	public static TextureAtlas gameAtlas;
	
	/**
	 * Loaded on its own rather than from gameAtlas; backgroundRegion views part of it.
	 */
	public static Texture backgroundTexture;
	public static TextureRegion backgroundRegion;
	public static AtlasRegion orangeButtonRegion;
	public static AtlasRegion redoRegion;
	public static AtlasRegion levelSelectRegion;
	public static AtlasRegion xRegion;
	public static AtlasRegion questionMarkRegion;
	public static AtlasRegion soundRegion;
	/**
	 * Loaded with images resolved in gameAtlas, so it can only be created once the atlas exists.
	 */
	public static ParticleEffect grapplerRayEffect;
	public static AtlasRegion crate6Region;
	public static AtlasRegion gearUpgradeRegion;
	public static AtlasRegion inGameQuestionMarkRegion;
	public static AtlasRegion portalBulletRegion;
	public static AtlasRegion pushButtonRegion;
	public static AtlasRegion portalRegion;
	/**
	 * Set by the same atlas lookup as animationFinalFrameRegion (name mrt, index 10), so both
	 * fields point at one region object.
	 */
	public static AtlasRegion mrtFrame10Region;
	public static AtlasRegion doorTextureRegion;
	public static AtlasRegion woodNarrowRegion;
	public static AtlasRegion woodWideRegion;
	public static AtlasRegion dotRegion;
	public static AtlasRegion particleRegion;
	public static AtlasRegion antiGravRegion;
	public static AtlasRegion joyCCWButtonRegion;
	/**
	 * A separate copy of joyCCWButtonRegion, mirrored left to right; the original stays unflipped.
	 */
	public static AtlasRegion joyCCWButtonFlipped;
	public static AtlasRegion chainRegion;
	public static AtlasRegion throwSwitchRegion;
	public static AtlasRegion deebyTeleportRegion;
	public static AtlasRegion vaporizeStarRegion;
	public static AtlasRegion gearWheelRegion;
	public static AtlasRegion deebyFullSizeRegion;
	/**
	 * Flipped vertically in place during loading. This field and any later lookup of Gun in the
	 * same atlas therefore see the flipped image.
	 */
	public static AtlasRegion gunRegion;
	/**
	 * Ten frames at 0.1 seconds each, one second in all; loadAssets shows how times map to frames.
	 */
	public static Animation<TextureRegion> mrtAnimation;
	public static AtlasRegion mrtFrame0;
	public static AtlasRegion mrtFrame1;
	public static AtlasRegion mrtFrame2;
	public static AtlasRegion musicRegion;
	public static AtlasRegion disabledRegion;
	public static AtlasRegion homeRegion;
	public static AtlasRegion mountainsRegion;
	public static AtlasRegion padlockRegion;
	public static AtlasRegion padlockUnlockRegion;
	public static AtlasRegion dRegion;
	public static AtlasRegion bRegion;
	public static AtlasRegion fourRegion;
	public static AtlasRegion twoRegion;
	public static AtlasRegion bottomBarRegion;
	public static AtlasRegion swarmIconRegion;
	public static AtlasRegion swarmHeadRegion;
	public static AtlasRegion goldStarRegion;
	public static AtlasRegion blackStarRegion;
	public static AtlasRegion ballRegion;
	public static AtlasRegion joyLeftButtonRegion;
	public static AtlasRegion joyLeftButtonFlipped;
	public static AtlasRegion nextRegion;
	public static AtlasRegion prevRegion;
	public static AtlasRegion woodCrateRegion;
	public static AtlasRegion crate1Region;
	public static AtlasRegion crate2Region;
	public static AtlasRegion crate3Region;
	public static AtlasRegion crate4Region;
	public static AtlasRegion crate5Region;
	public static ParticleEffect repulserRay2Effect;
	
	// HELP
	public static AtlasRegion upgradeExample1Region;
	public static AtlasRegion armMove1Region;
	public static AtlasRegion armMove2Region;
	public static AtlasRegion armMove2XPRegion;
	public static AtlasRegion armMove3Region;
	public static AtlasRegion buttonPress1Region;
	public static AtlasRegion buttonPress2Region;
	public static AtlasRegion buttonPress3Region;
	public static AtlasRegion dbMove1Region;
	public static AtlasRegion dbMove2Region;
	public static AtlasRegion dbMove2XPRegion;
	public static AtlasRegion dbMove3Region;
	public static AtlasRegion fallExample1Region;
	public static AtlasRegion fallExample2Region;
	public static AtlasRegion fallExample3Region;
	public static AtlasRegion grapple1Region;
	public static AtlasRegion mrtFrame3;
	public static AtlasRegion mrtFrame4;
	public static AtlasRegion mrtFrame5;
	public static AtlasRegion mrtFrame6;
	public static AtlasRegion mrtFrame7;
	public static AtlasRegion mrtFrame8;
	/**
	 * Last frame of mrtAnimation; this is the same region object as mrtFrame10Region.
	 */
	public static AtlasRegion animationFinalFrameRegion;
	public static ParticleEffect grappleLockEffect;
	public static AtlasRegion pan1Region;
	public static AtlasRegion pan2Region;
	public static AtlasRegion redIris1Region;
	public static AtlasRegion redIris1XPRegion;
	public static AtlasRegion redIris2Region;
	public static AtlasRegion redIris3Region;
	public static AtlasRegion repel1Region;
	public static AtlasRegion repel2Region;
	public static AtlasRegion repel2XPRegion;
	public static AtlasRegion repel3Region;
	public static AtlasRegion stuck1Region;
	public static AtlasRegion stuck2Region;
	public static AtlasRegion stuck3Region;
	public static AtlasRegion switch1Region;
	public static AtlasRegion switch2Region;
	public static AtlasRegion switch3Region;
	public static AtlasRegion tracerGreenRegion;
	public static AtlasRegion tracerRedRegion;
	public static AtlasRegion tracerYellowRegion;
	public static AtlasRegion helpExitDoorRegion;
	public static AtlasRegion zoomXPRegion;
	public static AtlasRegion grapple2Region;
	public static AtlasRegion grapple2XPRegion;
	public static AtlasRegion grapple3Region;
	public static AtlasRegion grapple4Region;
	public static AtlasRegion grapple5Region;
	public static AtlasRegion grappleStruct1Region;
	public static AtlasRegion grappleStruct2Region;
	public static AtlasRegion grappleStruct3Region;
	public static AtlasRegion greenIrisMake1Region;
	public static AtlasRegion greenIrisMake1XPRegion;
	public static AtlasRegion greenIrisMake2Region;
	public static AtlasRegion greenIrisMake3Region;
	public static AtlasRegion greenIrisWarp1Region;
	public static AtlasRegion greenIrisWarp2Region;
	public static AtlasRegion greenIrisWarp3Region;
	public static AtlasRegion igHelpRegion;
	public static AtlasRegion jump1Region;
	public static AtlasRegion jump2Region;
	public static AtlasRegion jump2XPRegion;
	public static AtlasRegion jump3Region;
	public static AtlasRegion joyPortalButtonRegion;
	public static AtlasRegion joyJumpButtonRegion;
	public static AtlasRegion joyGrappleButtonRegion;
	public static AtlasRegion joyRepelButtonRegion;
	public static AtlasRegion joyVaporizeButtonRegion;
	public static AtlasRegion noWater1Region;
	public static AtlasRegion noWater2Region;
	public static AtlasRegion noWater3Region;
	public static AtlasRegion objectShield1Region;
	public static AtlasRegion objectShield2Region;
	public static AtlasRegion objectShield3Region;
	
	public static AtlasRegion platformULRegion;
	public static AtlasRegion platformUMRegion;
	public static AtlasRegion platformURRegion;
	public static AtlasRegion platformMLRegion;
	public static AtlasRegion platformMMRegion;
	public static AtlasRegion platformMRRegion;
	public static AtlasRegion platformLLRegion;
	public static AtlasRegion platformLMRegion;
	public static AtlasRegion platformLRRegion;
	public static AtlasRegion platformLeftCapRegion;
	public static AtlasRegion platformDoubleHorzRegion;
	public static AtlasRegion platformRightCapRegion;
	public static AtlasRegion platformTopCapRegion;
	public static AtlasRegion platformDoubleVertRegion;
	public static AtlasRegion platformBotCapRegion;
	public static AtlasRegion platformSingleRegion;
	public static AtlasRegion rivetBotCapRegion;
	public static AtlasRegion rivetTopCapRegion;
	public static AtlasRegion rivetVertMiddleRegion;
	public static AtlasRegion rivetLeftCapRegion;
	public static AtlasRegion rivetRightCapRegion;
	// Elevator parts with no declared picture of their own (NS04Mod, TrainingLevel10/11/13)
	public static AtlasRegion firstCargo;
	public static AtlasRegion secondCargo;
	public static AtlasRegion thirdCargo;
	public static AtlasRegion partRegion1;
	public static AtlasRegion partRegion2;
	// Parts and frames with no declared picture of their own (NS55Mod/56/58, TrainingLevel07/08/09/14)
	public static AtlasRegion primaryCargo;
	public static AtlasRegion secondaryCargo;
	/**
	 * Looked up under the atlas name RewardPlatform; platformGlowRegion is looked up under
	 * RewardPlatformGlow.
	 */
	public static AtlasRegion platformRegion;
	public static AtlasRegion platformGlowRegion;
	public static AtlasRegion indicator1Region;
	public static AtlasRegion indicator2Region;
	public static AtlasRegion indicator3Region;
	
	// PARTICLES //
	public static ParticleEffect[] floatiesEffects;
	public static ParticleEffect exitDoorEffect;
	public static ParticleEffect sparksEffect;
	public static ParticleEffect antiGravEffect;
	public static ParticleEffect explosion1Effect;
	public static ParticleEffect explosion2Effect;
	public static ParticleEffect explosion3Effect;
	
	// FONTS //
	public static BitmapFont zrnicFont;
	public static BitmapFont monoScoreFont;
	public static BitmapFont mainMenuFont;
	
	// SKIN //
	public static Skin uiSkin;	
	
	public static SoundEffect roboJumpSound;
	public static SoundEffect hitHurtSound;
	
	public static SoundEffect isPressedSound;
	public static SoundEffect isNotPressedSound;
	public static SoundEffect throwSwitchSound;
	
	public static SoundEffect teleportInSound;
	public static SoundEffect teleportOutSound;
	
	public static SoundEffect slidingDoorOpenSound;
	
	public static SoundEffect mpMoveSound;
	public static SoundEffect grappleSound;
	public static SoundEffect repelSound;
	public static SoundEffect grappleLockedSound;
	
	/**
	 * Creates each asset and stores it in its field. Nothing here catches load errors, so a
	 * missing or unreadable file makes libGDX throw partway, and every field after that point
	 * stays null. Order matters. gameAtlas must exist before any region lookup and before the
	 * particle effects, which resolve their images in it. deviceBrand must already be set. Call
	 * this only after the libGDX application has started, because it uses Gdx.files and Gdx.audio
	 * and creates textures.
	 */
	public static void loadAssets()
	{		
		// FONTS //
		zrnicFont = new BitmapFont(Gdx.files.internal("data/Zrnic.fnt"),
				Gdx.files.internal("data/Zrnic.png"), false);
		
		monoScoreFont = new BitmapFont(Gdx.files.internal("data/MonoScore.fnt"),
				Gdx.files.internal("data/MonoScore.png"), false);
		
		mainMenuFont = new BitmapFont(Gdx.files.internal("data/MainMenu.fnt"), 
				Gdx.files.internal("data/MainMenu.png"), false);
		
		// The drawables named in the skin's JSON are resolved in the uiskin atlas passed here.
		uiSkin = new Skin(Gdx.files.internal("data/uiskin.json"), new TextureAtlas(Gdx.files.internal("data/uiskin.atlas")));
		
		// SOUNDS //
		roboJumpSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/RoboJump.ogg")));
		hitHurtSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/Hit_Hurt4.wav")));
		grappleSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/GrappleSound.ogg")));
		repelSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/RepelSound.ogg")));
		
		isPressedSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/IsPressed.ogg")));
		isNotPressedSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/IsNotPressed.ogg")));
		throwSwitchSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/Throwswitch.ogg")));
		
		teleportInSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/TeleportIn.ogg")));
		teleportOutSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/TeleportOut.ogg")));		
		
		slidingDoorOpenSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/SlidingDoorOpen.ogg")));
		
		mpMoveSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/MPMove.ogg")));
		grappleLockedSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/GrappleLocked.ogg")));		
		
		dotGunSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/DotGun.ogg")));
		gunShootSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/GunShoot.ogg")));
		bulletHitSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/BulletHit.ogg")));
		srtWarpSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/SRTWarp.ogg")));
		waterHitSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/WaterHit.ogg")));
		waterHit2Sound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/WaterHit2.ogg")));
		gotUpgradeSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/GotUpgrade.ogg")));
		tickFlimboSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/TickFlimbo.ogg")));
		deadBotSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/DeadBot.ogg")));
		silenceSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/Silence.ogg")));
		boxCompleteSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/BoxComplete.ogg")));
		bonusHarpSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/BonusHarp.ogg")));
		endStabsSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/EndStabs.ogg")));
		artillerySound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/Artillery.ogg")));
		cannon1Sound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/Cannon1.ogg")));
		
		// Motorola devices get alternate versions of the movement loops
		if (deviceBrand != null && deviceBrand.equalsIgnoreCase("Motorola"))
		{
			roboMoveLoopSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/RoboMoveLoop2.ogg")));
			gunMoveLoopSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/GunMoveLoop2.ogg")));
		}
		else
		{
			roboMoveLoopSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/RoboMoveLoop.ogg")));
			gunMoveLoopSound = new SoundEffect(Gdx.audio.newSound(Gdx.files.internal("data/GunMoveLoop.ogg")));
		}
		
		// TEXTURE REGIONS //	
		backgroundTexture = loadTexture("data/DiamondDeckBG.png");
		// Takes the 512 by 307 pixel rectangle starting at the texture's top-left corner. Any part
		// of the image outside that rectangle is not drawn through this region.
		backgroundRegion = new TextureRegion(backgroundTexture, 0, 0, 512, 307);
		
		// Reads the pack descriptor and its page images. Every findRegion call below searches this
		// atlas by name and returns null when the name is absent.
		gameAtlas = new TextureAtlas(Gdx.files.internal("data/pack"));
		orangeButtonRegion = gameAtlas.findRegion("OrangeButton");
		redoRegion = gameAtlas.findRegion("Redo");
		musicRegion = gameAtlas.findRegion("Music");
		nextRegion = gameAtlas.findRegion("Next");
		prevRegion = gameAtlas.findRegion("Prev");
		homeRegion = gameAtlas.findRegion("Home");
		levelSelectRegion = gameAtlas.findRegion("LevelSelect");
		xRegion = gameAtlas.findRegion("X");
		questionMarkRegion = gameAtlas.findRegion("QuestionMark");
		soundRegion = gameAtlas.findRegion("Sound");
		disabledRegion = gameAtlas.findRegion("Disabled");
		mountainsRegion = gameAtlas.findRegion("Mountains");
		padlockRegion = gameAtlas.findRegion("Padlock");
		padlockUnlockRegion = gameAtlas.findRegion("PadlockUnlock");
		
		goldStarRegion = gameAtlas.findRegion("GoldStar");
		blackStarRegion = gameAtlas.findRegion("BlackStar");
		
		dRegion = gameAtlas.findRegion("D");
		bRegion = gameAtlas.findRegion("B");
		// Region names are strings, so the digits here are names, not indexes.
		fourRegion = gameAtlas.findRegion("4");
		twoRegion = gameAtlas.findRegion("2");
		
		bottomBarRegion = gameAtlas.findRegion("BottomBar");
		swarmIconRegion = gameAtlas.findRegion("SwarmIcon");
		swarmHeadRegion = gameAtlas.findRegion("SwarmHead");
		
		particleRegion = gameAtlas.findRegion("particle");
		dotRegion = gameAtlas.findRegion("Dot");
		antiGravRegion = gameAtlas.findRegion("AntiGrav");
		
		deebyTeleportRegion = gameAtlas.findRegion("DeebyTeleport");
		ballRegion = gameAtlas.findRegion("Ball");
		woodCrateRegion = gameAtlas.findRegion("WoodCrate");
		crate1Region = gameAtlas.findRegion("Crate1");
		crate2Region = gameAtlas.findRegion("Crate2");
		crate3Region = gameAtlas.findRegion("Crate3");
		crate4Region = gameAtlas.findRegion("Crate4");
		crate5Region = gameAtlas.findRegion("Crate5");
		crate6Region = gameAtlas.findRegion("Crate6");
		pushButtonRegion = gameAtlas.findRegion("PushButton");
		portalRegion = gameAtlas.findRegion("Portal");
		// The two-argument form matches both the name and the index the packer stored for the
		// region.
		mrtFrame10Region = gameAtlas.findRegion("mrt", 10);
		woodWideRegion = gameAtlas.findRegion("WoodWide");
		woodNarrowRegion = gameAtlas.findRegion("WoodNarrow");
		doorTextureRegion = gameAtlas.findRegion("DoorTexture");
		chainRegion = gameAtlas.findRegion("Chain");
		throwSwitchRegion = gameAtlas.findRegion("ThrowSwitch");
		vaporizeStarRegion = gameAtlas.findRegion("VaporizeStar");
		gearWheelRegion = gameAtlas.findRegion("GearWheel");
		gearUpgradeRegion = gameAtlas.findRegion("GearUpgrade");		
		inGameQuestionMarkRegion = gameAtlas.findRegion("InGameQuestionMark");
		portalBulletRegion = gameAtlas.findRegion("PortalBullet");
		
		platformULRegion = gameAtlas.findRegion("PlatformUL");
		platformUMRegion = gameAtlas.findRegion("PlatformUM");
		platformURRegion = gameAtlas.findRegion("PlatformUR");
		platformMLRegion = gameAtlas.findRegion("PlatformML");
		platformMMRegion = gameAtlas.findRegion("PlatformMM");
		platformMRRegion = gameAtlas.findRegion("PlatformMR");
		platformLLRegion = gameAtlas.findRegion("PlatformLL");
		platformLMRegion = gameAtlas.findRegion("PlatformLM");
		platformLRRegion = gameAtlas.findRegion("PlatformLR");
		
		platformLeftCapRegion = gameAtlas.findRegion("PlatformLeftCap");
		platformDoubleHorzRegion = gameAtlas.findRegion("PlatformDoubleHorz");
		platformRightCapRegion = gameAtlas.findRegion("PlatformRightCap");
		platformTopCapRegion = gameAtlas.findRegion("PlatformTopCap");
		platformDoubleVertRegion = gameAtlas.findRegion("PlatformDoubleVert");
		platformBotCapRegion = gameAtlas.findRegion("PlatformBotCap");
		platformSingleRegion = gameAtlas.findRegion("PlatformSingle");
		
		rivetBotCapRegion = gameAtlas.findRegion("RivetBotCap");
		rivetTopCapRegion = gameAtlas.findRegion("RivetTopCap");
		rivetVertMiddleRegion = gameAtlas.findRegion("RivetVertMiddle");
		rivetLeftCapRegion = gameAtlas.findRegion("RivetLeftCap");
		rivetRightCapRegion = gameAtlas.findRegion("RivetRightCap");
		firstCargo = gameAtlas.findRegion("FirstCargo");
		secondCargo = gameAtlas.findRegion("SecondCargo");
		thirdCargo = gameAtlas.findRegion("ThirdCargo");
		partRegion1 = gameAtlas.findRegion("Part1");
		partRegion2 = gameAtlas.findRegion("Part2");
		primaryCargo = gameAtlas.findRegion("PrimaryCargo");
		secondaryCargo = gameAtlas.findRegion("SecondaryCargo");
		platformRegion = gameAtlas.findRegion("RewardPlatform");
		platformGlowRegion = gameAtlas.findRegion("RewardPlatformGlow");
		indicator1Region = gameAtlas.findRegion("Indicator1");
		indicator2Region = gameAtlas.findRegion("Indicator2");
		indicator3Region = gameAtlas.findRegion("Indicator3");
		
		deebyFullSizeRegion = gameAtlas.findRegion("DeebyFullSize");
		
		// If the atlas had no Gun region, findRegion would return null and the flip on the next
		// step would throw.
		gunRegion = gameAtlas.findRegion("Gun");
		// flip(false, true) mirrors the region top to bottom. It acts on the atlas's own region
		// object rather than on a copy.
		gunRegion.flip(false, true);
		
		mrtFrame0 = gameAtlas.findRegion("mrt", 0);
		mrtFrame1 = gameAtlas.findRegion("mrt", 1);
		mrtFrame2 = gameAtlas.findRegion("mrt", 2);
		mrtFrame3 = gameAtlas.findRegion("mrt", 3);
		mrtFrame4 = gameAtlas.findRegion("mrt", 4);
		mrtFrame5 = gameAtlas.findRegion("mrt", 5);
		mrtFrame6 = gameAtlas.findRegion("mrt", 6);
		mrtFrame7 = gameAtlas.findRegion("mrt", 7);
		mrtFrame8 = gameAtlas.findRegion("mrt", 8);
		// Same lookup as mrtFrame10Region, so it gives the same region object.
		animationFinalFrameRegion = gameAtlas.findRegion("mrt", 10);
		
		// Frames play in the listed order, 0.1 seconds each. In the default non-looping mode, a
		// state time of 0.35 s gives frame index (int)(0.35 / 0.1) = 3, which is mrtFrame3. Times
		// past one second clamp to animationFinalFrameRegion, position 9 in this list.
		mrtAnimation = new Animation(0.1f, mrtFrame0, mrtFrame1, mrtFrame2, mrtFrame3, mrtFrame4, mrtFrame5, mrtFrame6, mrtFrame7, mrtFrame8, animationFinalFrameRegion);
		
		joyLeftButtonRegion = gameAtlas.findRegion("JoyLeftButton");
		// The copy constructor makes a new region over the same texture. Flipping it left to right
		// therefore leaves joyLeftButtonRegion as it was; the copy has to be taken before the
		// flip.
		joyLeftButtonFlipped = new AtlasRegion(joyLeftButtonRegion);
		joyLeftButtonFlipped.flip(true, false);
		
		joyCCWButtonRegion = gameAtlas.findRegion("JoyCCWButton");
		joyCCWButtonFlipped = new AtlasRegion(joyCCWButtonRegion);
		joyCCWButtonFlipped.flip(true, false);
		
		joyPortalButtonRegion = gameAtlas.findRegion("JoyPortalButton");
		joyJumpButtonRegion = gameAtlas.findRegion("JoyJumpButton");
		joyGrappleButtonRegion = gameAtlas.findRegion("JoyGrappleButton");
		joyRepelButtonRegion = gameAtlas.findRegion("JoyRepelButton");
		joyVaporizeButtonRegion = gameAtlas.findRegion("JoyVaporizeButton");
		
		// HELP
		armMove1Region = gameAtlas.findRegion("ArmMove1");
		armMove2Region = gameAtlas.findRegion("ArmMove2");
		armMove2XPRegion = gameAtlas.findRegion("ArmMove2XP");
		armMove3Region = gameAtlas.findRegion("ArmMove3");
		buttonPress1Region = gameAtlas.findRegion("ButtonPress1");
		buttonPress2Region = gameAtlas.findRegion("ButtonPress2");
		buttonPress3Region = gameAtlas.findRegion("ButtonPress3");
		dbMove1Region = gameAtlas.findRegion("DBMove1");
		dbMove2Region = gameAtlas.findRegion("DBMove2");
		dbMove2XPRegion = gameAtlas.findRegion("DBMove2XP");
		dbMove3Region = gameAtlas.findRegion("DBMove3");
		fallExample1Region= gameAtlas.findRegion("FallExample1");
		fallExample2Region= gameAtlas.findRegion("FallExample2");
		fallExample3Region= gameAtlas.findRegion("FallExample3");
		grapple1Region = gameAtlas.findRegion("Grapple1");
		grapple2Region = gameAtlas.findRegion("Grapple2");
		grapple2XPRegion = gameAtlas.findRegion("Grapple2XP");
		grapple3Region = gameAtlas.findRegion("Grapple3");
		grapple4Region = gameAtlas.findRegion("Grapple4");
		grapple5Region = gameAtlas.findRegion("Grapple5");
		grappleStruct1Region = gameAtlas.findRegion("GrappleStruct1");
		grappleStruct2Region = gameAtlas.findRegion("GrappleStruct2");
		grappleStruct3Region = gameAtlas.findRegion("GrappleStruct3");
		greenIrisMake1Region = gameAtlas.findRegion("GreenIrisMake1");
		greenIrisMake1XPRegion = gameAtlas.findRegion("GreenIrisMake1XP");
		greenIrisMake2Region = gameAtlas.findRegion("GreenIrisMake2");
		greenIrisMake3Region = gameAtlas.findRegion("GreenIrisMake3");
		greenIrisWarp1Region = gameAtlas.findRegion("GreenIrisWarp1");
		greenIrisWarp2Region = gameAtlas.findRegion("GreenIrisWarp2");
		greenIrisWarp3Region = gameAtlas.findRegion("GreenIrisWarp3");
		igHelpRegion = gameAtlas.findRegion("IGHelp");
		jump1Region = gameAtlas.findRegion("Jump1");
		jump2Region = gameAtlas.findRegion("Jump2");
		jump2XPRegion = gameAtlas.findRegion("Jump2XP");
		jump3Region = gameAtlas.findRegion("Jump3");
		noWater1Region = gameAtlas.findRegion("NoWater1");
		noWater2Region = gameAtlas.findRegion("NoWater2");
		noWater3Region = gameAtlas.findRegion("NoWater3");
		objectShield1Region = gameAtlas.findRegion("ObjectShield1");
		objectShield2Region = gameAtlas.findRegion("ObjectShield2");
		objectShield3Region = gameAtlas.findRegion("ObjectShield3");
		pan1Region = gameAtlas.findRegion("Pan1");
		pan2Region = gameAtlas.findRegion("Pan2"); 
		zoomXPRegion = gameAtlas.findRegion("ZoomXP");
		redIris1Region = gameAtlas.findRegion("RedIris1");
		redIris1XPRegion = gameAtlas.findRegion("RedIris1XP");
		redIris2Region = gameAtlas.findRegion("RedIris2");
		redIris3Region = gameAtlas.findRegion("RedIris3");
		repel1Region = gameAtlas.findRegion("Repel1");
		repel2Region = gameAtlas.findRegion("Repel2");
		repel2XPRegion = gameAtlas.findRegion("Repel2XP");
		repel3Region = gameAtlas.findRegion("Repel3");
		stuck1Region = gameAtlas.findRegion("Stuck1");
		stuck2Region = gameAtlas.findRegion("Stuck2");
		stuck3Region = gameAtlas.findRegion("Stuck3");
		switch1Region = gameAtlas.findRegion("Switch1");
		switch2Region = gameAtlas.findRegion("Switch2");
		switch3Region = gameAtlas.findRegion("Switch3");
		tracerGreenRegion = gameAtlas.findRegion("TracerGreen");
		tracerRedRegion = gameAtlas.findRegion("TracerRed");
		tracerYellowRegion = gameAtlas.findRegion("TracerYellow");
		upgradeExample1Region = gameAtlas.findRegion("UpgradeExample1");
		helpExitDoorRegion = gameAtlas.findRegion("HelpExitDoor");
		// load reads the effect file and finds each emitter's image in gameAtlas by name, which is
		// why the effects come after the atlas.
		grapplerRayEffect= new ParticleEffect();
		grapplerRayEffect.load(Gdx.files.internal("data/GrapplerRay.p"), gameAtlas);
		repulserRay2Effect = new ParticleEffect();
		repulserRay2Effect.load(Gdx.files.internal("data/RepulserRay2.p"), gameAtlas);
		grappleLockEffect = new ParticleEffect();
		grappleLockEffect.load(Gdx.files.internal("data/GrappleLock.p"), gameAtlas);
		
		// PARTICLES //
		floatiesEffects = new ParticleEffect[3];
		floatiesEffects[0] = new ParticleEffect();
		floatiesEffects[0].load(Gdx.files.internal("data/p_floaties.p"), gameAtlas);
		
		floatiesEffects[1] = new ParticleEffect();
		floatiesEffects[1].load(Gdx.files.internal("data/p_floaties.p"), gameAtlas);
		
		floatiesEffects[2] = new ParticleEffect();
		floatiesEffects[2].load(Gdx.files.internal("data/p_floaties.p"), gameAtlas);
		
		exitDoorEffect = new ParticleEffect();
		exitDoorEffect.load(Gdx.files.internal("data/p_exitdoor.p"), gameAtlas);
		
		sparksEffect = new ParticleEffect();
		sparksEffect.load(Gdx.files.internal("data/sparks.p"), gameAtlas);
		
		antiGravEffect = new ParticleEffect();
		antiGravEffect.load(Gdx.files.internal("data/antigrav.p"), gameAtlas);
		
		// Three explosion variants, each loaded from its own file. There is one instance per
		// field, so all users of a field share its particle state.
		explosion1Effect = new ParticleEffect();
		explosion1Effect.load(Gdx.files.internal("data/explosion1.p"), gameAtlas);
		
		explosion2Effect = new ParticleEffect();
		explosion2Effect.load(Gdx.files.internal("data/explosion2.p"), gameAtlas);
		
		explosion3Effect = new ParticleEffect();
		explosion3Effect.load(Gdx.files.internal("data/explosion3.p"), gameAtlas);
	}
}
