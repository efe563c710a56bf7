/*
 * Positions a set of paw, head, body, emote, alert, sleep and shadow sprites around a home point,
 * choosing a new paw target every frame. init() builds every sprite and records home from
 * leftPaws[0]; update() then runs each frame and picks a goal from the touch point, a tracked
 * particle or floater, random wandering, or home, depending on PetController.actionState, the
 * cooldown and GameState flags. moveToward() is the shared step that turns any goal into a target
 * a fixed distance from home, shifted by the offset set in updateOffset(). refreshSprites() picks
 * which paw pair gets A0(true) and passes the body-dependent values to setScaleAll().
 */
package com.torlarel.fairypuff;

import java.util.Random;

public class CompanionController {

    /**
     * Only index 0 is filled; init() doubles its I0 and H0 values through scaleSprite before
     * adding it to partFour.
     */
    public d.a.c.g.d_2[] headSprites = new d.a.c.g.d_2[1];
    /**
     * One entry per paw pose; gameState.eyesIndex selects the pair that refreshSprites() enables
     * and update() moves, so eyesIndex has to stay within 0 to 7.
     */
    public d.a.c.g.d_2[] leftPaws = new d.a.c.g.d_2[8];
    public d.a.c.g.d_2[] rightPaws = new d.a.c.g.d_2[8];

    public d.a.c.g.d_2 bodySprite, shadowSprite, emoteSprite;
    private d.a.c.g.d_2 alertSprite, sleepSprite;

    private GameState gameState = GameState.getInstance();
    private PetController player = PetController.getInstance();
    Random random = new Random();

    /**
     * Built last in init() from leftPaws[0] and rightPaws[0], and used only while actionState is
     * 6.
     */
    private Orbiter hands;

    /**
     * Written only by updateOffset(); moveToward() subtracts them from the goal, so landscape
     * shifts every goal by (-160, +160) before the direction is taken.
     */
    private int offsetX, offsetY;
    /**
     * Static copies of leftPaws[0].I0() and H0(), taken at the end of init().
     */
    static float baseScaleX, baseScaleY;
    private float homeX, homeY, secondX, secondY, targetX, targetY, timer, leftHandX, leftHandY,
            rightHandX, rightHandY;
    /**
     * Starts below zero so autonomous goals are allowed from the first frame; update() sets it to
     * 2 on every touch-move frame and counts it down by frameTime.
     */
    public float cooldown = -1.0f;

    /**
     * Multiplies the I0() and H0() values by n and writes them back through O0 and M0, so n = 2
     * doubles both.
     */
    private void scaleSprite(d.a.c.g.d_2 sprite, float n) {
        sprite.O0(sprite.I0() * n);
        sprite.M0(sprite.H0() * n);
    }

    /**
     * Acts only in actionState 6: it steps hands.orbit with 0.6 and 300 and copies pointA and
     * pointB into the hand fields, which update() then passes to the active paws. In any other
     * state the hand fields keep their last values.
     */
    private void updateHandPositions() {

        if (PetController.getInstance().actionState == 6) {
            hands.orbit(0.6f, 300.f);
            leftHandX = hands.pointA.F();
            leftHandY = hands.pointA.Q();
            rightHandX = hands.pointB.F();
            rightHandY = hands.pointB.Q();
        }
    }

    /**
     * Passes the same three values to s0 on shadow, alert and emote only; paws, head and body are
     * not touched.
     */
    private void setScaleAll(float x, float y, float z) {
        shadowSprite.s0(x, y, z);
        alertSprite.s0(x, y, z);
        emoteSprite.s0(x, y, z);
    }

    /**
     * The alert visibility is set before the shadow check, so the shadow reacts to this frame's
     * alert. The shadow shows only with eyelashes and when neither the emote nor the alert is
     * visible.
     */
    private void updateVisibility() {

        alertSprite.A0(false);
        if (player.actionState == 1 || player.actionState == 4 || player.actionState == 10)
            alertSprite.A0(true);

        // Cleared every frame; it receives A0(true) only in actionState 15, at the end of this
        // method.
        sleepSprite.A0(false);

        if (gameState.eyelashes) {
            if (emoteSprite.A() || alertSprite.A())
                shadowSprite.A0(false);
            else
                shadowSprite.A0(true);
        } else {
            shadowSprite.A0(false);
        }

        if (player.actionState == 15)
            sleepSprite.A0(true);
    }

    /**
     * While the companion is idle, it wanders towards random points on the screen.
     */

    private int interval = 3;

    /**
     * The timer runs up to interval, then restarts with a new interval of 0 to 4 from nextInt(5);
     * an interval of 0 sets a new target on the very next frame, and 4 sends the companion home.
     */
    private void wander() {

        // Timer grows by frameTime until it reaches interval; with interval 3 and frameTime 0.05
        // the branch below fires after about 60 frames.
        if (timer < interval) {
            timer += 1.f * LiveWallpaper.frameTime;
        } else {

            timer = 0.f;
            interval = random.nextInt(5);
            if (interval == 4) {
                targetX = homeX;
                targetY = homeY;
                return;
            }

            // Goal is a random point in [0, BASE_WITDH) by [0, BASE_HEIGHT); moveToward keeps the
            // resulting target 10 from home, so wandering only turns the target toward that point.
            int randX = random.nextInt(LiveWallpaper.BASE_WITDH);
            int randY = random.nextInt(LiveWallpaper.BASE_HEIGHT);
            moveToward(homeX, homeY, randX, randY, 10);
        }
    }

    /**
     * Creates the companion sprites and attaches them to the scene layers.
     * 
     * @param engine passed to every sprite that is created
     */

    public void init(org.andengine.opengl.d.e engine) {

        // init() must run before update() or refreshSprites(), which use these sprites without
        // null checks.
        headSprites[0] = new d.a.c.g.d_2(242, 305, gameState.material0TextureRegions.get(10), engine);
        for (int i = 0; i < 1; i++) {
            scaleSprite(headSprites[i], 2.f);
            GameScene.getInstance().heroController.partFour.Z(headSprites[i]);
        }

        // Paw poses 0 to 7 are indexed by gameState.eyesIndex. In every pose the right paw sits 133
        // right of the left one (400 - 267, 402 - 269), matching the +133 in update().
        leftPaws[0] = new d.a.c.g.d_2(267, 311, gameState.material0TextureRegions.get(11), engine);
        GameScene.getInstance().heroController.partFour.Z(leftPaws[0]);
        rightPaws[0] = new d.a.c.g.d_2(400, 311, gameState.material0TextureRegions.get(11), engine);
        GameScene.getInstance().heroController.partFour.Z(rightPaws[0]);

        leftPaws[1] = new d.a.c.g.d_2(269, 311, gameState.material0TextureRegions.get(12), engine);
        GameScene.getInstance().heroController.partFour.Z(leftPaws[1]);
        rightPaws[1] = new d.a.c.g.d_2(402, 311, gameState.material0TextureRegions.get(12), engine);
        GameScene.getInstance().heroController.partFour.Z(rightPaws[1]);

        leftPaws[2] = new d.a.c.g.d_2(269, 311, gameState.material0TextureRegions.get(32), engine);
        GameScene.getInstance().heroController.partFour.Z(leftPaws[2]);
        rightPaws[2] = new d.a.c.g.d_2(402, 311, gameState.material0TextureRegions.get(32), engine);
        GameScene.getInstance().heroController.partFour.Z(rightPaws[2]);

        leftPaws[3] = new d.a.c.g.d_2(269, 311, gameState.material0TextureRegions.get(31), engine);
        GameScene.getInstance().heroController.partFour.Z(leftPaws[3]);
        rightPaws[3] = new d.a.c.g.d_2(402, 311, gameState.material0TextureRegions.get(31), engine);
        GameScene.getInstance().heroController.partFour.Z(rightPaws[3]);

        leftPaws[4] = new d.a.c.g.d_2(269, 311, gameState.material1TextureRegions.get(8), engine);
        GameScene.getInstance().heroController.partFour.Z(leftPaws[4]);
        rightPaws[4] = new d.a.c.g.d_2(402, 311, gameState.material1TextureRegions.get(8), engine);
        GameScene.getInstance().heroController.partFour.Z(rightPaws[4]);

        leftPaws[5] = new d.a.c.g.d_2(269, 311, gameState.material0TextureRegions.get(33), engine);
        GameScene.getInstance().heroController.partFour.Z(leftPaws[5]);
        rightPaws[5] = new d.a.c.g.d_2(402, 311, gameState.material0TextureRegions.get(33), engine);
        GameScene.getInstance().heroController.partFour.Z(rightPaws[5]);

        leftPaws[6] = new d.a.c.g.d_2(269, 311, gameState.material1TextureRegions.get(9), engine);
        GameScene.getInstance().heroController.partFour.Z(leftPaws[6]);
        rightPaws[6] = new d.a.c.g.d_2(402, 311, gameState.material1TextureRegions.get(9), engine);
        GameScene.getInstance().heroController.partFour.Z(rightPaws[6]);

        leftPaws[7] = new d.a.c.g.d_2(269, 311, gameState.material1TextureRegions.get(10), engine);
        GameScene.getInstance().heroController.partFour.Z(leftPaws[7]);
        rightPaws[7] = new d.a.c.g.d_2(402, 311, gameState.material1TextureRegions.get(10), engine);
        GameScene.getInstance().heroController.partFour.Z(rightPaws[7]);

        // Body, emote, alert and sleep join partFour after the paws, while the shadow alone goes
        // to partFive.
        bodySprite = new d.a.c.g.d_2(251, 304, gameState.material0TextureRegions.get(13), engine);
        GameScene.getInstance().heroController.partFour.Z(bodySprite);

        emoteSprite = new d.a.c.g.d_2(249, 302, gameState.material0TextureRegions.get(14), engine);
        // Emote, alert and sleep start with A0(false); update() and updateVisibility() set them
        // again each frame.
        emoteSprite.A0(false);
        scaleSprite(emoteSprite, 2.f);
        GameScene.getInstance().heroController.partFour.Z(emoteSprite);

        alertSprite = new d.a.c.g.d_2(240, 288, gameState.material0TextureRegions.get(15), engine);
        alertSprite.A0(false);
        GameScene.getInstance().heroController.partFour.Z(alertSprite);

        sleepSprite = new d.a.c.g.d_2(263, 392, gameState.material0TextureRegions.get(40), engine);
        sleepSprite.A0(false);
        GameScene.getInstance().heroController.partFour.Z(sleepSprite);

        shadowSprite = new d.a.c.g.d_2(254, 298, gameState.material0TextureRegions.get(30), engine);
        GameScene.getInstance().heroController.partFive.Z(shadowSprite);

        // Home is read from the first left paw once it exists, and every target from moveToward
        // and the +133 right-paw placement in update() are measured from it.
        homeX = leftPaws[0].F();
        homeY = leftPaws[0].Q();
        targetX = homeX;
        targetY = homeY;
        secondX = rightPaws[0].F();
        secondY = rightPaws[0].Q();
        baseScaleX = leftPaws[0].I0();
        baseScaleY = leftPaws[0].H0();

        hands = new Orbiter(GameScene.getInstance().heroController.partFour, leftPaws[0], rightPaws[0]);
    }

    /**
     * Parameters shadow the fields, so only the this.-prefixed writes change state. The goal,
     * shifted by the offset, is compared with home minus (123, 57); that difference is rescaled to
     * length speed and added to home, so the new target lies speed units from home. Example: home
     * (267, 311), offset 0, goal (150, 262): vec = (150 - 144, 262 - 254) = (6, 8), length 10,
     * factor 1, target (273, 319).
     */
    public void moveToward(float homeX, float homeY, float targetX, float targetY, int speed) {

        float vecX = (targetX - offsetX) - (homeX - 123.f);
        float vecY = (targetY - offsetY) - (homeY - 57.f);
        float normal = speed / (float) Math.sqrt(vecX * vecX + vecY * vecY);
        this.targetX = vecX * normal + homeX;
        this.targetY = vecY * normal + homeY;
    }

    /**
     * Every paw first gets A0(false) and only the eyesIndex pair gets A0(true). bodyIndex 0, 1 and
     * 2 choose the values for setScaleAll(); any other value leaves the previous ones in place.
     */
    public void refreshSprites() {

        // Paw state
        for (int i = 0; i < 8; i++) {
            leftPaws[i].A0(false);
            rightPaws[i].A0(false);
        }
        leftPaws[gameState.eyesIndex].A0(true);
        rightPaws[gameState.eyesIndex].A0(true);

        if (gameState.bodyIndex == 0)
            setScaleAll(1.f, 1.f, 1.f);
        if (gameState.bodyIndex == 1)
            setScaleAll(1.f, 0.6f, 1.f);
        if (gameState.bodyIndex == 2)
            setScaleAll(0.6f, 1.f, 1.f);
    }

    public int targetIndex = 0;

    /**
     * Index 0 starts a new search each frame. The scan keeps the last particle within 190 of home
     * with alpha above 0.5; if none qualifies, the index stays 0 and item 0 is followed.
     */
    private void trackPrimaryTarget() {

        if (targetIndex == 0) {
            targetX = homeX;
            targetY = homeY;

            // The loop does not stop at a match, so the highest qualifying index of the 35 wins;
            // distances are measured from home because the target was just reset to it.
            for (int i = 0; i < 35; i++) {
                if (distance(targetX, targetY, GameScene.getInstance().floatingSprites.particles[i].x,
                                GameScene.getInstance().floatingSprites.particles[i].y) < 190
                                && GameScene.getInstance().floatingSprites.particles[i].sprite.e0() > 0.5f)
                    targetIndex = i;
            }
        }

        if (targetIndex > -1) {

            float flowerX = GameScene.getInstance().floatingSprites.particles[targetIndex].x;
            float flowerY = GameScene.getInstance().floatingSprites.particles[targetIndex].y;

            moveToward(homeX, homeY, flowerX, flowerY, 10);

            // Following continues while the particle stays within 150 of the new target; beyond
            // that the index drops to 0 and the next call scans again.
            if (distance(targetX, targetY, flowerX, flowerY) > 150)
                targetIndex = 0;
        }
    }

    int catchIndex = 0;

    /**
     * Same scheme as trackPrimaryTarget, on the same particles, with an alpha threshold of 0.75.
     */
    private void trackTertiaryTarget() {

        if (catchIndex == 0) {
            targetX = homeX;
            targetY = homeY;

            // Scans FloatingSprites.particleCount entries rather than a fixed 35.
            for (int i = 0; i < FloatingSprites.particleCount; i++) {
                if (distance(targetX, targetY, GameScene.getInstance().floatingSprites.particles[i].x,
                                GameScene.getInstance().floatingSprites.particles[i].y) < 190
                                && GameScene.getInstance().floatingSprites.particles[i].sprite.e0() > 0.75f)
                    catchIndex = i;
            }
        }

        if (catchIndex > -1) {

            float flowerX = GameScene.getInstance().floatingSprites.particles[catchIndex].x;
            float flowerY = GameScene.getInstance().floatingSprites.particles[catchIndex].y;

            moveToward(homeX, homeY, flowerX, flowerY, 10);

            if (distance(targetX, targetY, flowerX, flowerY) > 150)
                catchIndex = 0;
        }

    }

    /**
     * Euclidean distance, symmetric in its two points; (0, 0) to (3, 4) gives 5.
     */
    public static float distance(float homeX, float homeY, float targetX, float targetY) {
        float dx = homeX - targetX;
        float dy = homeY - targetY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    int chaseIndex = 0;

    /**
     * Same scheme as trackPrimaryTarget over FloatingSpriteSet.floaters 0 to 14, with no alpha
     * test. FloatingSpriteSet sets floater x and y only in create(), which has to run before this
     * or the array entries are null.
     */
    private void trackSecondaryTarget() {

        if (chaseIndex == 0) {
            targetX = homeX;
            targetY = homeY;

            for (int i = 0; i < 15; i++) {
                if (distance(targetX, targetY, FloatingSpriteSet.floaters[i].x,
                                FloatingSpriteSet.floaters[i].y) < 190)
                    chaseIndex = i;
            }
        }

        if (chaseIndex > -1) {

            float flowerX = FloatingSpriteSet.floaters[chaseIndex].x;
            float flowerY = FloatingSpriteSet.floaters[chaseIndex].y;

            moveToward(homeX, homeY, flowerX, flowerY, 10);

            if (distance(targetX, targetY, flowerX, flowerY) > 150)
                chaseIndex = 0;
        }
    }

    /**
     * update() does not call this, so it has to be called again whenever gameState.landscape
     * changes for moveToward to use the matching shift.
     */
    public void updateOffset() {

        if (!gameState.landscape) {
            offsetX = 0;
            offsetY = 0;
        }

        if (gameState.landscape) {
            offsetX = 160;
            offsetY = -160;
        }
    }

    public void update(float touchX, float touchY, String touchState) {

        // Cooldown blocks the autonomous behaviour for a short time after a touch
        if (cooldown > 0)
            cooldown -= 1.f * LiveWallpaper.frameTime;

        // Follow the touch point
        if (player.touchMoving) {
            // At frameTime 0.016, a cooldown of 2 takes about 125 frames after the last touch-move
            // frame to drop below zero.
            cooldown = 2.f;
            moveToward(homeX, homeY, touchX, touchY, 10);
        }

        // Should wander?
        if (!player.touchMoving && cooldown < 0) {

            // Autonomous goals apply only in actionState 0 or 24. bgElements equal to
            // snowBgElements selects the tertiary tracker, 0 up to snowBgElements - 1 the
            // secondary one, and any other value, negative or larger, falls back to wander().
            if (player.actionState == 0 || player.actionState == 24) {

                if (gameState.followTarget) {
                    trackPrimaryTarget();
                } else {

                    if (gameState.bgElements == gameState.snowBgElements) {
                        trackTertiaryTarget();
                    } else if (gameState.bgElements >= 0
                                    && gameState.bgElements < gameState.snowBgElements) {
                        trackSecondaryTarget();
                    } else {
                        wander();
                    }
                }
            }
        }

        // State 3 sets the emote flag, states 1 and 9 keep whatever an earlier frame set, and
        // every other state clears it.
        if (player.actionState == 3) {
            emoteSprite.A0(true);
        }
        if (player.actionState != 1 && player.actionState != 3 && player.actionState != 9)
            emoteSprite.A0(false);

        // Force non-moving state under certain conditions
        if (player.actionState == 1 || player.actionState == 2 || player.actionState == 4
                        || player.actionState == 5 || player.actionState == 7
                        || player.actionState == 7 || player.actionState == 8
                        || player.actionState == 9 || player.actionState == 10
                        || player.actionState == 11 || player.actionState == 12
                        || player.actionState == 13 || player.actionState == 14) {
            // Runs after the goal branches, so in these states it overrides touch following and
            // tracking alike; states 0, 3, 6, 15 and 24 are not among them.
            targetX = homeX;
            targetY = homeY;
        }

        // Hands are computed before the paws are moved below, so state 6 uses this frame's orbit
        // points, and updateVisibility() reads the emote flag only after it is settled above.
        updateHandPositions();
        updateVisibility();

        if (PetController.getInstance().actionState != 6) {
            // Only the active eyesIndex pair moves; the right paw keeps the same y, 133 to the
            // right.
            leftPaws[gameState.eyesIndex].t0(targetX, targetY);
            rightPaws[gameState.eyesIndex].t0(targetX + 133, targetY);
        }
        if (PetController.getInstance().actionState == 6) {
            leftPaws[gameState.eyesIndex].t0(leftHandX, leftHandY);
            rightPaws[gameState.eyesIndex].t0(rightHandX, rightHandY);
        }
    }
}
