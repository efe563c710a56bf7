/*
 * Singleton that owns the background sprites and the scene's components and drives them in a fixed
 * order. load must run first: it creates 15 background sprites, then loads each component with the
 * same vbom. update picks one background by gameState.backgroundIndex and runs the components'
 * update methods. refresh forwards the touch point to the companion and runs the per-frame refresh
 * methods. pause forwards only to the hero, the companion and the overlay. Shared values such as
 * camera position and flags come from the GameState singleton, not from this class.
 */
package com.torlarel.fairypuff;

public class GameScene {
	public d.a.c.g.d_2[] sprites;
	private GameState gameState;
	private LayerGroup layers;
	public HeroController heroController;
	public CompanionController companion;
	public ScoreDisplay score;
	public RainManager rainManager;
	public ExtraLayer extraLayer;
	private ParticleEmitter particleEmitter;
	public SparkleLayer sparkleLayer;
	public ParticleSystem particleSystem;
	private FloatingItems floatingItems;
	public FloatingSprites floatingSprites;
	private Overlay overlay;
	private FloatingSpriteSet floatingSpriteSet;
	private SceneLayer layerOne;
	private SceneLayer layerTwo;
	private SceneLayer layerThree;
	/**
	 * Created lazily by getInstance; the constructor only builds the components and leaves all
	 * sprite creation to load.
	 */
	private static GameScene instance;

	private GameScene() {
		gameState = GameState.getInstance();
		// The result is discarded; the call only makes sure PetController.getInstance has run
		// before the components that use it are constructed.
		PetController.getInstance();
		sprites = new d.a.c.g.d_2[15];
		layers = new LayerGroup();
		heroController = new HeroController();
		companion = new CompanionController();
		score = new ScoreDisplay();
		rainManager = new RainManager();
		extraLayer = new ExtraLayer();
		particleEmitter = new ParticleEmitter();
		sparkleLayer = new SparkleLayer();
		particleSystem = new ParticleSystem();
		floatingItems = new FloatingItems();
		floatingSprites = new FloatingSprites();
		overlay = new Overlay();
		floatingSpriteSet = new FloatingSpriteSet();
		layerOne = new SceneLayer();
		layerTwo = new SceneLayer();
		layerThree = new SceneLayer();
	}

	/**
	 * synchronized so two threads calling at once cannot each see null and build two instances.
	 */
	public synchronized static GameScene getInstance() {  
		if (instance == null) {
			instance = new GameScene();
		}
		return instance;
	}

	/**
	 * Must run before update or refresh. Sprites are added to bottomLayer in index order 0 to
	 * 14, and every one gets the same N0(800, 805) before update changes the selected one.
	 */
	public void load(org.andengine.opengl.d.e vbom) {
		// These indices 0 to 14 are the values backgroundIndex selects in update; the texture
		// regions come from three material lists in GameState.
		sprites[0] = RandomUtils.getInstance().createSprite(0, 0, gameState.material0TextureRegions.get(5), vbom);
		sprites[1] = RandomUtils.getInstance().createSprite(0, 0, gameState.material0TextureRegions.get(6), vbom);
		sprites[2] = RandomUtils.getInstance().createSprite(0, 0, gameState.material0TextureRegions.get(7), vbom);
		sprites[3] = RandomUtils.getInstance().createSprite(0, 0, gameState.material1TextureRegions.get(0), vbom);
		sprites[4] = RandomUtils.getInstance().createSprite(0, 0, gameState.material1TextureRegions.get(1), vbom);
		sprites[5] = RandomUtils.getInstance().createSprite(0, 0, gameState.material1TextureRegions.get(4), vbom);
		sprites[6] = RandomUtils.getInstance().createSprite(0, 0, gameState.material1TextureRegions.get(5), vbom);
		sprites[7] = RandomUtils.getInstance().createSprite(0, 0, gameState.material1TextureRegions.get(11), vbom);
		sprites[8] = RandomUtils.getInstance().createSprite(0, 0, gameState.material1TextureRegions.get(12), vbom);
		sprites[9] = RandomUtils.getInstance().createSprite(0, 0, gameState.material1TextureRegions.get(13), vbom);
		sprites[10] = RandomUtils.getInstance().createSprite(0, 0, gameState.material2TextureRegions.get(10), vbom);
		sprites[11] = RandomUtils.getInstance().createSprite(0, 0, gameState.material2TextureRegions.get(26), vbom);
		sprites[12] = RandomUtils.getInstance().createSprite(0, 0, gameState.material2TextureRegions.get(32), vbom);
		sprites[13] = RandomUtils.getInstance().createSprite(0, 0, gameState.material0TextureRegions.get(43), vbom);
		sprites[14] = RandomUtils.getInstance().createSprite(0, 0, gameState.material1TextureRegions.get(17), vbom);
		for (int i = 0; i < 15; i++) {
			gameState.bottomLayer.Z(sprites[i]);
			sprites[i].N0(800,805);
		}
		heroController.load(vbom);
		companion.init(vbom);
		score.create(vbom);
		rainManager.load(vbom);
		extraLayer.load(vbom);
		sparkleLayer.load(vbom);
		particleSystem.spawn(vbom);
		floatingItems.load(vbom);
		particleEmitter.init(vbom);
		layers.load(vbom);
		floatingSprites.init(vbom);
		overlay.load(vbom);
		floatingSpriteSet.create(vbom);
		layerOne.load(vbom);
		layerTwo.load(vbom);
		layerThree.load(vbom);
	}

	public void update() {
		// sprites[0] is null until load runs, so this guard returns before any component is
		// touched.
		if (sprites[0] == null) {
			RandomUtils.getInstance().log("APP NOT LAUNCHED, RETURN!!!!!");
			return;
		}
		// Every background is passed false first and then only the selected index is passed true,
		// so at most one background gets true per update.
		for (int i = 0; i < 15; i++) {
			if (sprites[i] != null) {
				sprites[i].A0(false);
			}
		}
		// Clamps backgroundIndex into 0 to 14 and writes the clamped value back to gameState; for
		// example, 20 becomes 14 and -3 becomes 0.
		if (gameState.backgroundIndex < 0)
			gameState.backgroundIndex = 0;
		if (gameState.backgroundIndex > 14) {
			gameState.backgroundIndex = 14;
		}
		if (sprites[gameState.backgroundIndex] != null) {
			sprites[gameState.backgroundIndex].A0(true);
		}
		// only the selected background is shown, scaled by the current zoom
		float position = 960 * gameState.screenRatio + 80;
		float uv = 80 * gameState.screenRatio;
		// With screenRatio 1, uv is 80 and position is 960 + 80 = 1040, so the selected sprite
		// gets t0(-10, -80) and N0(1040, 1040). The other 14 keep the N0(800, 805) they got in
		// load.
		sprites[gameState.backgroundIndex].t0(-10, -uv);
		sprites[gameState.backgroundIndex].N0(position, position);
		extraLayer.update();
		sparkleLayer.update();
		particleSystem.update();
		heroController.update();
		companion.refreshSprites();
		layers.update(gameState.bgElements);
		floatingSprites.update();
		floatingSpriteSet.update();
		layerOne.update();
		layerTwo.update();
		layerThree.update();
		floatingItems.update();
	}

	public void pause() {
		if (heroController != null) {
			heroController.pause();
		}
		if (companion != null) {
			// The companion's pause step is updateOffset; the other components get no pause call
			// here.
			companion.updateOffset();
		}
		if (overlay != null) {
			overlay.pause();
		}
	}

	/**
	 * The companion receives the touch point scaled by scaleX and scaleY, the same
	 * scaling the hero's hit test uses. The third value is passed unscaled.
	 */
	public void refresh() {
		companion.update(d.a.d.b.a.a_2.l * gameState.scaleX, d.a.d.b.a.a_2.m_2
				* gameState.scaleY, d.a.d.b.a.a_2.k);
		heroController.refresh();
		// score, rainManager, particleEmitter and overlay run only here, since update has no step
		// for them, so their per-frame work must live in their refresh methods.
		score.updateSprites();
		score.updateCounter();
		rainManager.refresh();
		extraLayer.refresh();
		sparkleLayer.refresh();
		particleSystem.showParticles();
		floatingItems.refresh();
		particleEmitter.update();
		layers.refresh();
		floatingSprites.refresh();
		overlay.refresh();
		floatingSpriteSet.updateVisibility();
		layerOne.refresh();
		layerTwo.refresh();
		layerThree.refresh();
	}

}
