/*
 * Builds the lists of help pages for the player, each page a HelpEntry with up to three image
 * regions from GameAssets plus a title and a body text. createControlsHelp starts a fresh Array.
 * Every add method appends its pages to an Array the caller passes in, so a caller can chain
 * several of them to assemble one set of pages in call order. Several methods test the same
 * condition (debugFlag false and fullVersion true) to pick the XP-suffixed regions and matching
 * wording over the plain ones. No state is kept between calls; all data read comes from static
 * fields of GameAssets and GameFlags.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;

/**
 * Holds only static methods. Each call allocates new HelpEntry objects, so pages from two calls
 * are never the same objects.
 */
public final class HelpScreens
{

	/**
	 * Returns a new Array whose first page is always the objective; the rest depends on the flag
	 * test below. With debugFlag false and fullVersion true it holds 5 pages: the objective plus
	 * four control pages. In every other combination, for example debugFlag true, it holds 3: the
	 * objective plus one move page and one jump page.
	 */
	public static Array<HelpEntry> createControlsHelp()
	{
		Array<HelpEntry> fileEntries = new Array<HelpEntry>();
		
		HelpEntry newEntry2 = new HelpEntry();
		// region1 and region3 stay null so that only region2 carries an image. The same pattern
		// recurs on every single-image page below.
		newEntry2.region1 = null;
		newEntry2.region2 = GameAssets.helpExitDoorRegion;
		newEntry2.region3 = null;
		newEntry2.title = new String("-= OBJECTIVE =-");
		newEntry2.text = new String("Navigate your way to the exit door using gadgets you have collected on your journey!!!");
		// Pages sit in the Array in the order of the add calls, so moving an add reorders the
		// pages.
		fileEntries.add(newEntry2);
		
		// addCameraHelp, addIntroHelp and addJunkScopeHelp use the same test. Changing it here
		// alone would let the control pages and those later pages disagree about which region set
		// they use.
		if (!GameAssets.debugFlag && GameFlags.fullVersion)
		{
			// Full-version pages use the XP regions and describe zoom, A.R.M. rotation with the
			// shoulder buttons, and the YELLOW/ORANGE and GREEN/RED gadget pairs.
			HelpEntry newEntry3 = new HelpEntry();
			newEntry3.region1 = GameAssets.dbMove2XPRegion;
			newEntry3.region2 = GameAssets.jump2XPRegion;
			newEntry3.region3 = GameAssets.zoomXPRegion;
			newEntry3.title = new String("-= GENERAL CONTROLS =-");
			newEntry3.text = new String("Use the left/right directional pad buttons to move!  Use jump button to jump!  Zoom button toggles between zoom levels!");
			fileEntries.add(newEntry3);
			
			HelpEntry newEntry4 = new HelpEntry();
			newEntry4.region1 = null;
			newEntry4.region2 = GameAssets.armMove2XPRegion;
			newEntry4.region3 = null;
			newEntry4.title = new String("-= GENERAL CONTROLS =-");
			newEntry4.text = new String("After you pick up the upgrade to repair your A.R.M., you can use the left/right shoulder to rotate it around!");
			fileEntries.add(newEntry4);
			
			HelpEntry newEntry5 = new HelpEntry();
			newEntry5.region1 = GameAssets.grapple2XPRegion;
			newEntry5.region2 = null;
			newEntry5.region3 = GameAssets.repel2XPRegion;
			newEntry5.title = new String("-= GADGET UPGRADE CONTROLS =-");
			newEntry5.text = new String("As you play, certain gadgets become available.  Use the YELLOW gadget to pull an object towards you.  Use the ORANGE gadget to push an object away from you.");
			fileEntries.add(newEntry5);
			
			HelpEntry newEntry6 = new HelpEntry();
			newEntry6.region1 = GameAssets.greenIrisMake1XPRegion;
			newEntry6.region2 = null;
			newEntry6.region3 = GameAssets.redIris1XPRegion;
			newEntry6.title = new String("-= GADGET UPGRADE CONTROLS =-");
			newEntry6.text = new String("When you get the right upgrades, you can FOLD SPACE!  Use the GREEN gadget to shoot a GREEN I.R.I.S.  Use the RED gadget to shoot a RED I.R.I.S.  Travel between them.  Instantaneously!!!");
			fileEntries.add(newEntry6);
		}
		else
		{
			// Fallback pages fill all three slots with the numbered move and jump regions and
			// mention only moving and jumping.
			HelpEntry newEntry3 = new HelpEntry();
			newEntry3.region1 = GameAssets.dbMove1Region;
			newEntry3.region2 = GameAssets.dbMove2Region;
			newEntry3.region3 = GameAssets.dbMove3Region;
			newEntry3.title = new String("-= THE TRANCE IS THE MOTION =-");
			newEntry3.text = new String("Use the move buttons to move left and right!  Incredible!  Who would have thought!?");
			fileEntries.add(newEntry3);
			
			HelpEntry newEntry4 = new HelpEntry();
			newEntry4.region1 = GameAssets.jump1Region;
			newEntry4.region2 = GameAssets.jump2Region;
			newEntry4.region3 = GameAssets.jump3Region;
			newEntry4.title = new String("-= JUMPING JUMPING JUMPING =-");
			newEntry4.text = new String("Press the jump button to hurdle obstacles!");
			fileEntries.add(newEntry4);
		}

		// The caller receives the Array and may append more pages to it with the add methods.
		return fileEntries;
	}

	/**
	 * Appends four pages in fixed order: pan, pinch zoom, double-tap, then the in-game menu. The
	 * Array must not be null; a null argument throws NullPointerException at the first add, after
	 * the first entry has been built.
	 */
	public static void addCameraHelp(Array<HelpEntry> fileEntries)
	{

		// The first two pages both use pan1Region and pan2Region in slots 1 and 3 with slot 2
		// empty. Only title and text tell them apart.
		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.pan1Region;
		newEntry1.region2 = null;
		newEntry1.region3 = GameAssets.pan2Region;
		newEntry1.title = new String("-= PAN =-");
		newEntry1.text = new String("In the event of long range scanner failure, all garbage bots are encouraged to SCAN their surroundings.  Carbon-based life forms are instructed to drag their fingertips along the screen to PAN the view.");
		fileEntries.add(newEntry1);
		
		HelpEntry newEntry2 = new HelpEntry();
		newEntry2.region1 = GameAssets.pan1Region;
		newEntry2.region2 = null;
		newEntry2.region3 = GameAssets.pan2Region;
		newEntry2.title = new String("-= ZOOM LEVELS =-");
		newEntry2.text = new String("Pinch to zoom out.  Unpinch to zoom in.  (Wait one microsecond -- are those RECYCLED help graphics?  On the FIRST LEVEL no less?  What kind of budget was this game made on anyway?)");
		fileEntries.add(newEntry2);
		
		// The entry is built before the branch and added after it. Both branches set all five
		// fields, so the page is complete whichever branch runs.
		HelpEntry newEntry3 = new HelpEntry();
		// In the full version, zoomXPRegion fills region2 alone and the text points at the Zoom
		// button. Otherwise the pan regions are used a third time.
		if (!GameAssets.debugFlag && GameFlags.fullVersion)
		{
			newEntry3.region1 = null;
			newEntry3.region2 = GameAssets.zoomXPRegion;
			newEntry3.region3 = null;
			newEntry3.title = new String("-= DOUBLE-TAP / ZOOM =-");
			newEntry3.text = new String("Double-tap the screen to zoom between two predefined levels or use the Zoom button shown above!");
		}
		else
		{
			newEntry3.region1 = GameAssets.pan1Region;
			newEntry3.region2 = null;
			newEntry3.region3 = GameAssets.pan2Region;
			
			newEntry3.title = new String("-= DOUBLE-TAP =-");
			newEntry3.text = new String("Doulbe-tap the screen to zoom between two predefined levels.  (No, really?  Two recycled HELP SCREENS in a row?  AND 'double' is misspelled???  Whatever happened to QUALITY ASSURANCE?)");
		}
		fileEntries.add(newEntry3);
		
		// The final page is the same in both modes.
		HelpEntry newEntry4 = new HelpEntry();
		newEntry4.region1 = null;
		newEntry4.region2 = GameAssets.igHelpRegion;
		newEntry4.region3 = null;
		newEntry4.title = new String("-= HELP =-");
		newEntry4.text = new String("Your device's MENU button to brings up the In-Game Menu.  It includes many options... along with HELP.  Which is much more informative than HELP found in other products.  No, really.");
		fileEntries.add(newEntry4);

	}
	
	/**
	 * Appends six pages covering the intro, the objective, the broken A.R.M., upgrades, moving and
	 * jumping. Only the fifth and sixth depend on the flag test, and then only in region2 and
	 * text.
	 */
	public static void addIntroHelp(Array<HelpEntry> fileEntries)
	{

		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = null;
		// armMove1Region appears again on the third page.
		newEntry1.region2 = GameAssets.armMove1Region;
		newEntry1.region3 = null;
		newEntry1.title = new String("-= INTRO =-");
		newEntry1.text = new String("Poor Deeby!  Your ARTICULATED REALITY MANIPULATOR (A.R.M.) is disabled, and swings around uselessly... about as effective as those late night Tri-D infomercials on the benefits of Genuine People Personalities.");
		fileEntries.add(newEntry1);
		
		HelpEntry newEntry2 = new HelpEntry();
		newEntry2.region1 = null;
		newEntry2.region2 = GameAssets.helpExitDoorRegion;
		newEntry2.region3 = null;
		newEntry2.title = new String("-= OBJECTIVE =-");
		newEntry2.text = new String("Even in this HORRIBLE state of repair, thankfully, you can still MOVE.  Your OBJECTIVE is to puzzle your way to the EXIT DOOR on each level, BUT... it WON'T be EASY!");
		fileEntries.add(newEntry2);
		
		HelpEntry newEntry3 = new HelpEntry();
		newEntry3.region1 = null;
		newEntry3.region2 = GameAssets.armMove1Region;
		newEntry3.region3 = null;
		newEntry3.title = new String("-= BROKEN ARM =-");
		newEntry3.text = new String("With a malfunctioning A.R.M., it is currently IMPOSSIBLE to PICK UP OBJECTS in your environment!");
		fileEntries.add(newEntry3);			
		
		HelpEntry newEntry4 = new HelpEntry();
		newEntry4.region1 = null;
		newEntry4.region2 = GameAssets.upgradeExample1Region;
		newEntry4.region3 = null;
		newEntry4.title = new String("-= UPGRADES =-");
		newEntry4.text = new String("If you could only find an UPGRADE to fix it... you would be one step CLOSER to the days when you first ROLLED OFF the assembly line at the production plant on Detritus IV!");
		fileEntries.add(newEntry4);
		
		// region1 is set before the branch, and region3 and title after it, so each branch must
		// assign exactly region2 and text. A field missed in either branch would keep whatever
		// value HelpEntry gives it by default.
		HelpEntry newEntry5 = new HelpEntry();
		newEntry5.region1 = GameAssets.dbMove1Region;
		// The full version uses dbMove2XPRegion and wording about move buttons. Otherwise it uses
		// dbMove2Region and wording about orange buttons.
		if (!GameAssets.debugFlag && GameFlags.fullVersion)
		{
			newEntry5.region2 = GameAssets.dbMove2XPRegion;
			newEntry5.text = new String("Hmmm.  Move buttons.  That make you... MOVE!  Left.  ...and RIGHT!  The possibilities are ENDLESS!  Ok.  NOT really.  Just Left. ...and RIGHT!");
		}
		else
		{
			newEntry5.region2 = GameAssets.dbMove2Region;
			newEntry5.text = new String("Hmmm.  Buttons.  Orange buttons.  That make you... MOVE!  Left.  ...and RIGHT!  The possibilities are ENDLESS!  Ok.  NOT really.  Just Left. ...and RIGHT!");
		}
		newEntry5.region3 = GameAssets.dbMove3Region;
		newEntry5.title = new String("-= DIRECTIONAL MOTION ENHANCEMENT =-");
		
		fileEntries.add(newEntry5);
		
		// Same shape as the previous page: jump1Region and jump3Region are fixed, and the flag
		// picks region2 and text. The fallback text names a purple button where the full text
		// names the JUMP button.
		HelpEntry newEntry6 = new HelpEntry();
		newEntry6.region1 = GameAssets.jump1Region;
		if (!GameAssets.debugFlag && GameFlags.fullVersion)
		{
			newEntry6.region2 = GameAssets.jump2XPRegion;
			newEntry6.text = new String("In the absence of a pressure gradient in the positive vertical vector, simply use the JUMP button to... JUMP!  You're not as INCAPACITATED as you thought!  Well, CLOSE, but... not COMPLETELY.  Congrats there, little guy!");
		}
		else
		{
			newEntry6.region2 = GameAssets.jump2Region;
			newEntry6.text = new String("In the absence of a pressure gradient in the positive vertical vector, simply use the PURPLE button to JUMP.  You're not as INCAPACITATED as you thought!  Well, CLOSE, but... not COMPLETELY.  Congrats there, little guy!");
		}

		newEntry6.region3 = GameAssets.jump3Region;
		newEntry6.title = new String("-= VERTICAL RANGE INTENSIFICATION =-");
		fileEntries.add(newEntry6);

	}	
	
	/**
	 * Appends three pages on buttons and switches in fixed order, with no flag test.
	 */
	public static void addButtonHelp(Array<HelpEntry> fileEntries)
	{

		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.buttonPress1Region;
		newEntry1.region2 = GameAssets.buttonPress2Region;
		newEntry1.region3 = GameAssets.buttonPress3Region;
		newEntry1.title = new String("-= DEPRESS DEBUTTON =-");
		newEntry1.text = new String("Buttons abound on the levels.  Use BUTTONS to unlock the SECRETS of the UNIVERSE.  Barring that, use them to OPEN DOORS.  Ho hum.");
		fileEntries.add(newEntry1);
		
		// Only buttonPress1Region, taken from the first page. The text explains button colors
		// rather than showing a press sequence.
		HelpEntry newEntry2 = new HelpEntry();
		newEntry2.region1 = null;
		newEntry2.region2 = GameAssets.buttonPress1Region;
		newEntry2.region3 = null;
		newEntry2.title = new String("-= BUTTON COLORS =-");
		newEntry2.text = new String("Various button colors convey info.  RED buttons activate objects only when pressed, while CYAN buttons activate one shot objects.  Other button colors are activated by similarly colored objects (a GREEN ball on a GREEN button for example)!");
		fileEntries.add(newEntry2);		
		
		HelpEntry newEntry3 = new HelpEntry();
		newEntry3.region1 = GameAssets.switch1Region;
		newEntry3.region2 = GameAssets.switch2Region;
		newEntry3.region3 = GameAssets.switch3Region;
		newEntry3.title = new String("-= SWITCHEROO =-");
		newEntry3.text = new String("Switches.  What can be said of switches?  Not much.  But they do activate different elements!  Move a switch back and forth for activation!");
		fileEntries.add(newEntry3);	
		
		
	}	
	
	/**
	 * Appends a single page using the three grappleStruct regions. No duplicate check exists in
	 * this or any add method, so a second call appends the same kind of page again.
	 */
	public static void addJunkBuddyHelp(Array<HelpEntry> fileEntries)
	{

		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.grappleStruct1Region;
		newEntry1.region2 = GameAssets.grappleStruct2Region;
		newEntry1.region3 = GameAssets.grappleStruct3Region;
		newEntry1.title = new String("-= JUNK BUDDY AND STRUCTURES =-");
		newEntry1.text = new String("HINT: Be on the lookout for STRUCTURES that can be FRIENDED!  You might be able to latch on and get carried around if you achieve a LOCK!  WAHOO!");
		fileEntries.add(newEntry1);	
	}
	
	/**
	 * Appends five pages on the scope: an intro with all three tracer regions, one page per trace
	 * color in yellow, red, green order, and a closing page. Only the yellow page depends on the
	 * flag test.
	 */
	public static void addJunkScopeHelp(Array<HelpEntry> fileEntries)
	{

		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.tracerGreenRegion;
		newEntry1.region2 = GameAssets.tracerRedRegion;
		newEntry1.region3 = GameAssets.tracerYellowRegion;
		newEntry1.title = new String("-= JUNK SCOPE UPGRADE =-");
		newEntry1.text = new String("You picked up the JUNK SCOPE 2000! Using your A.R.M. automatically enables it and scopes out your environment, telling you what objects you can interact with!");
		fileEntries.add(newEntry1);	

		
		// Yellow trace - can be friended
		HelpEntry newEntry2 = new HelpEntry();
		newEntry2.region1 = GameAssets.tracerYellowRegion;
		// Only region2 switches, between grapple2XPRegion and grapple2Region. grapple3Region stays
		// in region3 in both modes.
		if (!GameAssets.debugFlag && GameFlags.fullVersion)
		{
			newEntry2.region2 = GameAssets.grapple2XPRegion;
		}
		else
		{
			newEntry2.region2 = GameAssets.grapple2Region;
		}
		newEntry2.region3 = GameAssets.grapple3Region;
		newEntry2.title = new String("-= JUNK SCOPING - YELLOW =-");
		newEntry2.text = new String("A YELLOW trace indicates a POSITIVE response.   The OBJECT or STRUCTURE can be FRIENDED using your YELLOW button.");
		fileEntries.add(newEntry2);	
		
		// Red trace - immune to the I.R.I.S.
		HelpEntry newEntry3 = new HelpEntry();
		newEntry3.region1 = null;
		newEntry3.region2 = GameAssets.tracerRedRegion;
		newEntry3.region3 = null;
		newEntry3.title = new String("-= JUNK SCOPING - RED =-");
		newEntry3.text = new String("A RED trace indicates the OBJECT or SURFACE has a NEGATIVE response and generally wishes to be left alone and not manipulated.  Surfaces that return red indicate they are IMMUNE to the teleporting I.R.I.S.");
		fileEntries.add(newEntry3);	
		
		// Green trace - can accept an I.R.I.S.
		HelpEntry newEntry4 = new HelpEntry();
		newEntry4.region1 = null;
		newEntry4.region2 = GameAssets.tracerGreenRegion;
		newEntry4.region3 = null;
		newEntry4.title = new String("-= JUNK SCOPING - GREEN =-");
		newEntry4.text = new String("A GREEN trace indicates the SURFACE is likely to allow a teleporting I.R.I.S.  To accept an I.R.I.S., the surface must be big enough and unobstructed by objects!");
		fileEntries.add(newEntry4);	
		
		// The closing page shows the tracer regions in yellow, red, green order, while the intro
		// page used green, red, yellow.
		HelpEntry newEntry5 = new HelpEntry();
		newEntry5.region1 = GameAssets.tracerYellowRegion;
		newEntry5.region2 = GameAssets.tracerRedRegion;
		newEntry5.region3 = GameAssets.tracerGreenRegion;
		newEntry5.title = new String("-= WAIT, WHAT?! =-");
		newEntry5.text = new String("Wait.  Teleporters?  I.R.I.S.es?  What does it all mean?  Are there further upgrades ahead?!  Yes!  Definitely! Well...  MAYBE!");
		fileEntries.add(newEntry5);	
		
		
	}	
	
	/**
	 * A single page of the three noWater regions, with no flag test.
	 */
	public static void addWaterHelp(Array<HelpEntry> fileEntries)
	{

		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.noWater1Region;
		newEntry1.region2 = GameAssets.noWater2Region;
		newEntry1.region3 = GameAssets.noWater3Region;
		newEntry1.title = new String("-= WATER HAZARDS! =-");
		newEntry1.text = new String("Being a robot means never having to take a bath!  Avoid the WATER HAZARDS at ALL costs!  On second thought... go ahead.  JUMP in.  It's perfectly safe.  No REALLY!  It is!");
		fileEntries.add(newEntry1);	
	}
	
	/**
	 * A single page of the three objectShield regions, with no flag test. Its text speaks of the
	 * shield on "this level", so the right place for it rests with the caller.
	 */
	public static void addShieldHelp(Array<HelpEntry> fileEntries)
	{

		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.objectShield1Region;
		newEntry1.region2 = GameAssets.objectShield2Region;
		newEntry1.region3 = GameAssets.objectShield3Region;
		newEntry1.title = new String("-= OBJECT SHIELDS =-");
		newEntry1.text = new String("Argh!!!  Accursed shields!  These nasty things limit object passage.  The BLUE-GREEN shield on this level stops everything but you from passing!");
		fileEntries.add(newEntry1);	
	}
	
	/**
	 * A single page of the three fallExample regions; its text assumes the player already knows
	 * about the two I.R.I.S. ends.
	 */
	public static void addFallingHelp(Array<HelpEntry> fileEntries)
	{

		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.fallExample1Region;
		newEntry1.region2 = GameAssets.fallExample2Region;
		newEntry1.region3 = GameAssets.fallExample3Region;
		newEntry1.title = new String("-= FALLING WITH GRACE =-");
		newEntry1.text = new String("You can gain distance and momentum by using gravity to your advantage.  Drop from a height into one I.R.I.S.... and exit from the other I.R.I.S. at the SAME SPEED!  It's not quite FLIGHT, but... CLOSE!");
		fileEntries.add(newEntry1);	
	}


	/**
	 * Appends two entries for TrainingLevel14 before its upgrade is found: the arrow to follow and
	 * the sliders that move its pistons.
	 */
	public static void addTrainingLevel14Help(Array<HelpEntry> fileEntries)
	{

		// noWater1Region and noWater3Region frame questionMarkRegion in region2, pairing the water
		// hazard with an unknown upgrade.
		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.noWater1Region;
		newEntry1.region2 = GameAssets.questionMarkRegion;
		newEntry1.region3 = GameAssets.noWater3Region;
		newEntry1.title = new String("-= A NEW UPGRADE AWAITS =-");
		newEntry1.text = new String("Somewhere past the WATER HAZARD lies a brand new UPGRADE!  Follow the ARROW, keep your circuits dry and claim it!");
		fileEntries.add(newEntry1);

		// Uses the same three buttonPress regions as addButtonHelp, with text about pistons
		// instead.
		HelpEntry newEntry2 = new HelpEntry();
		newEntry2.region1 = GameAssets.buttonPress1Region;
		newEntry2.region2 = GameAssets.buttonPress2Region;
		newEntry2.region3 = GameAssets.buttonPress3Region;
		newEntry2.title = new String("-= UP AND DOWN AND UP =-");
		newEntry2.text = new String("One button can drive more than one piston!  Watch what moves when you press, and mind the pistons that go UP while others go DOWN!");
		fileEntries.add(newEntry2);
	}

	/**
	 * Appends two entries for TrainingLevel15 before its bonus is found: practising with the GREEN
	 * I.R.I.S. and the shield over the way up.
	 */
	public static void addTrainingLevel15Help(Array<HelpEntry> fileEntries)
	{

		// Uses the plain greenIrisMake regions with no flag test, unlike the full-version gadget
		// page in createControlsHelp, which uses greenIrisMake1XPRegion.
		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = GameAssets.greenIrisMake1Region;
		newEntry1.region2 = GameAssets.greenIrisMake2Region;
		newEntry1.region3 = GameAssets.greenIrisMake3Region;
		newEntry1.title = new String("-= I.R.I.S. PRACTICE =-");
		newEntry1.text = new String("Time to put your GREEN I.R.I.S. to work!  Shoot it at surfaces that report a GREEN tracer and find your way UP!");
		fileEntries.add(newEntry1);

		// Uses the same three objectShield regions as addShieldHelp, with text about this level's
		// shield.
		HelpEntry newEntry2 = new HelpEntry();
		newEntry2.region1 = GameAssets.objectShield1Region;
		newEntry2.region2 = GameAssets.objectShield2Region;
		newEntry2.region3 = GameAssets.objectShield3Region;
		newEntry2.title = new String("-= SHIELDS UP =-");
		newEntry2.text = new String("A SHIELD guards the top of this level.  Objects cannot pass it... but YOU can!  Is there something up there worth the climb?");
		fileEntries.add(newEntry2);
	}

	/**
	 * Appends two entries for the bonus upgrade of TrainingLevel15: the RED I.R.I.S.
	 */
	public static void addTrainingLevel15BonusHelp(Array<HelpEntry> fileEntries)
	{

		// Only questionMarkRegion, the same region shown in region2 of the first page of
		// addTrainingLevel14Help.
		HelpEntry newEntry1 = new HelpEntry();
		newEntry1.region1 = null;
		newEntry1.region2 = GameAssets.questionMarkRegion;
		newEntry1.region3 = null;
		newEntry1.title = new String("-= BONUS UPGRADE! =-");
		newEntry1.text = new String("You found the BONUS upgrade!  The mystery is solved: it is the RED I.R.I.S.!  Check out the PLEASING red button!");
		fileEntries.add(newEntry1);

		// The three plain redIris regions, with no flag test, unlike the redIris1XPRegion page in
		// createControlsHelp.
		HelpEntry newEntry2 = new HelpEntry();
		newEntry2.region1 = GameAssets.redIris1Region;
		newEntry2.region2 = GameAssets.redIris2Region;
		newEntry2.region3 = GameAssets.redIris3Region;
		newEntry2.title = new String("-= RED I.R.I.S. HOWTO =-");
		newEntry2.text = new String("Shoot a RED I.R.I.S. at a GREEN-trace surface, then a GREEN one at another.  Enter either and come out of the other.  Now you can fold space BOTH ways!");
		fileEntries.add(newEntry2);
	}

}
