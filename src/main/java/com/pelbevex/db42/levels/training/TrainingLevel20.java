/*
 * Builds a training level from a tile map and wires two levers to the machines they control.
 * createWorld must call createBodies first, because it then reads the first entry of both the
 * no-portal and solid body lists. Those two bodies anchor the levers, piston, drawbridge and
 * elevators. update polls both levers on every frame and drives the piston and drawbridge from
 * them. The level offers help entries only in mode 1.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Drawbridge;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Platform;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;

public class TrainingLevel20 extends Level {
	
	/**
	 * leverA drives press, and leverB drives rotor, which holds a Drawbridge rather than a Rotor.
	 */
	private Lever leverA, leverB;
	private Piston press;
	private Drawbridge rotor;	
	
	public TrainingLevel20() {
		super("data/TrainingLevel20.tmx");
	}
	
	@Override
	public final void createWorld(World world) {
		createBodies(world);
		finished = true;
		spawnPoint.set(12, 15);	
		// The map must define at least one no-portal body and one solid body, or these get(0)
		// reads fail.
		Body noPortalBody = noPortalBodies.get(0).body;
		Body solidBody = solidBodies.get(0).body;
		leverA = new Lever(world, new Vector2(7, 15), solidBody, new Vector2(0, -1));
		press = new Piston(world, new Vector2(19.25f, 15), solidBody, new Vector2(0, -1), 0.5f, 3, 3);
		press.setPosition(1.75f);
		leverB = new Lever(world, new Vector2(7, 8), solidBody, new Vector2(0, -1));
		rotor = new Drawbridge(world, new Vector2(12.5f, 5), solidBody, new Vector2(12.75f, 4.75f), 0.5f, 3, 90);
		Platform pl = new Platform(world);
		pl.addTriangle(new Vector2(6, 8), 1, 1, 0);
		pl.addTriangle(new Vector2(8, 8), 1, 1, 90);
		pl.addTriangle(new Vector2(15, 1), 1, 1, 0);
		pl.addTriangle(new Vector2(17, 1), 1, 1, 90);
		pl.addTriangle(new Vector2(19, 2), 1, 1, 90);
		// The two elevators share the same sprite setup but face opposite directions. Each one
		// is handed to addEntity before the local is reused, otherwise the first would never be
		// registered.
		Elevator elevator = new Elevator(world, noPortalBody, new Vector2(-1, 0), new Vector2(25, 11), 2, 0.5f, 2, 0.5f, 4);
		elevator.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		elevator.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		elevator.getSprite().setGrid(1, 2);
		addEntity(elevator);
		elevator = new Elevator(world, noPortalBody, new Vector2(1, 0), new Vector2(20, 8), 2, 0.5f, 2, 0.5f, 5);
		elevator.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		elevator.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		elevator.getSprite().setGrid(1, 2);
		addEntity(elevator);
		addEntity(new Rotor(world, new Vector2(14.25f, 15), 0.5f, 2, 90, GameAssets.floatiesEffects[0]));
		addEntity(new Rotor(world, new Vector2(12.25f, 9), 0.5f, 3, 90, GameAssets.floatiesEffects[1]));
		addEntity(new Ball(world, new Vector2(30, 8), 0.5f));
		addEntity(new ExitDoor(world, new Vector2(3, 2)));
	}
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		leverA.update();
		leverB.update();
		// The lever state is applied again on every frame, so the piston keeps following the lever
		// rather than toggling once per flip.
		if (leverA.isOn()) press.extend();
		else press.retract();
		// An on leverB turns the drawbridge in reverse, and an off one turns it forward, on every
		// frame.
		if (leverB.isOn()) rotor.reverse();
		else rotor.forward();
	}
	
	@Override
	public final Array<HelpEntry> getRenderables() {
		// Any mode other than 1 leaves the list null, so callers receive null rather than an empty
		// array.
		Array<HelpEntry> list = null;
		switch (mode) {
		case 1:
			list = new Array<HelpEntry>();
			HelpScreens.addShieldHelp(list);
			break;
		}
		return list;
	}

	@Override
	public final Vector2 getStartPosition() {
		// This start position (2, 15) is separate from the spawn point (12, 15) that createWorld
		// sets.
		return new Vector2(2, 15);
	}
	
	public static int getParTime() {
		return 66;
	}
}
