/*
 * Partitions the world's XZ footprint into a grid of square Sector cells, so static models and
 * floor triangles can be looked up by position. The constructor sizes the grid from a world box.
 * addToSectors puts each model in the one cell under its origin. addFloorToSectors splits
 * floor-material submeshes into triangles and registers each triangle with the cells its box test
 * selects.
 */
package com.bralaro.engine;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.ArrayList;
import java.util.HashMap;

public class SceneSectors {
    /**
     * Scratch vectors and boxes are shared by every instance; _addedTris is a static running count
     * of triangle-to-sector additions across all instances.
     */
    static Vector3 _v1 = new Vector3();
    static Vector3 _v2 = new Vector3();
    static Vector3 _v3 = new Vector3();

    static BoundingBox _tbb = new BoundingBox();
    static BoundingBox _sbb = new BoundingBox();
    static int  _addedTris = 0;

    private Sector mSectors[][] = null;
    private int mWidthSectors = 0;
    private int mHeightSectors = 0;
    private int mSectorSize = 0;
    private float mOffsetX = 0;
    private float mOffsetY = 0;

    public SceneSectors(BoundingBox worldBBox, int sectorSize) {
        int worldWidth = (int)worldBBox.getDimensions().x;
        int worldHeight = (int)worldBBox.getDimensions().z;

        mOffsetX = worldBBox.min.x;
        mOffsetY = worldBBox.min.z;

        mSectorSize = sectorSize;
        // Computed as the truncated world size divided by the sector size, plus one. For example,
        // world x from -5 to 27 (width 32) with size 10 gives 3 + 1 = 4 columns, covering -5 to
        // 35.
        mWidthSectors = worldWidth / mSectorSize + 1;
        mHeightSectors = worldHeight / mSectorSize + 1;
        // Indexed [row][column], where rows follow world z and columns follow world x.
        mSectors = new Sector[mHeightSectors][mWidthSectors];

        for (int y = 0; y < mHeightSectors; y++) {
            for (int x = 0; x < mWidthSectors; x++) {
                mSectors[y][x] = new Sector(x, y);
            }
        }
    }

    public Sector getSector(float worldX, float worldY) {
        // Here worldY is a world z coordinate. For example, offset -5, size 10 and worldX 12 give
        // (12 + 5) / 10 = 1.7, cast to column 1. Indices outside the grid return null.
        int sx = (int)((worldX - mOffsetX) / mSectorSize);
        int sy = (int)((worldY - mOffsetY) / mSectorSize);

        if (!(sx >= 0 && sx < mWidthSectors && sy >= 0 && sy < mHeightSectors)) {
            return null;
        }

        return mSectors[sy][sx];
    }

    public String dbgGetSectorXY(float x, float y) {
        // Uses the same index math as getSector but has no bounds check, so it also reports
        // indices outside the grid.
        int sx = (int)((x - mOffsetX) / mSectorSize);
        int sy = (int)((y - mOffsetY) / mSectorSize);

        return ("" + sx + "," + sy);
    }

    public void addToSectors(ArrayList<StaticModel> staticModels) {
        // Add objects to grid sectors for faster indexing later
        for (StaticModel m : staticModels) {
            addToSectors(m);
        }
    }

    public void addToSectors(StaticModel m) {
        // Get base sector position
        Vector3 pos = m.getPosition();

        // Get the pre-calculated 2D sector.
        Sector s = getSector(pos.x, pos.z);

        if (s != null) {
            s.addStaticModel(m);
        }
    }
    
    void addTriToSectors(FloorTri t) {
        _tbb.clr();

        _tbb.ext(t.A);
        _tbb.ext(t.B);
        _tbb.ext(t.C);

        // Every sector is tested for each triangle, so the cost grows with the grid size.
        for (int y = 0; y < mHeightSectors; y++) {
            for (int x = 0; x < mWidthSectors; x++) {
                float x1 = mSectorSize * x + mOffsetX;
                float y1 = mSectorSize * y + mOffsetY;

                _v1.set(x1, -1000, y1);
                _v2.set(mSectorSize + x1, 1000, mSectorSize + y1);

                _sbb.set(_v1, _v2);

                // A triangle is added to every sector whose box its bounding box overlaps.
                if (_tbb.contains(_sbb))  {
                    mSectors[y][x].addFloorTri(t);
                    _addedTris++;
                }
            }
        }
    }

    public void addFloorToSectors(StaticModel levelStruct, HashMap<String, Boolean> floorMats, HashMap<String, Boolean> nogos) {
        ArrayList<SubMesh> subMeshes = levelStruct.getSubMeshes();

        for (SubMesh m : subMeshes) {
            // Add the floor tris per each material.
            boolean isNogo = nogos.containsKey(m.Mat.Name);
            boolean isFloor = floorMats.containsKey(m.Mat.Name) || isNogo;

            if (isFloor) {
                ArrayList<FloorTri> floorTris = m.calcFloorTris();

                for (FloorTri tri : floorTris) {
                    if (isNogo) {
                        tri.Passable = false;
                    }

                    addTriToSectors(tri); 
                }
            }

            // Submeshes with the "nogo" material are never drawn
            if (m.Mat.Name.equals("nogo")) {
                m.NoDraw = true;
            }
        }

        // Reset once, after calcFloorTris has run for every submesh.
        SubMesh._verts = null;
    }
}
