/*
 * Pairs two grid endpoints with a colour and a ball region, and keeps a polyline plus a backup
 * polyline. The constructor gives both polylines empty arrays, so they are never null after
 * construction.
 */
package com.game.flow.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class Flow {
    public GridPoint nodeA;
    public GridPoint nodeB;
    public Color color;
    public TextureAtlas.AtlasRegion ballRes;
    
    public Array<GridPoint> polyline = null;
    public Array<GridPoint> polylineBackup = null;
    
    public Flow(GridPoint a, GridPoint b, Color color, TextureAtlas.AtlasRegion ballRes)
    {
        nodeA = a;
        nodeB = b;
        this.color = color;
        this.ballRes = ballRes;
        polyline = new Array<GridPoint>();
        polylineBackup = new Array<GridPoint>();
    }
}
