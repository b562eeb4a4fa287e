/*
 * Holds an integer rectangle with a bottom-left position, width and height, parsed from "x,y,w,h"
 * text, and combines parent and child offsets through addPos.
 */
package com.bralaro.engine.gui;

import java.util.StringTokenizer;

public class Rect {
    public int mPosX;
    public int mPosY;
    public int mWidth;
    public int mHeight;

    public Rect() {
        mPosX = 0;
        mPosY = 0;
        mWidth = 0;
        mHeight = 0;
    }

    public Rect(int posX, int posY, int width, int height) {
        mPosX = posX;
        mPosY = posY;
        mWidth = width;
        mHeight = height;
    }

    public Rect(Rect r) {
        mPosX = r.mPosX;
        mPosY = r.mPosY;
        mWidth = r.mWidth;
        mHeight = r.mHeight;

    }

    /**
     * Edges are excluded: for 10,10,100,50 the x value 10 is outside, 11 is inside and 110 is
     * outside.
     */
    public boolean isInside(int x, int y) {
        return (x > mPosX && x < mPosX + mWidth) && (y > mPosY && y < mPosY + mHeight);
    }

    /**
     * Returns a new Rect and leaves both operands unchanged.
     */
    public Rect addPos(Rect pos) {
        return new Rect(mPosX + pos.mPosX, mPosY + pos.mPosY, mWidth, mHeight);
    }

    /**
     * Missing trailing fields stay 0, so "10,20" gives width and height 0. parseInt rejects fields
     * with spaces.
     */
    public static Rect load(String dims) {
        StringTokenizer t = new StringTokenizer(dims, ",");
        Rect r = new Rect();
        if (t.hasMoreTokens()) {
            r.mPosX = Integer.parseInt(t.nextToken());
        }
        if (t.hasMoreTokens()) {
            r.mPosY = Integer.parseInt(t.nextToken());
        }
        if (t.hasMoreTokens()) {
            r.mWidth = Integer.parseInt(t.nextToken());
        }
        if (t.hasMoreTokens()) {
            r.mHeight = Integer.parseInt(t.nextToken());
        }

        return r;
    }

    public void set(int x, int y, int width, int height) {
        mPosX = x;
        mPosY = y;
        mWidth = width;
        mHeight = height;
    }
}
