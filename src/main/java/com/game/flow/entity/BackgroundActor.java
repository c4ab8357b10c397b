/*
 * Draws an animated backdrop of three vertical and two horizontal rounded bars, each a filled
 * rectangle capped by two half discs. The constructor sizes and places every bar from the screen
 * size, then starts a timer whose task moves vertical bars up and horizontal bars right by 2 units
 * every 0.05 seconds, or 40 units per second. draw reads those shared position fields each frame
 * and passes each bar to a routine that splits it where it crosses the top or right edge, showing
 * the overflow at the bottom or left in a second column or row. Half discs are triangle fans built
 * by renderSector, which opens its own shape batch, so each routine ends its rectangle batch
 * first.
 */
package com.game.flow.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;

/*
* This Actor is used for draw background frame of the entire App
* Including some Bars and Color of background
* */
public class BackgroundActor extends Actor {
    /**
     * Shared by every drawing routine; each one begins and ends its own filled batch on it, so it
     * is not left open between calls.
     */
    private ShapeRenderer render = null;
    private Timer timer = null;

    // Vertical Bars
    private float verticalBarA_x1 = 0f;
    /**
     * x1 is the column the bar climbs in and x2 the column its overflow reappears in, set by the
     * timer; y is the top of the upper cap, so the rectangle spans y - sectorRadius - rectHeight
     * to y - sectorRadius.
     */
    private float verticalBarA_x2 = 0f;
    private float verticalBarA_y = 0f;
    private Color verticalBarA_color = null;

    private float verticalBarB_x1 = 0f;
    private float verticalBarB_x2 = 0f;
    private float verticalBarB_y = 0f;
    private Color verticalBarB_color = null;

    private float verticalBarC_x1 = 0f;
    private float verticalBarC_x2 = 0f;
    private float verticalBarC_y = 0f;
    private Color verticalBarC_color = null;

    // Horizontal Bars
    private float horizontalBarA_x = 0f;
    /**
     * x is the left end of the left cap; y1 is the row the bar moves along and y2 the row its
     * overflow reappears in after passing the right edge, set by the timer.
     */
    private float horizontalBarA_y1 = 0f;
    private float horizontalBarA_y2 = 0f;
    private Color horizontalBarA_color = null;

    private float horizontalBarB_x = 0f;
    private float horizontalBarB_y1 = 0f;
    private float horizontalBarB_y2 = 0f;
    private Color horizontalBarB_color = null;

    /**
     * rectWidth is the bar thickness and rectHeight its straight length in both orientations;
     * sectorRadius is half the thickness, so every bar is rectHeight + 2 * sectorRadius long.
     */
    private float rectWidth = 0f, rectHeight = 0;
    private float screenWidth = 0f, screenHeight = 0f;
    private float sectorRadius = 0f;

    /**
     * initialPosition must run before the timer starts because the task reads the sizes it sets;
     * registerTimer leaves the timer stopped, so motion begins only at timer.start().
     */
    public BackgroundActor(float screenWidth, float screenHeight) {
        render = new ShapeRenderer();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        initialPosition();
        registerTimer();
        timer.start();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Blending makes the renderer honour each colour's alpha; vertical bars are drawn first
        // and horizontal bars over them.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        drawVerticalBar(verticalBarA_x1, verticalBarA_x2, verticalBarA_y, verticalBarA_color);
        drawVerticalBar(verticalBarB_x1, verticalBarB_x2, verticalBarB_y, verticalBarB_color);
        drawVerticalBar(verticalBarC_x1, verticalBarC_x2, verticalBarC_y, verticalBarC_color);
        drawHorizontalBar(horizontalBarA_x, horizontalBarA_y1, horizontalBarA_y2, horizontalBarA_color, batch);
        drawHorizontalBar(horizontalBarB_x, horizontalBarB_y1, horizontalBarB_y2, horizontalBarB_color, batch);
    }

    /**
     * Returns the same renderer instance the bars are drawn with.
     */
    public ShapeRenderer getShapeRenderer () {
        return render;
    }

    /**
     * Draws in two passes, rectangles then caps, because renderSector begins its own batch and
     * ShapeRenderer throws if begin is called while a batch is open. Above screenHeight the
     * overflow tmpHeight picks the split: up to one radius only the top cap wraps, beyond it the
     * rectangle is cut into a top piece at barX1 and a bottom piece at barX2. Example: a 960 by
     * 640 screen gives thickness 80, length 320, radius 40; barY 740 gives tmpHeight 100,
     * hideHeight 60, a 260-high piece at y 380 and a 60-high piece at y 0.
     */
    private void drawVerticalBar(float barX1,
                                 float barX2,
                                 float barY,
                                 Color barColor) {
        render.setColor(barColor);
        render.begin(ShapeRenderer.ShapeType.Filled);

        if (barY > screenHeight) {
            float tmpHeight = barY - screenHeight;
            if (tmpHeight > sectorRadius) {
                float hideHeight = tmpHeight - sectorRadius;
                render.rect(barX1,
                        screenHeight - (rectHeight - hideHeight),
                        rectWidth,
                        rectHeight - hideHeight);
                render.rect(barX2, 0f, rectWidth, hideHeight);
            } else {
                // Overflow stays within the top cap, so the rectangle keeps its place; this y
                // equals barY - sectorRadius - rectHeight.
                render.rect(barX1,
                        screenHeight - rectHeight - (sectorRadius - tmpHeight),
                        rectWidth,
                        rectHeight);
            }
        } else {
            // Fully below the top edge: the rectangle starts one radius under the top of the bar.
            render.rect(barX1,
                    barY - rectHeight - sectorRadius,
                    rectWidth,
                    rectHeight);
        }

        render.end();

        if (barY > screenHeight) {
            float tmpHeight = barY - screenHeight;
            if (tmpHeight > sectorRadius) {
                float hideHeight = tmpHeight - sectorRadius;
                // The wrapped top cap closes the piece shown at the bottom, centred hideHeight up
                // in column barX2.
                renderSector(barX2 + sectorRadius, hideHeight, sectorRadius, 0, 181f);
                // Both branches put the lower cap at barY - sectorRadius - rectHeight; once
                // tmpHeight reaches 2 * sectorRadius + rectHeight no lower cap is drawn at barX1.
                if (tmpHeight < rectHeight + sectorRadius) {
                    renderSector(barX1 + sectorRadius, screenHeight - (rectHeight - hideHeight), sectorRadius, 180f, 181f);
                } else if (tmpHeight < 2 * sectorRadius + rectHeight) {
                    renderSector(barX1 + sectorRadius, screenHeight + (sectorRadius - (2 * sectorRadius + rectHeight - tmpHeight)), sectorRadius, 180f, 181f);
                }
            } else {
                // Under one radius of overflow the top cap shows twice: cut by the top edge at
                // barX1 and rising from below y 0 at barX2.
                if (tmpHeight < sectorRadius) {
                    renderSector(barX1 + sectorRadius, screenHeight - (sectorRadius - tmpHeight), sectorRadius, 0, 181f);
                    renderSector(barX2 + sectorRadius, 0 - (sectorRadius - tmpHeight), sectorRadius, 0, 181f);
                } else {
                    // Exactly one radius of overflow puts the whole top cap on the wrapped side,
                    // centred on y 0.
                    renderSector(barX2 + sectorRadius, 0, sectorRadius, 0, 181f);
                }
                renderSector(barX1 + sectorRadius, screenHeight - rectHeight - (sectorRadius - tmpHeight), sectorRadius, 180f, 181f);
            }
        } else {
            // The upper cap spans angles 0 to 180 and the lower cap 180 to 360, on centres one
            // rectangle length apart.
            renderSector(barX1 + sectorRadius, barY - sectorRadius, sectorRadius, 0f, 181f);
            renderSector(barX1 + sectorRadius, barY - sectorRadius - rectHeight, sectorRadius, 180f, 181f);
        }
    }

    /**
     * Mirrors drawVerticalBar along x: the bar runs from barX to barX + rectHeight + 2 *
     * sectorRadius with height rectWidth, and overflow past screenWidth reappears from x 0 on row
     * barY2. Example on the 960 by 640 screen: barX 600 ends at 1000, tmpWidth 40 equals the
     * radius, so the rectangle stays whole at x 640 and the right cap is centred on x 0.
     */
    private void drawHorizontalBar (float barX,
                                    float barY1,
                                    float barY2,
                                    Color barColor,
                                    SpriteBatch batch) {
        render.setColor(barColor);
        render.begin(ShapeRenderer.ShapeType.Filled);

        if (barX + rectHeight + 2 * sectorRadius > screenWidth) {
            float tmpWidth = barX + rectHeight + 2 * sectorRadius - screenWidth;
            if (tmpWidth > sectorRadius) {
                float hideWidth = tmpWidth - sectorRadius;

                // The visible piece ends at the right edge; the hidden hideWidth of the rectangle
                // starts at x 0 on row barY2.
                render.rect(screenWidth - (rectHeight - hideWidth),
                        barY1, rectHeight - hideWidth, rectWidth);
                render.rect(0f, barY2, hideWidth, rectWidth);
            } else {
                render.rect(barX + sectorRadius, barY1, rectHeight, rectWidth);
            }
        } else {
            render.rect(barX + sectorRadius, barY1, rectHeight, rectWidth);
        }

        render.end();

        if (barX + rectHeight + 2 * sectorRadius > screenWidth) {
            float tmpWidth = barX + rectHeight + 2 * sectorRadius - screenWidth;
            if (tmpWidth > sectorRadius) {
                float hideWidth = tmpWidth - sectorRadius;
                // The right cap, angles 270 to 450, closes the wrapped piece at x hideWidth.
                renderSector(hideWidth, barY2 + sectorRadius, sectorRadius, 270f, 181f);
                // Both branches draw the left cap at the same place; once tmpWidth reaches 2 *
                // sectorRadius + rectHeight it is not drawn.
                if (tmpWidth < sectorRadius + rectHeight) {
                    renderSector(barX + sectorRadius, barY1 + sectorRadius, sectorRadius, 90, 181f);
                } else if (tmpWidth < 2 * sectorRadius + rectHeight) {
                    renderSector(barX + sectorRadius, barY1 + sectorRadius, sectorRadius, 90, 181f);
                }
            } else {
                // Under one radius of overflow the right cap shows both at its own place and
                // shifted left of x 0 on row barY2.
                if (tmpWidth < sectorRadius) {
                    renderSector(barX + rectHeight + sectorRadius, barY1 + sectorRadius, sectorRadius, 270f, 181f);
                    renderSector(0 - (sectorRadius - tmpWidth), barY2 + sectorRadius, sectorRadius, 270f, 181f);
                } else {
                    renderSector(0 , barY2 + sectorRadius, sectorRadius, 270f, 181f);
                }
                renderSector(barX + sectorRadius, barY1 + sectorRadius, sectorRadius, 90, 181f);
            }
        } else {
            renderSector(barX + sectorRadius, barY1 + sectorRadius, sectorRadius, 90, 181f);
            renderSector(barX + sectorRadius + rectHeight, barY1 + sectorRadius, sectorRadius, 270f, 181f);
        }
    }

    /**
     * Approximates a sector as a fan of triangles from (posX, posY) through rim points one degree
     * apart from originAngle. sectorAngle 181 gives 181 points, 0 to 180 degrees past originAngle,
     * and 180 triangles forming a half disc; a value under 2 draws nothing. It begins and ends its
     * own filled batch, so callers must not leave the renderer open.
     */
    private void renderSector (float posX,
                               float posY,
                               float radius,
                               float originAngle,
                               float sectorAngle) {
        int size = (int)sectorAngle;
        float [][] sectorPoints = new float[size][2];

        for (int i = 0; i < size; i++) {
            sectorPoints[i][0] = MathUtils.cosDeg(i + originAngle) * radius + posX;
            sectorPoints[i][1] = MathUtils.sinDeg(i + originAngle) * radius + posY;
        }

        render.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < size - 1; i++) {
            render.triangle(posX, posY,
                    sectorPoints[i][0], sectorPoints[i][1],
                    sectorPoints[i + 1][0], sectorPoints[i + 1][1]);
        }
        render.end();
    }

    /**
     * Replaces the renderer for all later drawing; draw calls setColor on it, so it must not be
     * null by then.
     */
    public void setShapeRender (ShapeRenderer render) {
        this.render = render;
    }

    /**
     * Sizes follow the screen: thickness is a twelfth of the width and straight length half the
     * height, so 960 by 640 gives rectWidth 80, rectHeight 320 and sectorRadius 40.
     */
    private void initialPosition () {
        /*
        * Vertical Bars (The bar which perpendicular to the x-axis)
        * */
        rectWidth = screenWidth / 12.0f;
        rectHeight = screenHeight / 2.0f;
        sectorRadius = rectWidth / 2.0f;

        // A's column leaves room for one full thickness before the right edge.
        verticalBarA_x1 = MathUtils.random(0f, screenWidth - rectWidth);
        verticalBarA_y = MathUtils.random(0f, rectHeight);

        // B and C keep fixed offsets of four and eight widths from A, wrapped by screenWidth. Only
        // A's column and each bar's starting height are random.
        verticalBarB_x1 = (verticalBarA_x1 + 4 * rectWidth) % screenWidth;
        verticalBarB_y = MathUtils.random(0f, rectHeight);

        verticalBarC_x1 = (verticalBarA_x1 + 8 * rectWidth) % screenWidth;
        // C alone may start anywhere up to screenHeight; A and B start no higher than rectHeight.
        verticalBarC_y = MathUtils.random(0f, screenHeight);

        /*
        * Horizontal Bars (The bars which perpendicular to the y-axis)
        * */
        horizontalBarA_x = MathUtils.random(0, rectHeight);
        // Horizontal bars start with their left end between 0 and rectHeight; B's row sits eight
        // thicknesses above A's and is not wrapped.
        horizontalBarA_y1 = MathUtils.random(0f, rectHeight - rectWidth);

        horizontalBarB_x = MathUtils.random(0, rectHeight);
        horizontalBarB_y1 = horizontalBarA_y1 + 8 * rectWidth;

        /*
        * Set Color
        * */
        verticalBarA_color = Color.valueOf("420000FF");
        verticalBarB_color = Color.valueOf("423B00FF");
        verticalBarC_color = Color.valueOf("01162BFF");

        horizontalBarA_color = Color.valueOf("1C3B00FF");
        horizontalBarB_color = Color.valueOf("2B002BFF");
    }

    /**
     * Schedules one repeating task with no delay and a 0.05 second interval, then stops the timer
     * at once, so nothing moves until the constructor starts it.
     */
    private void registerTimer () {
        timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                // Every tick moves each bar 2 units; the checks below then choose a wrap target or
                // finish a wrap.
                verticalBarA_y += 2;
                verticalBarB_y += 2;
                verticalBarC_y += 2;
                horizontalBarA_x += 2;
                horizontalBarB_x += 2;
                // While the bar crosses the top edge, x2 is set three thicknesses right of x1,
                // wrapped by screenWidth; x1 800 on a 960 screen with thickness 80 gives 1040,
                // then 80.
                if (verticalBarA_y > screenHeight
                        && verticalBarA_y < screenHeight + rectHeight + 2 * sectorRadius) {
                    verticalBarA_x2 = verticalBarA_x1 + 3 * rectWidth;
                    if (verticalBarA_x2 > screenWidth) {
                        verticalBarA_x2 = verticalBarA_x2 - screenWidth;
                    }
                } else if (verticalBarA_y > screenHeight + rectHeight + 2 * sectorRadius) {
                    // Once the whole bar is past the top, it takes column x2 and y drops by
                    // screenHeight, so it goes on from the bottom. A y exactly on either bound
                    // changes nothing until the next tick adds 2.
                    verticalBarA_x1 = verticalBarA_x2;
                    verticalBarA_y = verticalBarA_y - screenHeight;
                }

                if (verticalBarB_y > screenHeight
                        && verticalBarB_y < screenHeight + rectHeight + 2 * sectorRadius) {
                    verticalBarB_x2 = verticalBarB_x1 + 3 * rectWidth;
                    if (verticalBarB_x2 > screenWidth) {
                        verticalBarB_x2 = verticalBarB_x2 - screenWidth;
                    }
                } else if (verticalBarB_y > screenHeight + rectHeight + 2 * sectorRadius) {
                    verticalBarB_x1 = verticalBarB_x2;
                    verticalBarB_y = verticalBarB_y - screenHeight;
                }

                if (verticalBarC_y > screenHeight
                        && verticalBarC_y < screenHeight + rectHeight + 2 * sectorRadius) {
                    verticalBarC_x2 = verticalBarC_x1 + 3 * rectWidth;
                    if (verticalBarC_x2 > screenWidth) {
                        verticalBarC_x2 = verticalBarC_x2 - screenWidth;
                    }
                } else if (verticalBarC_y > screenHeight + rectHeight + 2 * sectorRadius) {
                    verticalBarC_x1 = verticalBarC_x2;
                    verticalBarC_y = verticalBarC_y - screenHeight;
                }

                // The target row y2, six thicknesses above y1 and wrapped by screenHeight, is set
                // while the right end is past the edge and the left end is not.
                if (horizontalBarA_x + rectHeight + 2 * sectorRadius > screenWidth
                        && horizontalBarA_x < screenWidth) {
                    horizontalBarA_y2 = horizontalBarA_y1 + 6 * rectWidth;
                    if (horizontalBarA_y2 > screenHeight) {
                        horizontalBarA_y2 = horizontalBarA_y2 - screenHeight;
                    }
                } else if (horizontalBarA_x > screenWidth) {
                    // The wrap finishes only when the left end passes screenWidth: the row becomes
                    // y2 and x drops by screenWidth.
                    horizontalBarA_y1 = horizontalBarA_y2;
                    horizontalBarA_x = horizontalBarA_x - screenWidth;
                }

                if (horizontalBarB_x + rectHeight + 2 * sectorRadius > screenWidth
                        && horizontalBarB_x < screenWidth) {
                    horizontalBarB_y2 = horizontalBarB_y1 + 6 * rectWidth;
                    if (horizontalBarB_y2 > screenHeight) {
                        horizontalBarB_y2 = horizontalBarB_y2 - screenHeight;
                    }
                } else if (horizontalBarB_x > screenWidth) {
                    horizontalBarB_y1 = horizontalBarB_y2;
                    horizontalBarB_x = horizontalBarB_x - screenWidth;
                }
            }
        }, 0f, 0.05f);
        timer.stop();
    }
}
