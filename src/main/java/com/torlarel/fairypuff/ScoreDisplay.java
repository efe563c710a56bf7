/*
 * Shows a three-digit day counter with a title or subtitle and a banner, all inside one container
 * on game.topLayer. create() builds the sprites. updateSprites() passes game.counterEnabled to
 * them and places the container for portrait or landscape. updateCounter() derives the number from
 * game.dayOfYear and showDigits() writes it with zero padding. updateSprites() checks for null and
 * may run before create(); updateCounter() has no such check.
 */
package com.torlarel.fairypuff;

public class ScoreDisplay {

    private GameState game = GameState.getInstance();
    private d.a.c.a_2 container;
    private d.a.c.g.d_2 titleSprite, subtitleSprite, bannerSprite;
    private DigitSprite hundredsDigit, tensDigit, onesDigit;

    /**
     * Built over the ten regions 11 to 20, in that order; setDigit hands X0 the numeric value of a
     * digit character, so '7' gives 7. The e override also passes each value to s0, so the 0.5
     * used for padding zeros affects both.
     */
    private class DigitSprite extends d.a.c.g.a_2 {
        public DigitSprite(float x, float y, float n, org.andengine.opengl.d.e engine) {
            super(x, y, new org.andengine.opengl.c.j.f(game.material2TextureRegions.get(0).g(), new org.andengine.opengl.c.j.b_2[]{
            game.material2TextureRegions.get(11), game.material2TextureRegions.get(12), game.material2TextureRegions.get(13),
            game.material2TextureRegions.get(14), game.material2TextureRegions.get(15), game.material2TextureRegions.get(16),
            game.material2TextureRegions.get(17), game.material2TextureRegions.get(18), game.material2TextureRegions.get(19),
            game.material2TextureRegions.get(20)}), engine);

            x0(n);
        }

        public void setDigit(char digit) {
            X0(Character.getNumericValue(digit));
        }

        @Override
        public void e(float n) {
            super.e(n);
            super.s0(n, n, n);
        }
    }

    /**
     * Pads to three places: padding zeros get e(0.5) and real digits get e(1.0). Example: 59 gives
     * '0' at 0.5, then 5 and 9 at 1.0. A string longer than three characters changes nothing.
     */
    private void showDigits(int n) {

        String digitString = Integer.toString(n);

        if (digitString.length() == 1) {
            hundredsDigit.setDigit('0');
            hundredsDigit.e(0.5f);
            tensDigit.setDigit('0');
            tensDigit.e(0.5f);
            onesDigit.setDigit(digitString.charAt(0));
            onesDigit.e(1.0f);

        } else if (digitString.length() == 2) {
            hundredsDigit.setDigit('0');
            hundredsDigit.e(0.5f);
            tensDigit.setDigit(digitString.charAt(0));
            tensDigit.e(1.0f);
            onesDigit.setDigit(digitString.charAt(1));
            onesDigit.e(1.0f);

        } else if (digitString.length() == 3) {
            hundredsDigit.setDigit(digitString.charAt(0));
            hundredsDigit.e(1.0f);
            tensDigit.setDigit(digitString.charAt(1));
            tensDigit.e(1.0f);
            onesDigit.setDigit(digitString.charAt(2));
            onesDigit.e(1.0f);
        }
    }

    public void create(org.andengine.opengl.d.e engine) {
        container = new d.a.c.a_2();
        game.topLayer.Z(container);
        // Title and subtitle share (200, 48), and updateSprites() passes counterEnabled to only
        // one of them at a time; the digits sit 46 apart at x 200, 246 and 292.
        container.Z(titleSprite = new d.a.c.g.d_2(200, 48, game.material2TextureRegions.get(21), engine));
        container.Z(subtitleSprite = new d.a.c.g.d_2(200, 48, game.material2TextureRegions.get(23), engine));
        container.Z(bannerSprite = new d.a.c.g.d_2(348, 125, game.material2TextureRegions.get(22), engine));
        container.Z(hundredsDigit = new DigitSprite(200, 87, 1.f, engine));
        container.Z(tensDigit = new DigitSprite(246, 87, 1.f, engine));
        container.Z(onesDigit = new DigitSprite(292, 87, 1.f, engine));
    }

    public void updateSprites() {

        if (titleSprite != null && subtitleSprite != null && bannerSprite != null) {

            // Both are cleared first, so from day 366 on neither one receives counterEnabled.
            titleSprite.A0(false);
            subtitleSprite.A0(false);

            // The two ranges do not overlap. Below 359 the title counts 359 - dayOfYear (300 gives
            // 59); from 359 to 365 the subtitle counts 365 - dayOfYear (360 gives 5).
            if (359 - game.dayOfYear > 0)
                titleSprite.A0(game.counterEnabled);
            if (game.dayOfYear > 358 && game.dayOfYear < 366)
                subtitleSprite.A0(game.counterEnabled);

            bannerSprite.A0(game.counterEnabled);
        }

        if (hundredsDigit != null && tensDigit != null && onesDigit != null) {

            hundredsDigit.A0(game.counterEnabled);
            tensDigit.A0(game.counterEnabled);
            onesDigit.A0(game.counterEnabled);
        }

        if (container != null) {

            if (!game.landscape)
                container.t0(40, 0);
            if (game.landscape)
                container.t0(380, 160);
        }
    }

    /**
     * Uses the same two ranges as updateSprites(). Day 358 shows 1, day 359 shows 6, and day 365
     * shows 0 as two dimmed zeros and a full one. From day 366 on, or while counterEnabled is
     * false, the digits keep their last values.
     */
    public void updateCounter() {

        if (!game.counterEnabled)
            return;

        if (359 - game.dayOfYear > 0)
            showDigits(359 - game.dayOfYear);
        if (game.dayOfYear > 358 && game.dayOfYear < 366)
            showDigits(365 - game.dayOfYear);
    }
}
